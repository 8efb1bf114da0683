/*
 * Data for one custom tab. CustomTabLayout uses channelChildType to pick a bundled drawable by
 * name and falls back to iconUrl when none exists. selectColor is the tint used when the tab is
 * selected and must be a string that Color.parseColor accepts.
 */
package com.torvivik.android.widget.tab;

public class CustomTabBean {
    private int channelChildType;

    private int position;


    private String iconUrl;

    private String selectColor;
    private String label;

    /**
     * Prints only channelChildType, iconUrl and selectColor; position and label are left out.
     */
    @Override
    public String toString() {
        return "CustomBean{" +
                ", channelChildType=" + channelChildType +
                ", iconUrl='" + iconUrl + '\'' +
                ", selectColor='" + selectColor + '\'' +
                '}';
    }

    public int getChannelChildType() {
        return channelChildType;
    }

    public void setChannelChildType(int channelChildType) {
        this.channelChildType = channelChildType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
