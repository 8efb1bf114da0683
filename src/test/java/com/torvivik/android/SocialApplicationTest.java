/*
 * Drives two plain activities through their lifecycle and checks that ActivityStack's top follows
 * them. The activity set up last is on top. Destroying it brings the earlier one back to the top.
 * Finishing by class marks that one as finishing, and once it is destroyed it is no longer on top.
 */
package com.torvivik.android;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torvivik.android.util.activity.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The application starts from the manifest and keeps ActivityStack in step with the activities.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialApplicationTest {

    @Test
    public void activityStackFollowsTheActivities() {
        assertTrue(SocialApplication.getInstance() != null);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), ActivityStack.getInstance().getTopActivity());

        second.pause().stop().destroy();
        assertSame(first.get(), ActivityStack.getInstance().getTopActivity());

        // Under Robolectric, finishing does not run the rest of the lifecycle, so the test
        // destroys the activity itself before checking that it has left the top.
        ActivityStack.getInstance().finishActivity(Activity.class);
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        assertNotSame(first.get(), ActivityStack.getInstance().getTopActivity());
    }
}
