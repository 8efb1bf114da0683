package com.torvivik.android.video;

import k.a.a.b.b;

/**
 * Implemented by VideoRecordActivity, which returns its recorder.
 */
public interface SessionProvider {
    b getSession();
}
