/*
 * Checks that FloatNotice.show() returns a visible card whose one-line text is shown and whose
 * content height is fixed at 60 dp.
 */
package com.torvivik.android.widget.inapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torvivik.android.R;
import com.torvivik.android.util.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An in-app notice shows its card, sized by show(), with its one line of text. */
@RunWith(RobolectricTestRunner.class)
public class FloatNoticeTest {

    @Test
    public void oneLineNoticeShowsItsTextOnTheCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // show() returns the notice's inflated view, so the assertions read it directly.
        View shown = new FloatNotice(activity, false, "Gift received", 0).show();

        TextView text = shown.findViewById(R.id.tv_value2);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Gift received", text.getText().toString());
        // The card height is compared in pixels through ScreenUtils.dp2px, so the check holds at
        // any screen density.
        assertEquals(ScreenUtils.dp2px(60), shown.findViewById(R.id.content).getLayoutParams().height);
    }
}
