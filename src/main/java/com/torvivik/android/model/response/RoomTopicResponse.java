/*
 * Room topic entry parsed from JSON, with a selection flag that setSelected can change after
 * parsing.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomTopicResponse implements Serializable {
    /**
     * id, status and ctime have no getters and appear only in toString.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("topicType")
    private int topicType;
    @SerializedName("name")
    private String name;
    @SerializedName("isHot")
    private int isHot;
    @SerializedName("status")
    private int status;
    @SerializedName("ctime")
    private long ctime;
    /**
     * The JSON key is select, not isSelected. A missing key leaves the flag false until
     * setSelected changes it.
     */
    @SerializedName("select")
    private boolean isSelected;

    public int getIsHot() {
        return isHot;
    }

    public String getName() {
        return name;
    }

    public int getTopicType() {
        return topicType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public String toString() {
        return "RoomTopicResponse{" +
                "id=" + id +
                ", topicType=" + topicType +
                ", name='" + name + '\'' +
                ", isHot=" + isHot +
                ", status=" + status +
                ", ctime=" + ctime +
                ", isSelected=" + isSelected +
                '}';
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
