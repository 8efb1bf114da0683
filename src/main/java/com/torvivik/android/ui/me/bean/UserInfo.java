/*
 * Serializable snapshot of the signed-in user, with one getter per field and no derived values.
 * setStatus is its only setter, so status is the one field that can change after the object is
 * created or deserialized; every other getter keeps returning its first value, and unfilled fields
 * read 0 or null. Several fields overlap in meaning by name but are stored and read apart, so each
 * caller must read the field the data actually fills.
 */
package com.torvivik.android.ui.me.bean;

import java.io.Serializable;
import java.util.List;

/** The signed-in user as the server reports it; DevicePrefs keeps a copy. */
public class UserInfo implements Serializable {
    /**
     * userId is an int while uid is a long, so userId holds values only up to 2,147,483,647.
     * Neither getter converts to or falls back on the other, or on the string uin.
     */
    private int userId;
    private long uid;
    private String uin;
    private String nickname;
    private String avatar;
    private int gender;
    private int age;
    private String country;
    private String countryIcon;
    private String region;
    private int userType;
    private int role;
    private int status;
    /**
     * vipStatus through membership are seven separate fields; no getter derives one from another.
     */
    private int vipStatus;
    private int vipType;
    private int vipState;
    private int vipFlag;
    private int vipLevel;
    private int vip;
    private int membership;
    private String matchId;
    /**
     * gems through balance are six separate counters; reading one never reflects a value held in
     * another.
     */
    private int gems;
    private int gemsCount;
    private int diamonds;
    private int diamondCount;
    private int diamondBalance;
    private int balance;
    private int profileStatus;
    private int newUserFlag;
    private int authStatus;
    private int auditStatus;
    private int messageAuthState;
    private int subscriptionStatus;
    private int isFirstCharge;
    private int adFreeFlag;
    private int syncSwitch;
    private int dynamicSyncType;
    private int giftResBalance;
    private int incomeRatio;
    private int chatPrice;
    private long roomId;
    private String version;
    /**
     * description, about and aboutMe are three separate strings; none falls back to another when
     * it is empty.
     */
    private String description;
    private String about;
    private String aboutMe;
    private String email;
    private String voiceUrl;
    private String cover;
    private String city;
    private String language;
    private int followerCount;
    private int likeCount;
    private int hostLevel;
    private int livePrice;
    private List<String> photos;
    private String tags;

    public int getUserId() {
        return userId;
    }

    public long getUid() {
        return uid;
    }

    public String getUin() {
        return uin;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public String getRegion() {
        return region;
    }

    public int getUserType() {
        return userType;
    }

    public int getRole() {
        return role;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changes only this object; nothing here writes the new status anywhere else.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public int getVipType() {
        return vipType;
    }

    public int getVipState() {
        return vipState;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getVip() {
        return vip;
    }

    public int getMembership() {
        return membership;
    }

    public String getMatchId() {
        return matchId;
    }

    public int getGems() {
        return gems;
    }

    public int getGemsCount() {
        return gemsCount;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public int getDiamondCount() {
        return diamondCount;
    }

    public int getDiamondBalance() {
        return diamondBalance;
    }

    public int getBalance() {
        return balance;
    }

    public int getProfileStatus() {
        return profileStatus;
    }

    public int getNewUserFlag() {
        return newUserFlag;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getMessageAuthState() {
        return messageAuthState;
    }

    public int getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public int getIsFirstCharge() {
        return isFirstCharge;
    }

    public int getAdFreeFlag() {
        return adFreeFlag;
    }

    public int getSyncSwitch() {
        return syncSwitch;
    }

    public int getDynamicSyncType() {
        return dynamicSyncType;
    }

    public int getGiftResBalance() {
        return giftResBalance;
    }

    public int getIncomeRatio() {
        return incomeRatio;
    }

    public int getChatPrice() {
        return chatPrice;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getAbout() {
        return about;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public String getEmail() {
        return email;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getCover() {
        return cover;
    }

    public String getCity() {
        return city;
    }

    public String getLanguage() {
        return language;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getHostLevel() {
        return hostLevel;
    }

    public int getLivePrice() {
        return livePrice;
    }

    /**
     * Returns the stored list itself, or null when the data had none. Callers must check for null,
     * and any change they make alters this object.
     */
    public List<String> getPhotos() {
        return photos;
    }

    /**
     * tags is one raw string, not a list. If it is passed to MeInfo.setTags, MeInfo.getTagIds
     * splits it on commas.
     */
    public String getTags() {
        return tags;
    }
}
