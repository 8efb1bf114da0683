/*
 * Carries one IM user's profile between the local DTO, protobuf messages and chat records. Static
 * from* factories build instances, and toUserInfo and toProfileDto convert them back. String
 * getters fall back to "" (age to "0") whenever ListUtils.isNotEmpty rejects the stored value,
 * while toProfileDto and toString read the raw fields. Identity rests on the uid alone: equals and
 * hashCode ignore every other field. Each factory fills a different subset of fields, and the rest
 * keep Java defaults.
 */
package com.cloud.im.user;

import androidx.annotation.NonNull;

import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.proto.PbCommon;
import com.cloud.im.proto.PbLiveConnect;
import com.cloud.im.proto.PbMediaCall;
import com.cloud.im.data.model.UserProfileDto;
import com.cloud.im.util.ListUtils;

import java.io.Serializable;

/**
 * IM使用的用户对象
 */
public class IMUser implements Serializable {

    /**
     * This is the only field read by equals and hashCode, so changing it on an instance already
     * used as a hash key or set element breaks lookups for it.
     */
    private long uid;           //用户ID
    private String token;       //用户Token
    private String avatar;      //用户头像
    private String nickname;    //用户昵称
    private int gender;         //用户性别
    /**
     * Kept as a string. toUserInfo parses it as an integer birthday, and the factories fill it
     * from a birthday or age string.
     */
    private String age;         //用户年龄/生日
    private String country;     //国家
    private String countryIcon; //国旗图标
    /**
     * No factory or converter in this class fills or copies matchId, membership, recommendId or
     * level; only their own setters touch them, and toString leaves them out.
     */
    private String matchId; // 相遇id
    private int membership; // 会员类型
    private String recommendId; // 推荐人
    private int userType;//用户类型
    private boolean isVip;      //是否是VIP
    private int level;          //用户等级


    /**
     * Mirror of toProfileDto: both carry the same ten fields, so a DTO round trip keeps those and
     * resets the other four to defaults.
     */
    public static IMUser fromProfileDto(@NonNull UserProfileDto profile) {
        IMUser item = new IMUser();
        item.setUid(profile.getUid());
        item.setToken(profile.getToken());
        item.setAvatar(profile.getAvatar());
        item.setNickname(profile.getNickname());
        item.setGender(profile.getGender());
        item.setAge(profile.getAge());
        item.setCountry(profile.getCountry());
        item.setCountryIcon(profile.getCountryIcon());
        item.setVip(profile.isVip());
        item.setUserType(profile.getUserType());
        return item;
    }

    public String getAvatar() {
        // Returns "" instead of the stored value when ListUtils.isNotEmpty rejects it. The
        // country, icon, token and nickname getters follow the same pattern.
        return ListUtils.isNotEmpty(avatar) ? avatar : "";
    }

    public String getCountry() {
        return ListUtils.isNotEmpty(country) ? country : "";
    }

    public String getCountryIcon() {
        return ListUtils.isNotEmpty(countryIcon) ? countryIcon : "";
    }


    public int getGender() {
        return gender;
    }



    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Compares with getClass rather than instanceof, so a UserWithOrigin and a plain IMUser
        // with the same uid are never equal.
        if (obj == null || getClass() != obj.getClass()) return false;
        IMUser user = (IMUser) obj;
        if(uid != user.getUid()){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones. For example, uid 0x100000002 gives 1 ^ 2 = 3.
        // It stays consistent with equals because both use only uid.
        return (int) (uid ^ (uid >>> 32));
    }



    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getMembership() { return membership;  }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRecommendId() { return recommendId; }

    public String getToken() {
        return ListUtils.isNotEmpty(token) ? token : "";
    }

    public long getUid() {
        return uid;
    }

    public int getUserType() {return userType;}

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isVip() {
        return isVip;
    }

    /**
     * 转为网络描述对象
     */
    public PbCommon.UserInfo toUserInfo() {
        // age must be null, empty or a decimal integer, or parseInt throws NumberFormatException. avatar,
        // nickname and country are passed raw, and protobuf setters reject null, so they must be
        // set. Token, countryIcon, matchId, membership and recommendId are not sent.
        return PbCommon.UserInfo.newBuilder()
                .setUid(this.uid)
                .setAvatar(this.getAvatar())
                .setNickname(this.getNickname())
                .setGender(this.getGender())
                .setBirthday(Integer.parseInt(this.getAge()))
                .setCountry(this.getCountry())
                .setIsVip(this.isVip)
                .setUserType(this.userType)
                .build();
    }

    /**
     * 转为DTO对象
     */
    public UserProfileDto toProfileDto(){
        // Reads the raw fields rather than the getters, so null strings and a null age stay null
        // in the DTO instead of becoming "" or "0".
        UserProfileDto item = new UserProfileDto();
        item.setUid(this.uid);
        item.setToken(this.token);
        item.setAvatar(this.avatar);
        item.setNickname(this.nickname);
        item.setGender(this.gender);
        item.setAge(this.age);
        item.setCountry(this.country);
        item.setCountryIcon(this.countryIcon);
        item.setVip(this.isVip);
        item.setUserType(this.userType);
        return item;
    }


    @Override
    public String toString() {
        return "IMUser{" +
                "uid=" + uid +
                ", token='" + token + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender=" + gender +
                ", age='" + age + '\'' +
                ", country='" + country + '\'' +
                ", countryIcon='" + countryIcon + '\'' +
                ", isVip=" + isVip +
                ", userType=" + userType +
                '}';
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }

    public void setMatchId(String matchId){ this.matchId = matchId; }

    public String getMatchId() {
        return matchId;
    }
    public void setRecommendId(String recommendId){ this.recommendId = recommendId; }

    public String getNickname() {
        return ListUtils.isNotEmpty(nickname) ? nickname : "";
    }

    public void setMembership(int membership) { this.membership = membership;  }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Takes the uid from the conversation id, and the avatar, nickname and user type from the
     * message itself. Gender, age, country and icon are copied only when senderInfo is present;
     * otherwise they keep defaults, and getAge then reports "0". VIP is always false here.
     */
    public static IMUser fromNewMsg(@NonNull ChatMessage msg) {
        IMUser item = new IMUser();
        item.setUid(msg.convId);
        item.setToken("");
        item.setAvatar(msg.avater);
        item.setNickname(msg.fromNick);
        if(msg.senderInfo != null){
            item.setGender(msg.senderInfo.gender);
            item.setAge(msg.senderInfo.age);
            item.setCountry(msg.senderInfo.country);
            item.setCountryIcon(msg.senderInfo.countryIcon);
        }
        item.setVip(false);
        item.setUserType(msg.fromUserType);
        return item;
    }

    /**
     * Gender and VIP are fixed at 0 and false, and userType is never set, so it stays 0. Age takes
     * the notify's birthday string.
     */
    public static IMUser fromMediaCall(@NonNull PbMediaCall.S2CMediaCallNotify notify){
        IMUser item = new IMUser();
        item.setUid(notify.getFromUin());
        item.setToken("");
        item.setAvatar(notify.getAvatar());
        item.setNickname(notify.getFromNickname());
        item.setGender(0);
        item.setAge(notify.getBirthday());
        item.setCountry(notify.getCountry());
        item.setCountryIcon(notify.getCountryIcon());
        item.setVip(false);
        return item;
    }

    /**
     * Same field mapping as fromMediaCall, applied to a live-connect notify.
     */
    public static IMUser fromLiveConnect(@NonNull PbLiveConnect.S2CLiveConnectNotify notify){
        IMUser item = new IMUser();
        item.setUid(notify.getFromUin());
        item.setToken("");
        item.setAvatar(notify.getAvatar());
        item.setNickname(notify.getFromNickname());
        item.setGender(0);
        item.setAge(notify.getBirthday());
        item.setCountry(notify.getCountry());
        item.setCountryIcon(notify.getCountryIcon());
        item.setVip(false);
        return item;
    }

    /**
     * Ignores any birthday in UserInfo and sets age to "0", and leaves countryIcon empty, so a
     * toUserInfo then fromUserInfo round trip loses both.
     */
    public static IMUser fromUserInfo(@NonNull PbCommon.UserInfo userInfo){
        IMUser item = new IMUser();
        item.setUid(userInfo.getUid());
        item.setToken("");
        item.setAvatar(userInfo.getAvatar());
        item.setNickname(userInfo.getNickname());
        item.setGender(userInfo.getGender());
        item.setAge("0");
        item.setCountry(userInfo.getCountry());
        item.setCountryIcon("");
        item.setVip(userInfo.getIsVip());
        item.setUserType(userInfo.getUserType());
        return item;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAge() {
        // Falls back to "0" rather than "", so Integer.parseInt in toUserInfo sees 0 for an unset
        // age.
        return ListUtils.isNotEmpty(age)? age: "0";
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Subclass whose inherited profile fields start at defaults (uid 0) until set; originUser
     * holds a separate IMUser given at construction.
     */
    public static class UserWithOrigin extends IMUser {

        public IMUser originUser;

        public UserWithOrigin(IMUser originUser) {
            this.originUser = originUser;
        }
    }
}
