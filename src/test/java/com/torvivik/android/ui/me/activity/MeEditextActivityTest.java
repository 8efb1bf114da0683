/*
 * Signs in a test account, types an about text containing a seven-digit number into the about
 * editor, and saves. Once the screen finishes, it checks that the server profile shows the number
 * replaced by one asterisk per digit.
 */
package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about editor saves the text to the profile with a phone number masked. */
@RunWith(RobolectricTestRunner.class)
public class MeEditextActivityTest {

    @Test
    public void savedAboutTextHidesPhoneNumbers() throws Exception {
        ServerSession session = ServerSession.signIn("5551302");
        MeEditextActivity activity = Robolectric.buildActivity(MeEditextActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.et_content)).setText("Call me at 5550199 after 9");
        activity.findViewById(R.id.tv_save).performClick();

        // The screen finishing marks the save as done, so the profile is read from the server only
        // after that.
        ServerSession.await(activity::isFinishing);
        assertEquals("Call me at ******* after 9", session.refreshUser().get("about").getAsString());
    }
}
