/*
 * Provides one shared ImListener instance, INSTANCE; the private constructor blocks construction
 * from outside.
 */
package com.torvivik.android.ui.audio;

import com.cloud.im.ImListener;

public final class SingletonHolder implements ImListener {
    public static final SingletonHolder INSTANCE = new SingletonHolder();

    private SingletonHolder() {
    }
}
