package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.me.bean.MeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The interest tags screen shows the server's tags with the user's pick and saves it back. */
@RunWith(RobolectricTestRunner.class)
public class SingleChoiceActivityTest {

    @Test
    public void savesThePreselectedTagToTheServer() throws Exception {
        ServerSession session = ServerSession.signIn("5551307");
        MeInfo.getInstance().setTags("2");
        try {
            SingleChoiceActivity activity = Robolectric.buildActivity(SingleChoiceActivity.class).setup().get();
            RecyclerView group0 = activity.findViewById(R.id.group0_list);
            ServerSession.await(() -> group0.getAdapter() != null && group0.getAdapter().getItemCount() > 1);

            activity.findViewById(R.id.save_button).performClick();

            ServerSession.await(activity::isFinishing);
            assertEquals("2", session.refreshUser().get("tags").getAsString());
        } finally {
            MeInfo.getInstance().reset();
        }
    }
}
