/*
 * Process-wide singleton for the current user's profile: every screen reaches the same eagerly
 * created instance through getInstance, writes fields through the setters and reads them back, and
 * reset returns every field to null, 0 or an empty list. A few getters are aliases: getFirstName
 * and getNickname share nickname, getSex returns gender and getIntroduction returns aboutMe. The
 * list getters hand out the live lists rather than copies.
 */
package com.torvivik.android.ui.me.bean;

import android.text.TextUtils;

import com.torvivik.android.model.response.BannerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's own profile as the Me tab last loaded it, shared by the profile editors
 * and the sign-up steps. updateType, uploadType, editType and editState tell the screens which
 * edit is under way.
 */
public class MeInfo {
    private static final MeInfo INSTANCE = new MeInfo();

    private String userId;
    /** The user's name: the nickname the Me tab loads, the first name that sign-up types. */
    private String nickname;
    private String lastName;
    private String birthday;
    private String email;
    private String age;
    private String voiceUrl;
    private String aboutMe;
    private String tags;
    private String images;
    private int gender;
    private int vipStatus;
    private int updateType;
    private int uploadType;
    private int editType;
    private int editState;
    /**
     * The three photo lists are final and reset empties them in place, so a reference a caller
     * kept still points at the shared list and sees it empty.
     */
    private final List<String> photos = new ArrayList<>();
    private final List<String> photoUrls = new ArrayList<>();
    private final List<BannerItem> photoList = new ArrayList<>();
    private ArrayList<String> auditList = new ArrayList<>();

    public static MeInfo getInstance() {
        return INSTANCE;
    }

    public void reset() {
        userId = null;
        nickname = null;
        lastName = null;
        birthday = null;
        email = null;
        age = null;
        voiceUrl = null;
        aboutMe = null;
        tags = null;
        images = null;
        gender = 0;
        vipStatus = 0;
        updateType = 0;
        uploadType = 0;
        editType = 0;
        editState = 0;
        photos.clear();
        photoUrls.clear();
        photoList.clear();
        // auditList is replaced, not cleared, so a list fetched through getAuditList before reset
        // keeps its old entries and is no longer the one this object holds.
        auditList = new ArrayList<>();
    }

    public long getUserId() {
        // A null or empty id reads 0. Otherwise the text must be a decimal number, for example
        // "12345" gives 12345, and anything else makes Long.parseLong throw NumberFormatException.
        return TextUtils.isEmpty(userId) ? 0L : Long.parseLong(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFirstName() {
        return nickname;
    }

    public void setFirstName(String firstName) {
        this.nickname = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getIntroduction() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public int getGender() {
        return gender;
    }

    public int getSex() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    /** The interest tags are kept as the server sends them, a comma-separated list of tag ids. */
    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Builds a new list on each call by splitting on commas, trimming each piece and dropping
     * empty ones. For example " 3, ,7," gives ["3", "7"], and null or empty tags give an empty
     * list.
     */
    public List<String> getTagIds() {
        List<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(tags)) {
            for (String id : tags.split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public List<String> getPhotos() {
        return photos;
    }

    /**
     * Appends to the shared list without removing duplicates or earlier entries; a null argument
     * changes nothing.
     */
    public void addPhotos(List<String> urls) {
        if (urls != null) {
            photos.addAll(urls);
        }
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public List<BannerItem> getPhotoList() {
        return photoList;
    }

    public ArrayList<String> getAuditList() {
        return auditList;
    }

    public void setAuditList(ArrayList<String> auditList) {
        // A null argument becomes a fresh empty list, so getAuditList never returns null. A
        // non-null list is stored as the same object, so later changes the caller makes to it show
        // here.
        this.auditList = auditList != null ? auditList : new ArrayList<>();
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    public void setEditState(int editState) {
        this.editState = editState;
    }
}
