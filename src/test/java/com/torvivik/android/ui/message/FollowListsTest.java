/*
 * Checks the follow and visitor lists against the shared app server through ServerSession. One
 * user signs in by phone, a second calls a server method naming the first's uid in a field, and
 * the first signs back in so DevicePrefs holds them when the screen opens. Each test opens an
 * activity or hosts a fragment, waits until the RecyclerView has an adapter and a row, checks that
 * the first row's text starts with the other user's nickname, and taps it to check that the
 * DetailsActivity intent carries that user's id.
 */
package com.torvivik.android.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.details.DetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The follow-me and see-me lists load the users that the server holds for the signed-in user, and
 * a row opens that user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {

    /**
     * Holds whichever activity the test built, a list activity or the fragment's FragmentActivity
     * host, so tearDown can destroy it.
     */
    private ActivityController<? extends Activity> screen;

    @After
    public void tearDown() {
        if (screen != null) {
            screen.destroy();
        }
    }

    /** The nickname of the other user in the current test. */
    private static String otherName;

    /** Signs "me" in, lets another user act on me through the server, and signs "me" in again. */
    private static long otherUserActsOnMe(String myPhone, String otherPhone, String method, String field)
            throws Exception {
        // Signing in first makes DevicePrefs hold my uid; the second sign-in replaces it, so the
        // next two reads give the other user's uid and nickname.
        ServerSession.signIn(myPhone);
        long me = DevicePrefs.getInstance().getUserInfo().getUid();
        // call sends my uid under the given field, e.g. createConcerns with targetId set to my
        // uid, the act my list is then expected to show.
        ServerSession.signIn(otherPhone).call(method, field, String.valueOf(me));
        long otherId = DevicePrefs.getInstance().getUserInfo().getUid();
        otherName = DevicePrefs.getInstance().getUserInfo().getNickname();
        // Signs me back in last, so the screen opened next loads my lists.
        ServerSession.signIn(myPhone);
        return otherId;
    }

    private static RecyclerView listOf(Activity activity) throws InterruptedException {
        // Expects the activity's layout to hold a RecyclerView with id recycler_view.
        return listOf((RecyclerView) activity.findViewById(R.id.recycler_view));
    }

    /** The fragment as a Home chat tab, hosted by an activity. */
    private RecyclerView listOf(Fragment fragment) throws InterruptedException {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Stored in screen so tearDown destroys this host too.
        screen = host;
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return listOf((RecyclerView) fragment.getView().findViewById(R.id.recycler_view));
    }

    private static RecyclerView listOf(RecyclerView list) throws InterruptedException {
        // The rows come from a server request, so the list is returned only once it has an adapter
        // and at least one child.
        ServerSession.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static void assertOpensDetails(RecyclerView list, long userId) {
        // Earlier started intents are cleared so the one read below is this click's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        // USER_ID must equal the expected uid; 0 is the default when the extra is missing.
        assertEquals(userId, next.getLongExtra("USER_ID", 0));
    }

    @Test
    public void followMeListShowsFollowerAndOpensTheirProfile() throws Exception {
        long follower = otherUserActsOnMe("5558101", "5558102", "createConcerns", "targetId");

        screen = Robolectric.buildActivity(FollowMeActivity.class).setup();
        RecyclerView list = listOf(screen.get());

        TextView info = list.getChildAt(0).findViewById(R.id.info_text);
        // The text itself is the assertion message; the follow-me row shows the nickname followed
        // by a comma.
        assertTrue(info.getText().toString(), info.getText().toString().startsWith(otherName + ","));
        assertOpensDetails(list, follower);
    }

    @Test
    public void seeMeListShowsVisitorAndOpensTheirProfile() throws Exception {
        long visitor = otherUserActsOnMe("5558201", "5558202", "getDetails", "userId");

        screen = Robolectric.buildActivity(SeeMeActivity.class).setup();
        RecyclerView list = listOf(screen.get());

        TextView name = list.getChildAt(0).findViewById(R.id.name_text);
        assertTrue(name.getText().toString(), name.getText().toString().startsWith(otherName));
        assertOpensDetails(list, visitor);
    }

    @Test
    public void likeTabShowsWhomIFollowAndOpensTheirProfile() throws Exception {
        // Here the direction is reversed: the followed user signs in first only to record uid and
        // nickname, then the other user follows them and stays signed in.
        ServerSession.signIn("5558302");
        long followed = DevicePrefs.getInstance().getUserInfo().getUid();
        otherName = DevicePrefs.getInstance().getUserInfo().getNickname();
        ServerSession.signIn("5558301").call("createConcerns", "targetId", String.valueOf(followed));

        RecyclerView list = listOf(LikeFragment.newInstance());

        TextView info = list.getChildAt(0).findViewById(R.id.info_text);
        assertTrue(info.getText().toString(), info.getText().toString().startsWith(otherName));
        assertOpensDetails(list, followed);
    }

    @Test
    public void likesMeTabShowsFollowerAndOpensTheirProfile() throws Exception {
        long follower = otherUserActsOnMe("5558401", "5558402", "createConcerns", "targetId");

        // Same setup as the follow-me case, read through the fragment hosted as a tab.
        RecyclerView list = listOf(VisitorListFragment.newInstance());

        TextView info = list.getChildAt(0).findViewById(R.id.info_text);
        assertTrue(info.getText().toString(), info.getText().toString().startsWith(otherName + ","));
        assertOpensDetails(list, follower);
    }
}
