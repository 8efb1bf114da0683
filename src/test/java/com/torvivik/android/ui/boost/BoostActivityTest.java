/*
 * Drives the boost screens under Robolectric against a signed-in server session. The first test
 * taps the boost screen's button, waits for the screen to finish, and reads the user's
 * supportBoost flag back from the server, expecting 1. It then does the same with the cancel
 * screen and expects 0. The second test builds the boost screen from the intent that
 * BoostLauncher.openBoost starts. It steps the intro pager with the next button and checks the
 * title text and the selected indicator dot on each page.
 */
package com.torvivik.android.ui.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Profile boost against the app server replacement: the boost screen turns the user's boost on
 * on the server, and the cancel screen turns it off again. Next turns the intro pager's pages,
 * its title and its dots.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostActivityTest {

    @Test
    public void boostTurnsOnAndCancelTurnsOffOnTheServer() throws Exception {
        ServerSession session = ServerSession.signIn("5550304");

        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        boost.findViewById(R.id.boost_button).performClick();
        // The server flag is read only after the screen finishes, so the check follows the tap's
        // request instead of racing it.
        ServerSession.await(boost::isFinishing);
        assertEquals(1, session.refreshUser().get("supportBoost").getAsInt());

        BoostCancelActivity cancel = Robolectric.buildActivity(BoostCancelActivity.class).setup().get();
        cancel.findViewById(R.id.cancel_button).performClick();
        ServerSession.await(cancel::isFinishing);
        // The same session reads the flag again, so the pair of asserts shows the server value
        // changing from 1 to 0.
        assertEquals(0, session.refreshUser().get("supportBoost").getAsInt());
    }

    @Test
    public void nextTurnsThePagesTheTitleAndTheDots() throws Exception {
        ServerSession.signIn("5557402");
        BoostLauncher.openBoost();
        // The launcher starts its screen on the application, so the started intent is taken from
        // the application's shadow and used to build the activity with whatever extras the
        // launcher set.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class, intent).setup().get();
        ViewPager pager = boost.findViewById(R.id.view_pager);
        TextView title = boost.findViewById(R.id.title_text);
        ViewGroup dots = boost.findViewById(R.id.indicator_layout);
        assertEquals(boost.getString(R.string.boost_title_intro), title.getText().toString());

        boost.findViewById(R.id.next_button).performClick();
        // Paging may be animated, so the test waits for the current item instead of reading it
        // straight after the tap.
        ServerSession.await(() -> pager.getCurrentItem() == 1);
        assertEquals(boost.getString(R.string.boost_title_scanning), title.getText().toString());
        assertTrue(dots.getChildAt(1).isSelected());

        boost.findViewById(R.id.next_button).performClick();
        boost.findViewById(R.id.next_button).performClick();
        // After two more taps the pager is expected on index 2, which is the third and last of the
        // three dots checked below.
        ServerSession.await(() -> pager.getCurrentItem() == 2);
        assertEquals(boost.getString(R.string.boost_title_result), title.getText().toString());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(2).isSelected());
    }
}
