/*
 * Feed page payload: a list of FeedUserInfo entries under the key feedUserInfoVos and a Country
 * value. Both are parsed by Gson, and each getter returns the same instance that Gson built.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HotData implements Serializable {
    @SerializedName("feedUserInfoVos")
    private List<FeedUserInfo> feedUserInfoVos;
    @SerializedName("country")
    private Country country;

    public Country getCountry() {
        return country;
    }

    public List<FeedUserInfo> getFeedUserInfoVos() {
        return feedUserInfoVos;
    }

    /**
     * Each list entry prints through its own toString. FeedUserInfo does not override it, so
     * entries show as class name and hash code.
     */
    @Override
    public String toString() {
        return "HotData{" +
                "feedUserInfoVos=" + feedUserInfoVos +
                ", country=" + country +
                '}';
    }
}
