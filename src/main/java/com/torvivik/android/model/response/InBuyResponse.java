/*
 * Purchase product model. The annotated fields come from the server JSON, while isFail, isReal,
 * isGP and priceAmount have setters so they can be changed after parsing. setPrice replaces the
 * parsed price string, and toString prints the product details.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InBuyResponse implements Serializable {
    @SerializedName("id")
    private int id;

    /**
     * These unannotated fields are still filled by Gson from keys named exactly isFail and isReal
     * when those keys are present; otherwise they stay false.
     */
    private boolean isFail;
    private boolean isReal;

    @SerializedName("platformProductId")
    private String platformProductId;
    @SerializedName("diamond")
    private int diamond;
    /**
     * price is text as received, and priceAmount is a separate long. The two stay consistent only
     * if callers set both through setPrice and setPriceAmount.
     */
    @SerializedName("price")
    private String price;
    /**
     * isHot is parsed but has no getter; it appears only in toString.
     */
    @SerializedName("isHot")
    private int isHot;
    @SerializedName("save")
    private String save;
    @SerializedName("rate")
    private String rate;
    @SerializedName("svgImg")
    private String svgImg;
    @SerializedName("giveAwayDiamond")
    private int giveAwayDiamond;

    /**
     * isGP starts false and changes only through setGP or a JSON key named isGP.
     */
    private boolean isGP = false;
    private long priceAmount;

    public int getDiamond() {
        return diamond;
    }

    public void setGP(boolean GP) {
        isGP = GP;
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

    public long getPriceAmount() {
        return priceAmount;
    }

    public String getRate() {
        return rate;
    }

    public String getSave() {
        return save;
    }

    public String getSvgImg() {
        return svgImg;
    }

    public boolean isFail() {
        return isFail;
    }

    public boolean isGP() {
        return isGP;
    }

    public boolean isReal() {
        return isReal;
    }

    @Override
    public String toString() {
        return "InBuyResponse{" +
                "id=" + id +
                ", platformProductId='" + platformProductId + '\'' +
                ", diamond=" + diamond +
                ", price='" + price + '\'' +
                ", isHot=" + isHot +
                ", save='" + save + '\'' +
                ", rate='" + rate + '\'' +
                ", svgImg='" + svgImg + '\'' +
                ", isGP=" + isGP +
                ", priceAmount=" + priceAmount +
                '}';
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getGiveAwayDiamond() {
        return giveAwayDiamond;
    }

    public void setReal(boolean real) {
        isReal = real;
    }

    public void setPriceAmount(long priceAmount) {
        this.priceAmount = priceAmount;
    }

    public void setFail(boolean fail) {
        isFail = fail;
    }
}
