/*
 * Ends the follow animation on a UserProfileDialog: when the animation finishes, the animation
 * view is hidden and the follow button reappears with the kiss icon.
 */
package com.torvivik.android.ui.audio.dialog;

import android.view.View;

import com.opensource.svgaplayer.SVGACallback;
import com.torvivik.android.R;

class RoomSvgaCallback implements SVGACallback {

    final UserProfileDialog host;

    RoomSvgaCallback(UserProfileDialog dialog) {
        host = dialog;
    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onFinished() {
        // This reads the host's binding directly, so the host's view must still exist.
        host.binding.followAnimView.setVisibility(View.INVISIBLE);
        host.binding.followButton.setVisibility(View.VISIBLE);
        host.binding.followButton.setImageResource(R.drawable.ic_kiss);
    }

    @Override
    public void onRepeat() {

    }
}
