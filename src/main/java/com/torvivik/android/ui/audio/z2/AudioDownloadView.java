package com.torvivik.android.ui.audio.z2;

import com.torvivik.android.base.BasePresenter;

public interface AudioDownloadView extends BasePresenter<AudioDetailView> {

    /**
     * One callback carries the result code, file path and progress counts together.
     */
    void onDownloadResult(int resultCode, String filePath, int progress, int total, boolean ifUseDefaultPath);
}
