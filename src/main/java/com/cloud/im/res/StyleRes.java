package com.cloud.im.res;

import com.torvivik.android.R;

/**
 * SDK 使用的 style 资源 ID (同 R.style)
 */
public final class StyleRes {

    private StyleRes() {
    }

    public static final int IMLiveEditDialog = R.style.IMLiveEditDialog;
}
