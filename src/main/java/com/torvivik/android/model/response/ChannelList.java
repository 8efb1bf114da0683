/*
 * Holds the server's list of pay channels as Channel2 entries read through getters. Only each
 * entry's selected flag can change after loading, so a screen can mark one channel as picked while
 * the rest stay as received. The list and its entries are Serializable, so the whole list can be
 * written out with Java serialization.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The pay channels of one kind (1 gems, 2 VIP). */
public class ChannelList implements Serializable {
    /**
     * Nothing in this class assigns the list, so it stays null unless filled when the object is
     * built from a response.
     */
    private ArrayList<Channel2> channels;

    public ArrayList<Channel2> getChannels() {
        // Returns the list itself rather than a copy, so changes made through it are seen by every
        // holder of this object.
        return channels;
    }

    /**
     * One channel as the server describes it; every field except selected is read-only here.
     */
    public static class Channel2 implements Serializable {
        private int id;
        private int channelId;
        private String name;
        private int type;
        private int showType;
        private int position;
        private String iconUrl;
        /**
         * Kept as text as received; this class does not parse it into a colour.
         */
        private String selectColor;
        private int channelChildType;
        private int childType;
        private int productId;
        private int payType;
        private int sdkFlag;
        private int channelType;
        private int iconName;
        private String title;
        private int isHot;
        /**
         * Client-side state, changed only through setSelected; false until set.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getShowType() {
            return showType;
        }

        public int getPosition() {
            return position;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getSelectColor() {
            return selectColor;
        }

        public int getChannelChildType() {
            return channelChildType;
        }

        public int getChildType() {
            return childType;
        }

        public int getProductId() {
            return productId;
        }

        public int getPayType() {
            return payType;
        }

        public int getSdkFlag() {
            return sdkFlag;
        }

        public int getChannelType() {
            return channelType;
        }

        public int getIconName() {
            return iconName;
        }

        public String getTitle() {
            return title;
        }

        public int getIsHot() {
            return isHot;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
