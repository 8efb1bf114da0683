/*
 * Exposes a RecordSession through getSession; VideoRecordActivity returns its recording session.
 */
package com.torvivik.android.video;

import recorder.video.core.api.RecordSession;

public interface SessionProvider {
    RecordSession getSession();
}
