package com.torvivik.android.config.cache;

import com.torvivik.android.model.response.SubscriptionProduct;

import java.util.ArrayList;

/**
 * The VIP products of one pay channel, kept between visits to the VIP screen. The channel is the
 * screen's type: the loader sets it as channel id, the VIP page as from type.
 */
public class ProductBundle {
    private int channelId;
    private ArrayList<SubscriptionProduct> products;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setFromType(int fromType) {
        this.channelId = fromType;
    }

    public ArrayList<SubscriptionProduct> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<SubscriptionProduct> products) {
        this.products = products;
    }

    @Override
    public String toString() {
        return "ProductBundle{channelId=" + channelId + ", products=" + products + '}';
    }
}
