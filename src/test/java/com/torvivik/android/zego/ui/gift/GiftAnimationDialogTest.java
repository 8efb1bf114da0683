/*
 * Checks under Robolectric that a gift animation dialog shown in an activity's fragment manager
 * removes itself once enough main-looper time has passed.
 */
package com.torvivik.android.zego.ui.gift;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The full-screen picture shown after a gift is sent closes by itself, so the screen under it
 * takes taps again.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftAnimationDialogTest {

    @Test
    public void pictureOfAGiftWithoutAnImageClosesByItself() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager manager = host.getSupportFragmentManager();

        GiftAnimationDialog.newInstance(manager, "", 1000).showAnimated();
        // idle() runs the pending fragment transaction, so the dialog is attached before the first
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.getFragments().stream().anyMatch(f -> f instanceof GiftAnimationDialog));

        // Moving the main looper's clock 800 ms forward lets the dialog's delayed close run. The
        // second check fails if the dialog is still attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(manager.getFragments().stream().anyMatch(f -> f instanceof GiftAnimationDialog));
    }
}
