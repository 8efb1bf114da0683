/*
 * Bundles handshake values: user token, a random number, a timestamp, device and app details,
 * language, locale, time zone, push tokens and a digest. Values are staged in the mutable Builder,
 * whose fields start with defaults, and build() copies each one into a new HandShakeInfo. Both the
 * Builder and the result expose public fields, so they can still be changed after build. toString
 * prints every field and renders the digest bytes element by element.
 */
package com.cloud.im.user.handshake;

import com.cloud.im.utils.ScreenUtils;

import java.util.Arrays;

/**
 * 握手信息
 *
 */
public class HandShakeInfo {

    public String token;     //用户令牌
    public int random;              //本机随机数
    public long timestamp;          //客户端当前时间戳
    public String deviceId;         //设备ID
    public String os;               //操作系统
    public String appVersion;       //App版本号
    public String lang;             //语言编码
    /**
     * The Builder has no setter for digest or random. Callers assign those public fields directly,
     * or they stay null and 0.
     */
    public byte[] digest;           //摘要信息
    public String deviceToken;      //推送token
    public String locale;           //地区代码
    public String xiaomiToken;      //小米推送Token
    public String huaweiToken;      //华为推送Token
    public long versionCode;        //App版本号
    public String imcc;             //区号
    public int timeZone;            //时区

    /**
     * Copies each Builder field by plain assignment, so the digest array is shared, not
     * duplicated. Changing its bytes through the builder after build changes this object as well.
     */
    public HandShakeInfo(Builder builder) {
        this.token = builder.token;
        this.random = builder.random;
        this.timestamp = builder.timestamp;
        this.deviceId = builder.deviceId;
        this.os = builder.os;
        this.deviceToken = builder.deviceToken;
        this.lang = builder.lang;
        this.locale = builder.locale;
        this.digest = builder.digest;
        this.timeZone = builder.timeZone;
        this.appVersion = builder.appVersion;
        this.versionCode = builder.versionCode;
        this.imcc = builder.imcc;
        this.xiaomiToken = builder.xiaomiToken;
        this.huaweiToken = builder.huaweiToken;
    }

    /**
     * Each call returns a fresh Builder with its defaults evaluated again, including a new
     * ScreenUtils.getLanguage() lookup.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        // Arrays.toString prints the digest as a bracketed list of decimal byte values, or as
        // "null" when no digest was assigned.
        return "HandShakeInfo{" +
                "token='" + token + '\'' +
                ", random=" + random +
                ", timestamp=" + timestamp +
                ", deviceId='" + deviceId + '\'' +
                ", os='" + os + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", lang='" + lang + '\'' +
                ", digest=" + Arrays.toString(digest) +
                ", deviceToken='" + deviceToken + '\'' +
                ", locale='" + locale + '\'' +
                ", tz=" + timeZone +
                ", versionCode=" + versionCode +
                ", imcc='" + imcc + '\'' +
                ", xiaomiToken='" + xiaomiToken + '\'' +
                ", huaweiToken='" + huaweiToken + '\'' +
                '}';
    }

    public static class Builder {

        public String token = "";       //用户令牌
        public int random = 0;          //本机随机数
        public long timestamp = 0;      //客户端当前时间戳
        public String deviceId = "";    //设备ID
        public String os = "";          //操作系统
        public String appVersion = "";  //App版本号
        /**
         * Evaluated when the Builder is created, so it reflects the language at that moment rather
         * than at build().
         */
        public String lang = ScreenUtils.getLanguage();   //语言
        public byte[] digest = null;    //摘要信息
        public String deviceToken = ""; //推送token
        public String locale = "en";    //地区代码，默认en
        public long versionCode = 0;    //App版本号
        public String xiaomiToken = ""; //小米推送Token
        public String huaweiToken = ""; //华为推送Token
        /**
         * Unlike the other fields, these two have no initializer, so imcc stays null and timeZone
         * stays 0 unless their setters are called.
         */
        public String imcc;             //区号
        public int timeZone;            //时区

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
            return this;
        }

        public Builder setHuaweiToken(String huaweiToken) {
            this.huaweiToken = huaweiToken;
            return this;
        }

        public Builder setImcc(String imcc) {
            this.imcc = imcc;
            return this;
        }

        public Builder setLang(String lang) {
            this.lang = lang;
            return this;
        }

        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setOs(String os) {
            this.os = os;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setXiaomiToken(String xiaomiToken) {
            this.xiaomiToken = xiaomiToken;
            return this;
        }


        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setVersionCode(long versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setTimeZone(int timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        /**
         * May be called more than once. Each call yields an independent HandShakeInfo holding the
         * builder's current values, though all of them share one digest array.
         */
        public HandShakeInfo build() {
            return new HandShakeInfo(this);
        }
    }
}
