/*
 * Limited gem offer payload holding a list of ChannelList.Channel2 pay configurations and a list
 * of LimitGemsInfo products, both parsed from JSON. The getters return those same list instances.
 * LimitGemsInfo has the product fields of InBuyResponse plus originalPrice, label and sold, and
 * unannotated isSelected, isGP and priceAmount values.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LimitGemsResponse implements Serializable {
    @SerializedName("payConfigList")
    private ArrayList<ChannelList.Channel2> payConfigList;

    @SerializedName("productList")
    private ArrayList<LimitGemsInfo> productList;

    /**
     * Either list is null when its key is missing from the JSON, so callers must check before
     * iterating.
     */
    public ArrayList<ChannelList.Channel2> getPayConfigList() {
        return payConfigList;
    }

    public ArrayList<LimitGemsInfo> getProductList() {
        return productList;
    }

    @Override
    public String toString() {
        return "LimitGemsResponse{" +
                "payConfigList=" + payConfigList +
                ", productList=" + productList +
                '}';
    }

    /**
     * Only id, platformProductId, diamond, price and save have getters; the other parsed fields
     * appear only in toString.
     */
    public class LimitGemsInfo implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("platformProductId")
        private String platformProductId;
        @SerializedName("diamond")
        private int diamond;
        @SerializedName("price")
        private String price;
        @SerializedName("isHot")
        private int isHot;
        @SerializedName("save")
        private String save;
        @SerializedName("rate")
        private String rate;
        @SerializedName("svgImg")
        private String svgImg;
        @SerializedName("originalPrice")
        private String originalPrice;
        @SerializedName("label")
        private int label;
        @SerializedName("sold")
        private int sold;

        private boolean isSelected;
        private boolean isGP;
        private long priceAmount;

        public int getDiamond() {
            return diamond;
        }

        public int getId() {
            return id;
        }

        public String getPlatformProductId() {
            return platformProductId;
        }

        public String getPrice() {
            return price;
        }

        public String getSave() {
            return save;
        }

        @Override
        public String toString() {
            return "LimitGemsInfo{" +
                    "id=" + id +
                    ", platformProductId='" + platformProductId + '\'' +
                    ", diamond=" + diamond +
                    ", price='" + price + '\'' +
                    ", isHot=" + isHot +
                    ", save='" + save + '\'' +
                    ", rate='" + rate + '\'' +
                    ", svgImg='" + svgImg + '\'' +
                    ", label=" + label +
                    ", sold=" + sold +
                    ", isSelected=" + isSelected +
                    ", isGP=" + isGP +
                    ", priceAmount=" + priceAmount +
                    '}';
        }

        /**
         * setPrice overwrites the parsed price string and leaves priceAmount unchanged.
         */
        public void setPrice(String price) {
            this.price = price;
        }

        public void setGP(boolean GP) {
            isGP = GP;
        }
    }
}
