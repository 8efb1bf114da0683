package com.torvivik.android.config.cache;

import com.torvivik.android.model.response.InBuyResponse;

import java.util.ArrayList;

/**
 * The gem products of one pay channel, kept between visits to the pay screens. The channel is
 * the pay screen's type: the loader sets it as channel id, the pay page as type.
 */
public class GemCacheEntry {
    private int channelId;
    private ArrayList<InBuyResponse> products;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setType(int type) {
        this.channelId = type;
    }

    public ArrayList<InBuyResponse> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<InBuyResponse> products) {
        this.products = products;
    }

    @Override
    public String toString() {
        return "GemCacheEntry{channelId=" + channelId + ", products=" + products + '}';
    }
}
