/*
 * Read-only bundle of server settings: switches and modes kept as ints, prices and limits, pay
 * credentials, a game URL and two open-ended maps. No field is assigned in this class, so values
 * arrive only when the object is built from a response, and an absent int reads as 0, a boolean as
 * false and a reference as null. Each getter returns its field as is, with no defaults or
 * conversion applied here.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;
import java.util.Map;

/** App settings from the server, stored in DevicePrefs. */
public class ConfigData implements Serializable {
    private int vipSwitch;
    private String payAppId;
    private String payAppKey;
    private int guideMode;
    private int guideFlag;
    private int logUploadSwitch;
    private String gameUrl;
    private int gameSwitch;
    private int tabMode;
    private int showMode;
    private int matchMode;
    private int displayCount;
    private int adOffFlag;
    private int agentType;
    private int gemLimit;
    private int levelType;
    private int levelValue;
    private int extraEntrySwitch;
    private int publishTargetSwitch;
    private boolean showMsgTips;
    private int popupType;
    private int popupText;
    /**
     * Two separate balances, each an int read as received, with no unit conversion between them.
     */
    private int balance;
    private int diamondBalance;
    private int enterRoomPrice;
    private int addFollowPrice;
    private int privateMessagePrice;
    private int privatePicPrice;
    private int privatePicDuration;
    private int privatePicLimit;
    /**
     * A String-to-String map, unlike remoteSettings, whose values are untyped.
     */
    private Map<String, String> userProperties;
    /** The remote settings, each under the key DevicePrefs stores it by. */
    private Map<String, Object> remoteSettings;

    public int getVipSwitch() {
        return vipSwitch;
    }

    public String getPayAppId() {
        return payAppId;
    }

    public String getPayAppKey() {
        return payAppKey;
    }

    public int getGuideMode() {
        return guideMode;
    }

    public int getGuideFlag() {
        return guideFlag;
    }

    public int getLogUploadSwitch() {
        return logUploadSwitch;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public int getGameSwitch() {
        return gameSwitch;
    }

    public int getTabMode() {
        return tabMode;
    }

    public int getShowMode() {
        return showMode;
    }

    public int getMatchMode() {
        return matchMode;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public int getAdOffFlag() {
        return adOffFlag;
    }

    public int getAgentType() {
        return agentType;
    }

    public int getGemLimit() {
        return gemLimit;
    }

    public int getLevelType() {
        return levelType;
    }

    public int getLevelValue() {
        return levelValue;
    }

    public int getExtraEntrySwitch() {
        return extraEntrySwitch;
    }

    public int getPublishTargetSwitch() {
        return publishTargetSwitch;
    }

    public boolean isShowMsgTips() {
        return showMsgTips;
    }

    public int getPopupType() {
        return popupType;
    }

    public int getPopupText() {
        return popupText;
    }

    public int getBalance() {
        return balance;
    }

    public int getDiamondBalance() {
        return diamondBalance;
    }

    public int getEnterRoomPrice() {
        return enterRoomPrice;
    }

    public int getAddFollowPrice() {
        return addFollowPrice;
    }

    public int getPrivateMessagePrice() {
        return privateMessagePrice;
    }

    public int getPrivatePicPrice() {
        return privatePicPrice;
    }

    public int getPrivatePicDuration() {
        return privatePicDuration;
    }

    public int getPrivatePicLimit() {
        return privatePicLimit;
    }

    public Map<String, String> getUserProperties() {
        // Returns the map itself rather than a copy, so changes through it reach this object.
        return userProperties;
    }

    public Map<String, Object> getRemoteSettings() {
        // Values are Object, so a reader must check or cast each entry's type; the map is null
        // when the response has none.
        return remoteSettings;
    }
}
