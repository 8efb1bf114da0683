package com.cloud.im.res;

import com.torvivik.android.R;

/**
 * SDK 使用的 anim 资源 ID (同 R.anim)
 */
public final class AnimRes {

    private AnimRes() {
    }

    public static final int anim_bottom_in = R.anim.anim_bottom_in;
    public static final int anim_bottom_out = R.anim.anim_bottom_out;
}
