/*
 * Checks the tag editor for a user whose MeInfo tags are preset to "2". The test checks a chip in
 * group2, saves, and expects the server's tags to become "2,10". It then reopens the editor to see
 * both picks checked, signs in as another account, and opens the first user's details, where the
 * second tag group must be titled Personality and list Calm. open waits for the server's tags to
 * fill the first group. chip lays a list out by hand before taking a row, and title and checked
 * build on it.
 */
package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.details.DetailsActivity;
import com.torvivik.android.ui.me.bean.MeInfo;
import com.torvivik.android.ui.me.view.CheckableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tag editor shows the server's tags in their groups with the user's picks checked and saves
 * them back; a tag picked in a group is checked there when the editor reopens and shows under
 * that group's title on the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleChoiceActivityTest {

    @Test
    public void aTagPickedInAGroupStaysInThatGroup() throws Exception {
        ServerSession session = ServerSession.signIn("5551307");
        long userId = session.refreshUser().get("uid").getAsLong();
        // MeInfo is a shared singleton: the preset pick is placed there before the editor opens
        // and reset in finally so later tests don't inherit it.
        MeInfo.getInstance().setTags("2");
        try {
            SingleChoiceActivity editor = open();
            RecyclerView personality = editor.findViewById(R.id.group2_list);
            assertEquals("Calm", title(chip(personality, 1)));
            chip(personality, 1).performClick();
            editor.findViewById(R.id.save_button).performClick();
            ServerSession.await(editor::isFinishing);
            // The server must hold exactly "2,10": the preset tag first, then the one just picked.
            assertEquals("2,10", session.refreshUser().get("tags").getAsString());

            SingleChoiceActivity reopened = open();
            assertTrue(checked(reopened.findViewById(R.id.group1_list), 1)); // Travel, the pick kept
            assertTrue(checked(reopened.findViewById(R.id.group2_list), 1));
            // Row 0 of group2 must stay unchecked, so picking one chip leaves its neighbour alone.
            assertFalse(checked(reopened.findViewById(R.id.group2_list), 0));

            // The details screen is opened while signed in as a different account, for the first
            // user's id.
            ServerSession.signIn("5551308");
            DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                    DetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), userId, 1000)).setup().get();
            RecyclerView groups = details.findViewById(R.id.rv_tags);
            // Waits for exactly two tag groups; chip then takes row 1, the second group, which
            // holds its own nested tag list.
            ServerSession.await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
            View group = chip(groups, 1);
            assertEquals("Personality", ((TextView) group.findViewById(R.id.tv_title)).getText().toString());
            RecyclerView chips = group.findViewById(R.id.rv_tags);
            assertEquals("Calm", ((TextView) chip(chips, 0).findViewById(R.id.tv_tag)).getText().toString());
        } finally {
            MeInfo.getInstance().reset();
        }
    }

    private static SingleChoiceActivity open() throws InterruptedException {
        SingleChoiceActivity editor = Robolectric.buildActivity(SingleChoiceActivity.class).setup().get();
        RecyclerView group0 = editor.findViewById(R.id.group0_list);
        // The editor loads asynchronously; more than one row in group0 is taken as the server's
        // tags having arrived.
        ServerSession.await(() -> group0.getAdapter() != null && group0.getAdapter().getItemCount() > 1);
        return editor;
    }

    /** The list's row at that position, laid out as on screen. */
    private static View chip(RecyclerView list, int position) {
        // The width is fixed at 1080 and the height may grow up to 1920, then the list is laid out
        // at its measured height so rows exist; getChildAt returns null for a position past the
        // laid-out rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(position);
    }

    private static String title(View chip) {
        return ((TextView) chip.findViewById(R.id.title_view)).getText().toString();
    }

    private static boolean checked(RecyclerView list, int position) {
        return ((CheckableLayout) chip(list, position).findViewById(R.id.check_box)).isChecked();
    }
}
