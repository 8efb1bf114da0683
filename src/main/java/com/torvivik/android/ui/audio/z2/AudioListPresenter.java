package com.torvivik.android.ui.audio.z2;

import com.torvivik.android.base.BasePresenter;

public interface AudioListPresenter extends BasePresenter<AudioListView> {

    /**
     * One callback carries the result code, file path and progress counts together.
     */
    void onDownloadResult(int resultCode, String filePath, int progress, int total, boolean ifUseDefaultPath);
}
