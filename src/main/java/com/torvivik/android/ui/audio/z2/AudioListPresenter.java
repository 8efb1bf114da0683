package com.torvivik.android.ui.audio.z2;

import com.torvivik.android.base.BasePresenter;

public interface AudioListPresenter extends BasePresenter<AudioListView> {

    /**
     * One call carries the topic, country, page, page size and refresh flag together.
     */
    void requestRoomList(int topicType, String countryId, int page, int pageSize, boolean refresh);
}
