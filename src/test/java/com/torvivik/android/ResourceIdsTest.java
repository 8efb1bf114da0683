package com.torvivik.android;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /** Numbers the code uses for resources resolve to the resources pinned at them. */
    @Test
    public void numericIdsInTheCodeResolveToTheirPinnedResources() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // GiftSender's toast for send status 40020, and VideoPreviewActivity's dialog title.
        assertEquals("gift_send_refused", resources.getResourceEntryName(2131820751));
        assertEquals(resources.getString(R.string.gift_send_refused), resources.getString(2131820751));
        assertEquals("submit_video_title", resources.getResourceEntryName(2131822368));
        // SelectableUserAdapter's check-box tint and LevelProgressAdapter's achieved segment.
        assertEquals("color", resources.getResourceTypeName(2131099691));
        assertEquals("ic_level_segment_achieved", resources.getResourceEntryName(2131231384));
        // The mapper's first layout and CardItemBinding's image view.
        assertEquals("activity_add_music", resources.getResourceEntryName(2131558428));
        assertEquals("banner_image", resources.getResourceEntryName(2131362460));
    }
}
