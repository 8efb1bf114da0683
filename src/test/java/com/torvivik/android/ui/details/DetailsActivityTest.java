/*
 * Opens another user's profile screen under Robolectric from a second signed-in session and checks
 * what it shows against the server. profileWithPhotos signs up the viewed user with a name and two
 * photo URLs under the server's base URL and returns that user's uid. open builds DetailsActivity
 * for that id and waits until the name is shown, which means the profile reply has been bound. The
 * tests then check the photo pager and indicator, the like tap against getFollow, the block dialog
 * against requestBlackList and the IM block state, and the grouped tag chips.
 */
package com.torvivik.android.ui.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cloud.im.IMManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.details.dialog.PullBlackDialog;
import com.torvivik.server.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Another user's profile: it shows the photos the server holds for that user, and the follow and
 * block taps reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    /**
     * Set by open and left null if a test fails before opening, which is why tearDown checks it
     * before destroying.
     */
    private ActivityController<DetailsActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Signs up a profile to look at, with two photos; returns its id. */
    private static long profileWithPhotos(String phone) throws Exception {
        ServerSession other = ServerSession.signIn(phone);
        String base = AppServer.shared().getBaseUrl();
        // The images value is one comma-separated string, so these two URLs are what make the
        // pager and the indicator below expect a count of 2.
        other.call("updateInfo", "firstName", "Lena", "images", base + "p/1.jpg," + base + "p/2.jpg");
        // The uid is read while this user is still signed in, before the viewer's sign-in replaces
        // the session.
        return other.refreshUser().get("uid").getAsLong();
    }

    private DetailsActivity open(long userId) {
        controller = Robolectric.buildActivity(DetailsActivity.class,
                DetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), userId, 1000)).setup();
        DetailsActivity details = controller.get();
        TextView name = details.findViewById(R.id.running_name);
        try {
            // Waiting on the name ties the test to the server's reply; startsWith allows more text
            // after the first name on that view.
            ServerSession.await(() -> name.getText().toString().startsWith("Lena"));
        } catch (InterruptedException e) {
            // open declares no checked exceptions, so an interruption is rethrown as an
            // AssertionError that still fails the test.
            throw new AssertionError(e);
        }
        return details;
    }

    @Test
    public void showsThePhotosAndFollowReachesTheServer() throws Exception {
        long other = profileWithPhotos("5551331");
        // This sign-in comes after the viewed profile is made, so the screen is opened as this
        // second user.
        ServerSession me = ServerSession.signIn("5551332");
        DetailsActivity details = open(other);

        ViewPager photos = details.findViewById(R.id.photo_pager);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) details.findViewById(R.id.indicator)).getChildCount());

        details.findViewById(R.id.iv_like_icon).performClick();
        TextView likes = details.findViewById(R.id.like_count);
        // The like count turning to 1 shows that the follow reply reached the screen, and only
        // then is the server's follow list read.
        ServerSession.await(() -> "1".contentEquals(likes.getText()));
        JsonArray follows = me.call("getFollow", "page", "1", "size", "20").getAsJsonArray("result");
        // A fresh account has made only this one follow, so the followed user is expected as the
        // first entry of page 1.
        assertEquals(other, follows.get(0).getAsJsonObject().get("userId").getAsLong());
    }

    @Test
    public void blockReachesTheServerAndTheImBlockList() throws Exception {
        long other = profileWithPhotos("5551333");
        ServerSession me = ServerSession.signIn("5551334");
        DetailsActivity details = open(other);

        details.findViewById(R.id.more).performClick();
        // Idling the main looper runs the queued fragment transaction that shows the dialog, so
        // the dialog is in the fragment list when it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        PullBlackDialog dialog = (PullBlackDialog) details.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PullBlackDialog).findFirst().get();
        TextView block = dialog.getView().findViewById(R.id.pull_black_button);
        assertEquals(details.getString(R.string.pulled_black), block.getText().toString());
        block.performClick();

        // The IM client's block state is the wait condition; the toast and the server's block list
        // are checked only after it turns true.
        ServerSession.await(() -> IMManager.getInstance().getBlockState(other));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.content);
        assertEquals(details.getString(R.string.has_pulled_black), toast.getText().toString());
        boolean blockedOnServer = false;
        for (JsonElement id : me.call("requestBlackList").getAsJsonArray("result")) {
            // |= keeps the flag true once any listed id matches, so the blocked user's position in
            // the list does not matter.
            blockedOnServer |= id.getAsLong() == other;
        }
        assertTrue(blockedOnServer);
        // IMManager is reached through getInstance for every test, so the block is removed here so
        // that it does not carry into later tests.
        IMManager.getInstance().removeBlock(other);
    }

    /** Tags saved from the tag editor (catalogue ids) or by name show as one group of chips. */
    @Test
    public void aProfileWithTagsShowsThemByGroup() throws Exception {
        ServerSession other = ServerSession.signIn("5551335");
        other.call("updateInfo", "firstName", "Lena");
        // The tags value mixes a catalogue id and a free name; the chip asserts below expect the
        // id shown by its catalogue name first, then the name as given.
        other.call("addTag", "tags", "1,Cooking");
        long otherId = other.refreshUser().get("uid").getAsLong();
        ServerSession.signIn("5551336");
        DetailsActivity details = open(otherId);

        RecyclerView groups = details.findViewById(R.id.rv_tags);
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt would
        // return null without these two calls.
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 1000);
        // Both tags fall into the same group, so the outer list holds a single item that contains
        // two chips.
        assertEquals(1, groups.getAdapter().getItemCount());
        View group = groups.getChildAt(0);
        assertEquals("Interests", ((TextView) group.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView chips = group.findViewById(R.id.rv_tags);
        chips.measure(0, 0);
        chips.layout(0, 0, 1080, 400);
        assertEquals("Music", ((TextView) chips.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("Cooking", ((TextView) chips.getChildAt(1).findViewById(R.id.tv_tag)).getText().toString());
    }
}
