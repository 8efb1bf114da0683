/*
 * One country entry as the server returns it: id, display index, code, local and English names,
 * icon and flag images, and hidden, open and unlocked flags. Only selected can change after
 * loading, through setSelected, so a list can mark the chosen row while the other fields stay as
 * they arrived.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

public class Country implements Serializable {
    private int id;
    private int index;
    private String code;
    private String name;
    private String enName;
    private String icon;
    private String flagUrl;
    private boolean hidden;
    private boolean open;
    private boolean selected;
    private boolean unlocked;

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getEnName() {
        return enName;
    }

    public String getIcon() {
        return icon;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isUnlocked() {
        return unlocked;
    }
}
