package com.torvivik.android.ui.audio.z2;

import com.torvivik.android.base.BasePresenter;

public interface RoomCreatePresenter extends BasePresenter<RoomCreateView> {

    void onCommentPosted(int id, int id_type, int type, String content, int clickActionType);

    /**
     * Same as onCommentPosted except that clickActionType is a long.
     */
    void onCommentPostedLong(int id, int id_type, int type, String content, long clickActionType);

    void onStart();
}
