/*
 * Describes one subscription product offer. Price strings, cycle, the hot and free-trial values,
 * bonus diamonds and a default-selection value are mapped from JSON through @SerializedName.
 * isFail, isGP, payId, priceAmount, priceCurrency, isSelected, channelType, isReal and index carry
 * no annotation and are written through setters. This lets callers attach payment and UI state to
 * the same object.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 会员订阅返回实体
 */
public class SubscriptionProduct implements Serializable {

    @SerializedName("platformProductId")
    private String platformProductId;//产品id;商品编号
    /**
     * Kept as a String, separate from the numeric priceAmount and priceCurrency. setPrice replaces
     * only this string and leaves those two untouched.
     */
    @SerializedName("price")
    private String price;// 金额;价格
    /**
     * isHot, supportFreeTry and defaultSelected are int values returned unchanged by their
     * getters, not booleans.
     */
    @SerializedName("isHot")
    private int isHot;//是否热销
    @SerializedName("save")
    private String save;// 优惠百分比
    @SerializedName("cycle")
    private int cycle;// 周期
    @SerializedName("avgPrice")
    private String avgPrice;//  平均每月花费
    private boolean isFail;    //是否失败
    @SerializedName("id")
    private int id;//商品id
    @SerializedName("supportFreetry")
    private int supportFreeTry;//是否支持免费试用
    @SerializedName("freetryDay")
    private int freeTryDay;//免费试用天数
    @SerializedName("originalPrice")
    private String originalPrice;// 真实价格
    /**
     * Starts false explicitly, and only setGP changes it.
     */
    private boolean isGP = false;// 是否GP渠道支付
    private int payId;
    private long priceAmount;  //google价格时用到单位为最小币种
    private String priceCurrency; //google价格时用到币种类型
    private boolean isSelected; //ui显示用的是否选用
    /**
     * A plain int with no annotation, changed only through setChannelType and printed by toString.
     */
    private int channelType; //支付渠道
    @SerializedName("giveAwayDiamond")
    private int giveAwayDiamond;//赠送钻石数量

    private boolean isReal; //是否机型对齐前拦截的;用于拦截区别
    /**
     * Read from JSON as an int and returned unchanged by getDefaultSelected. It is separate from
     * isSelected, the boolean toggled through setSelected.
     */
    @SerializedName("defaultSelected")
    private int defaultSelected;
    private int index;

    public int getDefaultSelected() {
        return defaultSelected;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public int getCycle() {
        return cycle;
    }

    /**
     * Changes only this product's flag; clearing the flag on other products in the same list is
     * left to the caller.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getGiveAwayDiamond() {
        return giveAwayDiamond;
    }

    public int getId() {
        return id;
    }

    public int getIsHot() {
        return isHot;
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

    public String getPriceCurrency() {
        return priceCurrency;
    }

    public String getSave() {
        return save;
    }

    public int getSupportFreeTry() {
        return supportFreeTry;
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

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Logged under the label SubscriptionResponse. giveAwayDiamond, isFail, isReal,
     * defaultSelected and index are not printed.
     */
    @Override
    public String toString() {
        return "SubscriptionResponse{" +
                "platformProductId='" + platformProductId + '\'' +
                ", price='" + price + '\'' +
                ", isHot=" + isHot +
                ", save='" + save + '\'' +
                ", cycle=" + cycle +
                ", avgPrice='" + avgPrice + '\'' +
                ", id=" + id +
                ", supportFreeTry=" + supportFreeTry +
                ", freeTryDay=" + freeTryDay +
                ", originalPrice='" + originalPrice + '\'' +
                ", payId=" + payId +
                ", isSelected=" + isSelected +
                ", channelType=" + channelType +
                ", isGP=" + isGP +
                ", priceAmount=" + priceAmount +
                ", priceCurrency=" + priceCurrency +
                '}';
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setReal(boolean real) {
        isReal = real;
    }

    public int getFreeTryDay() {
        return freeTryDay;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setGP(boolean GP) {
        isGP = GP;
    }

    public void setPriceAmount(long priceAmount) {
        this.priceAmount = priceAmount;
    }

    public void setPriceCurrency(String priceCurrency) {
        this.priceCurrency = priceCurrency;
    }

    /**
     * isFail has no annotation and starts false; it changes only through this setter.
     */
    public void setFail(boolean fail) {
        isFail = fail;
    }
}
