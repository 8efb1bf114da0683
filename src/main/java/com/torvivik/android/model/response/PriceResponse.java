/*
 * List of price packages parsed by Gson under the key priceList. Each PriceInfo holds server
 * fields such as diamond, unit, validTime and isHot, plus an isSelected flag that only local code
 * sets.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PriceResponse implements Serializable {

    @SerializedName("priceList")
    private ArrayList<PriceInfo> priceList;

    public ArrayList<PriceInfo> getPriceList() {
        return priceList;
    }

    public static class PriceInfo implements Serializable {

        @SerializedName("ctime")
        private long ctime;
        @SerializedName("diamond")
        private int diamond;
        @SerializedName("id")
        private int id;
        @SerializedName("isHot")
        private int isHot;
        @SerializedName("packageType")
        private int packageType;
        @SerializedName("status")
        private int status;
        @SerializedName("unit")
        private int unit;
        @SerializedName("validTime")
        private int validTime;

        /**
         * Not annotated and not transient. It starts false after parsing, and both Gson and Java
         * serialization write it. Nothing here clears the flag on other entries when setSelected
         * marks one.
         */
        private boolean isSelected;

        public int getDiamond() {
            return diamond;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the raw int as received; it is not turned into a boolean here.
         */
        public int getIsHot() {
            return isHot;
        }

        public int getUnit() {
            return unit;
        }

        public int getValidTime() {
            return validTime;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Leaves out unit, isHot and isSelected, so two entries that print the same can still
         * differ in those fields.
         */
        @Override
        public String toString() {
            return "PriceInfo{" +
                    "id=" + id +
                    ", validTime=" + validTime +
                    ", packageType=" + packageType +
                    ", diamond=" + diamond +
                    ", status=" + status +
                    ", ctime=" + ctime +
                    '}';
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    @Override
    public String toString() {
        return "PriceResponse{" +
                "priceList=" + priceList +
                '}';
    }
}
