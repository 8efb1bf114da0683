/*
 * Describes one task entry with its coin reward, target quantity, link, status and finished value,
 * each mapped from the matching JSON key through @SerializedName. It also implements
 * MultiItemEntity, so a multi-type list adapter can show it. getItemType returns adapterType,
 * which stays 0 until setAdapterType is called. adapterTitle and bgColor carry display text and
 * colour given through their setters. TaskListResponse groups these entries into two lists.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class AnchorTask implements Serializable, MultiItemEntity {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("type")
    private int type;
    @SerializedName("subtype")
    private int subtype;
    @SerializedName("country")
    private String country;
    @SerializedName("platform")
    private int platform;
    @SerializedName("cycle")
    private int cycle;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("coin")
    private int coin;
    @SerializedName("link")
    private String link;
    @SerializedName("position")
    private int position;
    @SerializedName("status")
    private int status;
    @SerializedName("ctime")
    private long ctime;
    @SerializedName("utime")
    private long utime;
    @SerializedName("finished")
    private int finished;
    private String adapterTitle;
    private String bgColor;
    private int adapterType;

    /**
     * Prints the server fields for logs under the label AnchorTaskResponse; finished,
     * adapterTitle, bgColor and adapterType are not included.
     */
    @Override
    public String toString() {
        return "AnchorTaskResponse{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", type=" + type +
                ", subtype=" + subtype +
                ", country='" + country + '\'' +
                ", platform=" + platform +
                ", cycle=" + cycle +
                ", quantity=" + quantity +
                ", coin=" + coin +
                ", link='" + link + '\'' +
                ", position=" + position +
                ", status=" + status +
                ", ctime=" + ctime +
                ", utime=" + utime +
                '}';
    }

    /**
     * Call this before the item reaches the adapter if a view type other than 0 is needed, since
     * getItemType returns this value unchanged.
     */
    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public String getAdapterTitle() {
        return adapterTitle;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getCoin() {
        return coin;
    }

    public int getFinished() {
        return finished;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getStatus() {
        return status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setAdapterTitle(String adapterTitle) {
        this.adapterTitle = adapterTitle;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }


    /**
     * The multi-item adapter reads this to pick the item layout, so tasks with the same
     * adapterType share one layout.
     */
    @Override
    public int getItemType() {
        return adapterType;
    }
}
