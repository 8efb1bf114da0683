package com.torvivik.android.model.response;

import com.cloud.im.http.model.IMGiftBean;

import java.util.List;

/** The gifts the user can send in chat. */
public class GiftListResponse {
    private List<IMGiftBean> giftList;

    public List<IMGiftBean> getGiftList() {
        return giftList;
    }
}
