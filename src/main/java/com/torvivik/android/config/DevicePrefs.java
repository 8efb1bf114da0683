/*
 * Keeps app and device settings in one named Android preference store, reached through a single
 * shared object. Most values are stored under their own keys through the PrefsBase put and get
 * methods, and each getter has a default for when nothing is stored. Whole objects go through
 * PrefsBase.putObject/getObject or through Gson JSON strings, and four of them are also cached in
 * fields after the first read. Daily counters are cleared by resetDailyStatsIfNewDay, which
 * compares today's date with the date stored under ad_inter_last. Ad limits and rates come from an
 * in-memory AdConfigResponse once setAdConfig has supplied one, and from stored values before
 * that.
 */
package com.torvivik.android.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.helper.GiftSender;
import com.torvivik.android.model.response.ActivityBanner;
import com.torvivik.android.model.response.AdConfigResponse;
import com.torvivik.android.model.response.ConfigData;
import com.torvivik.android.model.response.Country;
import com.torvivik.android.ui.common.UploadConfig;
import com.torvivik.android.ui.me.bean.TagListResponse;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.cache.LocationVideoFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton access to the device preference store.
 */
public class DevicePrefs extends PrefsBase {

    /**
     * Created eagerly when the class loads, with the store name passed to PrefsBase. The
     * constructor is private, so this is the only instance and every caller shares its cached
     * fields.
     */
    private static final DevicePrefs instance = new DevicePrefs("com.torvivik.android.DEVICE_PREF_HELPER");

    /**
     * Parallel to localeCodes by index: the display name at position i goes with the code at
     * position i, so both lists must keep the same length (ten) and order. Arrays.asList gives
     * fixed-size lists, so add or remove throws.
     */
    public static List<String> languageNames = Arrays.asList("English", "हिन्दी", "Hindi English", "العربية", "Indonesia", "Türkçe", "Việt nam", "繁體中文", "Português", "Español");
    /**
     * Example of the index pairing: position 1 is "हिन्दी" in languageNames and "hi_IN" here,
     * while position 2 pairs "Hindi English" with "en_IN".
     */
    public static List<String> localeCodes = Arrays.asList("en", "hi_IN", "en_IN", "ar", "in_ID", "tr_TR", "vi_VN", "zh_TW", "pt_PT", "es_ES");

    /**
     * Memory copies of stored objects, filled lazily. Each getter reads the store only while its
     * field is null and then serves the field. Each setter replaces the field and writes the
     * store, so the two stay in step only if callers go through these setters.
     */
    UserInfo userInfo;
    ActivityBanner splashBannerInfo;
    ConfigData configInfo;
    UploadConfig fileInfo;
    /**
     * Held only in memory and never written to the store, so it is null again after the process
     * restarts until setAdConfig is called. While it is null, every ad getter below falls back to
     * its stored key and default.
     */
    AdConfigResponse adConfig;

    /**
     * Private so that getInstance's object is the only way to reach this store.
     */
    private DevicePrefs(String prefName){
        super(prefName);
    }

    public static DevicePrefs getInstance() {
        // Returns the same object on every call, so cached fields are shared app-wide.
        return instance;
    }

    // Service address
    public void setApiUrl(String url){
        putString("key_url_api", url);
    }

    public String getApiUrl(){
        // Falls back to the built-in base address when setApiUrl has never stored one. The other
        // endpoint getters below follow the same pattern with their own keys.
        return getString("key_url_api", "https://api.chatapp.example/");
    }

    public void setImUrl(String url){
        putString("key_url_im", url);
    }

    public String getImUrl(){
        return getString("key_url_im", "https://sso.chatapp.example/");
    }

    public void setStartAppOnlyOneHome(boolean onlyOneHome){
        putBoolean("start_app_only_one_home", onlyOneHome);
    }

    public boolean isStartAppOnlyOneHome(){
        // Reads true until something stores false, unlike most flags here, which default to false.
        return getBoolean("start_app_only_one_home", true);
    }

    public void setUploadUrl(String url){
        putString("key_upload", url);
    }

    public String getUploadUrl(){
        return getString("key_upload", "https://upload.chatapp.example/");
    }

    public void setEventUrl(String url){
        putString("key_url_event", url);
    }

    public String getEventUrl(){
        return getString("key_url_event", "https://report.chatapp.example/");
    }

    public void setZegoRtmp(String zegoRtmpUrl){
        putString("key_zego_rtmp", zegoRtmpUrl);
    }

    public String getZegoRtmpUrl(){
        return getString("key_zego_rtmp", "rtmp://publish-ws.chatapp.example/stream/");
    }

    public void setUpdateLink(String link){
        // Null or empty links are ignored, so a blank value from the server keeps the previously
        // stored link or, failing that, the built-in default.
        if(!TextUtils.isEmpty(link)){
            putString("key_update_link", link);
        }
    }

    public String getUpdateLink(){
        // Default download link for updates
        return getString("key_update_link", "https://go.onelink.me/app/ONELINK_ID");
    }

    // Whether the update dialog should be shown
    public void setKeyShowUpdateDialog(boolean isShow){
        putBoolean("key_show_update_dialog", isShow);
    }

    public boolean isShowUpdateDialog(){
        // Stays false until setKeyShowUpdateDialog(true) is stored.
        return getBoolean("key_show_update_dialog", false);
    }

    public void setSplashHome(boolean splashHome){
        putBoolean("splash_home", splashHome);
    }

    public void setKeyLoginError(boolean loginError){
        putBoolean("key_login_error", loginError);
    }

    // User information
    public void setToken(String token){
        putString("key_token", token);
    }

    public String getToken(){
        // Gives the empty string, not null, when no token has been stored. The same holds for the
        // other string getters with an "" default.
        return getString("key_token", "");
    }

    /**
     * Country ID
     * @param countryId ID
     * */
    public void setCountryId(String countryId){
        putString("country_id", countryId);
    }

    public String getCountryId(){
        return getString("country_id", "");
    }

    public void setKeyDescription(String url){
        putString("KEY_DESCRIPTION", url);
    }

    public void setStatusValue(String url){
        putString("key_status_value", url);
    }

    public String getStatusValue() {
        return getString("key_status_value", "");
    }

    public void setAppsFlyerId(String appsFlyerId){
        putString("key_appflyer_id", appsFlyerId);
    }

    public String getAppsFlyerId(){
        return getString("key_appflyer_id", "");
    }

    public void setCampaign(String campaign){
        putString("key_campaign", campaign);
    }

    public String getCampaign(){
        return getString("key_campaign", "");
    }

    public void setAfEventClientControl(long afEventClientControl){
        putLong("af_event_client_control", afEventClientControl);
    }

    public long getAfEventClientControl(){
        // Defaults to 1 when the value was never stored.
        return getLong("af_event_client_control", 1);
    }

    public UserInfo getUserInfo(){
        if(userInfo == null){
            // Any exception from reading or parsing the stored object is caught and printed, so
            // unreadable data leads to the empty placeholder below instead of a crash.
            try {
                userInfo = PrefsBase.getObject(SocialApplication.getContext(), "key_user_info", UserInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Guarantees a non-null result. The placeholder is only cached in the field and not
        // written to the store, so it lasts only until setUserInfo or a process restart.
        if(userInfo == null){
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    // User information
    public void setUserInfo(UserInfo info){
        // A null argument clears the cache, so the next getUserInfo reads the store again and
        // builds a placeholder if that read yields nothing.
        userInfo = info;
        PrefsBase.putObject(SocialApplication.getContext(), "key_user_info", info);
        // The diamond balance is pushed to GiftSender only for a non-null user, so clearing the
        // user leaves the last balance there.
        if(info != null){
            GiftSender.setDiamondBalance(info.getDiamondBalance());
        }
    }

    public UploadConfig getFileInfo(){
        // Unlike the other cached getters, this read has no try/catch, so an exception from
        // getObject reaches the caller.
        if(fileInfo == null){
            fileInfo = PrefsBase.getObject(SocialApplication.getContext(), "key_file_info", UploadConfig.class);
        }
        // Never returns null: an empty UploadConfig is cached when nothing is stored.
        if(fileInfo == null){
            fileInfo = new UploadConfig();
        }
        return fileInfo;
    }

    public void setFileInfo(UploadConfig info){
        fileInfo = info;
        PrefsBase.putObject(SocialApplication.getContext(), "key_file_info", info);
    }

    public ActivityBanner getSplashBannerInfo(){
        // Same pattern as getUserInfo: a failed read is printed and swallowed, and an empty
        // ActivityBanner is cached so callers never get null.
        if(splashBannerInfo == null){
            try {
                splashBannerInfo = PrefsBase.getObject(SocialApplication.getContext(), "key_splash_banner_info", ActivityBanner.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(splashBannerInfo == null){
            splashBannerInfo = new ActivityBanner();
        }
        return splashBannerInfo;
    }

    // Splash banner information
    public void setSplashBannerInfo(ActivityBanner info){
        // Updates the cache before writing, so getSplashBannerInfo sees the new value at once.
        this.splashBannerInfo = info;
        PrefsBase.putObject(SocialApplication.getContext(), "key_splash_banner_info", info);
    }

    public void setVersionInfo(TagListResponse.UserInfo info){
        // Stored under its own key without a cached field.
        PrefsBase.putObject(SocialApplication.getContext(), "key_version_info", info);
    }

    public Long getBuyVipCloseWindowsSwitch(){
        // The VIP and gem window getters return a boxed Long built from getLong's primitive value,
        // so unboxing by callers cannot meet null.
        return getLong("buy_vip_close_windows_switch", 0L); // Buy VIP user closes window switch
    }

    public void setBuyVipCloseWindowsSwitch(long value){
        putLong("buy_vip_close_windows_switch", value);
    }

    public Long getBuyVipNewUserWindowsSwitch(){
        // Defaults to 1, while the close-window switches default to 0.
        return getLong("buy_vip_new_user_windows_switch", 1L); // Buy VIP new User pops up window switch
    }

    public void setBuyVipNewUserWindowsSwitch(long value){
        putLong("buy_vip_new_user_windows_switch", value);
    }

    public Long getBuyVipNonMembersWindowsSwitch(){
        return getLong("buy_vip_non_members_windows_switch", 1L); // Buy VIP non -members popup window switch
    }

    public void setBuyVipNonMembersWindowsSwitch(long value){
        putLong("buy_vip_non_members_windows_switch", value);
    }

    public void setBuyVipChatVideoAndGift(long value){
        putLong("buy_vip_chat_video_and_gift", value);
    }

    public Long getBuyGemsCloseWindowsSwitch(){
        return getLong("buy_gems_close_windows_switch", 0L); // Buy gems close window switch
    }

    public void setBuyGemsCloseWindowsSwitch(long value){
        putLong("buy_gems_close_windows_switch", value);
    }

    public Long getBuyActivityCloseWindowsSwitch(){
        return getLong("buy_activity_close_windows_switch", 0L); // Buy event -closing window switch
    }

    public void setBuyActivityCloseWindowsSwitch(long value){
        putLong("buy_activity_close_windows_switch", value);
    }

    public Long getGemBuyFirstChargeDiscountWindowSwitch(){
        // Defaults to 1 until a value is stored.
        return getLong("gem_buy_first_charge_discount_window_switch", 1L); // Buy gems first charge limited time window switch
    }

    public void setGemBuyFirstChargeDiscountWindowSwitch(long value){
        putLong("gem_buy_first_charge_discount_window_switch", value);
    }

    public void setSayHiUpperLimitFrequency(long value){
        putLong("SayHi_upper_limit_frequency", value);
    }
    public void setKeyIsShowLive(long value){
        putLong("key_is_show_live", value);
    }
    public void setKeyCallShowHangup(long value){
        putLong("key_call_show_hangup", value);
    }
    public Long getSayHiUpperLimitFrequency(){
        // Defaults to 0 until a limit is stored.
        return getLong("SayHi_upper_limit_frequency", 0L); // Daily SayHi frequency cap
    }
    public Long getShowFactmatchBtn(){
        return getLong("SHOW_FACTMATCH_BTN", 1L);
    }
    public void setShowFactmatchBtn(long value){
        putLong("SHOW_FACTMATCH_BTN", value);
    }
    public long getSayHiFrequencyToday(){
        // Counts since the last resetDailyStatsIfNewDay cleared it.
        return getLong("SayHi_frequency_today", 0);
    }
    public void increaseSayHiFrequencyToday(){
        // Reads the stored value and writes it back plus one, e.g. 2 becomes 3. The read and write
        // are separate calls, so two threads increasing at once can lose a count.
        putLong("SayHi_frequency_today", getSayHiFrequencyToday() + 1);
    }
    public void resetSayHiFrequencyToday(){
        putLong("SayHi_frequency_today", 0L);
    }

    public Long getKeyRechargeTime(){
        // Defaults to 20000 when nothing is stored.
        return getLong("key_recharge_time", 20000L);
    }

    public void setKeyRechargeTime(long value){
        putLong("key_recharge_time", value);
    }

    public long getKeyCallShowHangup(){
        // Defaults to 1 when nothing is stored.
        return getLong("key_call_show_hangup", 1L);
    }

    public boolean isPrivatePicGuideShowed(){
        return getBoolean("private_pic_guide_showed", false);
    }

    public void setPrivatePicGuideShowed(boolean isShow){
        putBoolean("private_pic_guide_showed", isShow);
    }

    public ArrayList<LocationVideoFile> getLocationVideoFiles(){
        ArrayList<LocationVideoFile> locationVideoFiles = null;
        try {
            // Nothing stored yields "", and Gson returns null for empty input, so this method
            // returns null rather than an empty list. Malformed JSON is caught and also ends in
            // null.
            String json = getString("key_location_video_file", "");
            Gson g = new Gson();
            locationVideoFiles = g.fromJson(json, new TypeToken<ArrayList<LocationVideoFile>>(){}.getType());
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return locationVideoFiles;
    }

    public void setLocationVideoFiles(ArrayList<LocationVideoFile> locationVideoFiles){
        Gson g = new Gson();
        String json = g.toJson(locationVideoFiles);
        putString("key_location_video_file", json);
    }

    public void addLocationVideoFile(LocationVideoFile videoFile){
        ArrayList<LocationVideoFile> locationVideoFiles = getLocationVideoFiles();
        // Covers both the nothing-stored case and the malformed-JSON case, which start a new list.
        if(locationVideoFiles == null) locationVideoFiles = new ArrayList<>();
        locationVideoFiles.add(videoFile);
        // The whole list is serialized again on every add, so the stored JSON grows with each file
        // and keeps duplicates.
        setLocationVideoFiles(locationVideoFiles);
    }

    public void setCallAudioPrice(long price){
        putLong("call_audio_price", price);
    }

    public long getCallAudioPrice(){
        // Audio, video and translation prices all default to 100 when unset.
        return getLong("call_audio_price", 100);
    }

    public void setCallVideoPrice(long price){
        putLong("call_video_price", price);
    }

    public long getCallVideoPrice(){
        return getLong("call_video_price", 100);
    }

    public void setTranslationPrice(long price){
        putLong("translation_price", price);
    }

    /**
     * Reads the key written by setTranslationPrice under a different method name.
     */
    public long getTranslateCost(){
        return getLong("translation_price", 100);
    }

    public boolean isStartGuid(){
        return getBoolean("start_guid", false);
    }

    public void setStartGuid(boolean guid){
        putBoolean("start_guid", guid);
    }

    public boolean isHomeState(){
        return getBoolean("key_home_state", false);
    }

    public boolean isKeyVibrate(){
        return getBoolean("key_vibrate", false);
    }

    public void setVibrate(boolean vibrate){
        putBoolean("key_vibrate", vibrate);
    }

    public ArrayList<Country> getCountryList(){
        ArrayList<Country> countries = null;
        try {
            String json = getString("key_country_list", "");
            Gson g = new Gson();
            // As with the video files, nothing stored or malformed JSON returns null, so callers
            // must check for null.
            countries = g.fromJson(json, new TypeToken<ArrayList<Country>>(){}.getType());
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return countries;
    }

    public void setCountryList(ArrayList<Country> countries){
        Gson g = new Gson();
        String json = g.toJson(countries);
        putString("key_country_list", json);
    }

    public boolean isSoundOff(){
        return getBoolean("key_sound_off", false);
    }

    public void setSoundOff(boolean soundOff){
        putBoolean("key_sound_off", soundOff);
    }

    public boolean isGuideHorizontal(){
        return getBoolean("key_guide_horizontal", false);
    }

    public boolean isGuideVertical(){
        return getBoolean("key_guide_vertical", false);
    }

    public boolean isGuideClick(){
        return getBoolean("key_guide_click", false);
    }

    public boolean isGiftDialog(){
        // The dialog flags in this group default to true, so they read as enabled until a false is
        // stored.
        return getBoolean("key_gift_dialog", true);
    }

    public void setKeyGiftDialog(boolean giftDialog){
        putBoolean("key_gift_dialog", giftDialog);
    }

    public boolean isNotifyDialog(){
        return getBoolean("key_notify_dialog", true);
    }

    public void setNotifyDialog(boolean notifyDialog){
        putBoolean("key_notify_dialog", notifyDialog);
    }

    public boolean isUnlockPrivacyPicDialog(){
        return getBoolean("key_unlock_privacy_pic_dialog", true);
    }

    public void setUnlockPrivacyPicDialog(boolean unlockDialog){
        putBoolean("key_unlock_privacy_pic_dialog", unlockDialog);
    }

    public ConfigData getConfigInfo(){
        if(configInfo == null){
            try {
                // A failed read is logged under the "crash" tag as well as printed, then an empty
                // ConfigData is cached below.
                configInfo = PrefsBase.getObject(SocialApplication.getContext(), "key_config_info", ConfigData.class);
            } catch (Exception e) {
                LogUtils.log("crash", "ex: " + e.getMessage());
                e.printStackTrace();
            }
        }
        if(configInfo == null){
            configInfo = new ConfigData();
        }
        return configInfo;
    }

    // configuration
    public void setConfigInfo(ConfigData info){
        // Replaces the cache and writes the store. A null argument clears the cache, so the next
        // read goes back to the store.
        configInfo = info;
        PrefsBase.putObject(SocialApplication.getContext(), "key_config_info", info);
    }

    /**
     * Stores the config's remote settings under their own keys: a whole number as the long that
     * the getters read, anything else as a string.
     */
    public void setRemoteSettings(Map<String, Object> settings){
        // A null map changes nothing, and keys absent from the map keep their stored values.
        if(settings == null) return;
        for(Map.Entry<String, Object> setting : settings.entrySet()){
            Object value = setting.getValue();
            // A whole number is stored as a long so the getLong-based getters can read it: 3 or
            // 3.0 is stored as 3L. For a Double beyond the long range, longValue saturates at
            // Long.MAX_VALUE or Long.MIN_VALUE.
            if(value instanceof Number && ((Number) value).doubleValue() % 1 == 0){
                putLong(setting.getKey(), ((Number) value).longValue());
            }else {
                // Fractions, text and other values are stored as text: 2.5 becomes "2.5", true
                // becomes "true", and a null value becomes "null". A later getLong on such a key
                // does not get a number back.
                putString(setting.getKey(), String.valueOf(value));
            }
        }
    }

    public Set<String> getPaySdkList(){
        // The set comes from PrefsBase.getStringSet under key_pay_sdk_list.
        return getStringSet("key_pay_sdk_list");
    }

    public void addPaySdk(String paySdk){
        Set<String> list = getPaySdkList();
        // Adds to the set that was read and writes it back under the same key. Because it is a
        // Set, adding a name already present leaves it unchanged.
        list.add(paySdk);
        putStringSet("key_pay_sdk_list", list);
    }

    public List<TagListResponse.RewardItem> getTagsList(){
        ArrayList<TagListResponse.RewardItem> tagsList = null;
        try {
            String json = getString("key_tags_list", "");
            Gson g = new Gson();
            tagsList = g.fromJson(json, new TypeToken<ArrayList<TagListResponse.RewardItem>>(){}.getType());
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        // Never returns null: nothing stored, a stored "null" or malformed JSON all give an empty
        // list.
        return tagsList != null ? tagsList : new ArrayList<>();
    }

    public void setTagsList(List<TagListResponse.RewardItem> tagsList){
        Gson g = new Gson();
        // A null list is written as the JSON text "null", which getTagsList reads back as an empty
        // list.
        String json = g.toJson(tagsList);
        putString("key_tags_list", json);
    }

    public boolean isShowPermissionDialog(){
        return getBoolean("key_show_permission_dialog", true);
    }

    public void setShowPermissionDialog(boolean show) {
        putBoolean("key_show_permission_dialog", show);
    }

    public void setAdConfig(AdConfigResponse adConfigResponse){
        // Not persisted. Passing null sends every ad getter back to its stored key and default.
        adConfig = adConfigResponse;
    }

    // Ad configuration

    public long getAdInterUserDetailLimit(){
        // The field is copied once, so the null check and the call below use the same reference
        // even if setAdConfig replaces it in between.
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getAdInterUserDetailLimit();
        }
        // Used only while no AdConfigResponse is set. The stored value, or 5, applies only then.
        return getLong("ad_inter_user_detail_limit", 5);
    }

    public void setAdInterUserDetailLimit(long value){
        putLong("ad_inter_user_detail_limit", value);
    }

    public long getAdInterUserDetailRate(){
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getAdInterUserDetailRate();
        }
        // Fallback default 30, used only while adConfig is null.
        return getLong("ad_inter_user_detail_rate", 30);
    }

    public void setAdInterUserDetailRate(long value){
        putLong("ad_inter_user_detail_rate", value);
    }

    public long getAdInterUserDetailToday(){
        return getLong("ad_inter_user_detail_today", 0);
    }

    public void increaseAdInterUserDetailToday(){
        putLong("ad_inter_user_detail_today", getAdInterUserDetailToday() + 1);
    }

    public void resetAdInterUserDetailToday(){
        putLong("ad_inter_user_detail_today", 0);
    }

    public long getAdInterVipLimit(){
        AdConfigResponse response = adConfig;
        if(response != null){
            // The limit comes from the response's VIP interstitial limit and falls back to 10
            // below.
            return response.getAdVipInterLimit();
        }
        return getLong("ad_inter_vip_limit", 10);
    }

    public void setAdInterVipLimit(long value){
        putLong("ad_inter_vip_limit", value);
    }

    public void updateAdInterVipLimit(long value){
        // Writes the same key as setAdInterVipLimit. Both have no effect on getAdInterVipLimit
        // while an AdConfigResponse is set.
        putLong("ad_inter_vip_limit", value);
    }

    public long getAdInterVipToday(){
        return getLong("ad_inter_vip_today", 0);
    }

    public void increaseAdInterVipToday(){
        putLong("ad_inter_vip_today", getAdInterVipToday() + 1);
    }

    public void resetAdInterVipToday(){
        putLong("ad_inter_vip_today", 0);
    }

    public void increaseAdInterFreeGemsToday(){
        // Same read-then-write increment as the other daily counters.
        putLong("ad_inter_free_gems_today", getAdInterFreeGemsToday() + 1);
    }

    public long getAdInterFreeGemsToday(){
        return getLong("ad_inter_free_gems_today", 0);
    }

    public long getAdInterFreeGemsLimit(){
        AdConfigResponse response = adConfig;
        if(response != null){
            // Maps to the response's free-gems full-screen limit, with 10 as the stored fallback.
            return response.getFreeGemsFullscreenLimit();
        }
        return getLong("ad_inter_free_gems_limit", 10);
    }

    public void resetAdInterFreeGemsToday(){
        putLong("ad_inter_free_gems_today", 0);
    }

    public long getAdInterFreeGemsRate(){
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getFreeGemsFullscreenRate();
        }
        // The rate fallbacks in this section default to 100 and the whole-clickable fallbacks to 0
        // when nothing is stored.
        return getLong("ad_inter_free_gems_rate", 100);
    }

    public void setAdInterFreeGemsRate(long value){
        putLong("ad_inter_free_gems_rate", value);
    }

    public long getAdInterVipRate(){
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getAdVipInterRate();
        }
        return getLong("ad_inter_vip_rate", 100);
    }

    public void setAdInterVipRate(long value){
        putLong("ad_inter_vip_rate", value);
    }

    public long getVipShowImRv(){
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getVipShowImRv();
        }
        return getLong("vip_show_im_rv", 0);
    }

    public void setVipShowImRv(long value){
        putLong("vip_show_im_rv", value);
    }

    public long getAdProfileOutTypeSwitch(){
        AdConfigResponse response = adConfig;
        if(response != null){
            // Also reached through getAdInterType further down.
            return response.getAdProfileOutTypeSwitch();
        }
        return getLong("ad_profile_out_type_switch", 0);
    }

    public void setAdProfileOutTypeSwitch(long value){
        putLong("ad_profile_out_type_switch", value);
    }

    public long getAdNativeHotRate(){
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getAdNativeHotRate();
        }
        return getLong("ad_native_hot_rate", 100);
    }

    public void setAdNativeHotRate(long value){
        putLong("ad_native_hot_rate", value);
    }

    public long getAdNativeImRate(){
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getAdNativeImRate();
        }
        return getLong("ad_native_im_rate", 100);
    }

    public void setAdNativeImRate(long value){
        putLong("ad_native_im_rate", value);
    }

    public long getAdNativeProfileOutRate(){
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getAdNativeProfileOutRate();
        }
        return getLong("ad_native_profile_out_rate", 100);
    }

    public void setAdNativeProfileOutRate(long value){
        putLong("ad_native_profile_out_rate", value);
    }

    public long getAdNativeSplashRate(){
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getAdNativeSplashRate();
        }
        return getLong("ad_native_splash_rate", 100);
    }

    public void setAdNativeSplashRate(long value){
        putLong("ad_native_splash_rate", value);
    }

    public long getAdNativeSplashWholeClickable(){
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getAdNativeSplashWholeClickable();
        }
        return getLong("ad_native_splash_whole_clickable", 0);
    }

    public void setAdNativeSplashWholeClickable(long value){
        putLong("ad_native_splash_whole_clickable", value);
    }

    public long getAdNativeImWholeClickable(){
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getAdNativeImWholeClickable();
        }
        return getLong("ad_native_im_whole_clickable", 0);
    }

    public void setAdNativeImWholeClickable(long value){
        putLong("ad_native_im_whole_clickable", value);
    }

    public long getAdNativeProfileBottomRate(){
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getAdNativeProfileBottomRate();
        }
        return getLong("ad_native_profile_bottom_rate", 100);
    }

    public void setAdNativeProfileBottomRate(long value){
        putLong("ad_native_profile_bottom_rate", value);
    }

    public long getAdNativeProfileBottomWholeClickable(){
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getAdNativeProfileBottomWholeClickable();
        }
        return getLong("ad_native_profile_bottom_whole_clickable", 0);
    }

    public void setAdNativeProfileBottomWholeClickable(long value){
        putLong("ad_native_profile_bottom_whole_clickable", value);
    }

    public long getAdNativeNearbyWholeClickable(){
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getAdNativeNearbyWholeClickable();
        }
        return getLong("ad_native_nearby_whole_clickable", 0);
    }

    public void setAdNativeNearbyWholeClickable(long value){
        putLong("ad_native_nearby_whole_clickable", value);
    }

    public long getAdVideoWatchInterval() {
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getAdVideoWatchInterval();
        }
        // Defaults to 0 when neither a response nor a stored value exists.
        return getLong("ad_video_watch_interval", 0);
    }

    public void setAdVideoWatchInterval(long value) {
        putLong("ad_video_watch_interval", value);
    }

    public long getNotVipMessaging(){
        // Read straight from the store, not from the ad response. The same holds for the messaging
        // and calling-page values below.
        return getLong("Not_VIP_messaging", 0);
    }

    public void setNotVipMessaging(long value){
        putLong("Not_VIP_messaging", value);
    }

    public long getVipMessaging(){
        return getLong("VIP_messaging", 0);
    }

    public void setVipMessaging(long value){
        putLong("VIP_messaging", value);
    }

    public long getVipShowCallingPage(){
        return getLong("vip_show_calling_page", 0);
    }

    public void setVipShowCallingPage(long value){
        putLong("vip_show_calling_page", value);
    }

    public long getNoneVipShowCallingPage(){
        return getLong("none_vip_show_calling_page", 0);
    }

    public void setNoneVipShowCallingPage(long value){
        putLong("none_vip_show_calling_page", value);
    }

    public long getGiftGuideToday(){
        // Counts gift guides shown since the last reset. It is reset only when the gift guide
        // switch is 1.
        return getLong("gift_guide_today", 0);
    }

    /**
     * Also stamps the current time, which shouldShowGiftGuide measures the interval from.
     */
    public void increaseGiftGuideToday(){
        putLong("gift_guide_today", getGiftGuideToday() + 1);
        setGiftGuideLastTime(System.currentTimeMillis());
    }

    public void resetGiftGuideToday(){
        putLong("gift_guide_today", 0);
        // Resetting the last time to 0 makes the elapsed time in shouldShowGiftGuide equal to the
        // current clock value, far larger than any interval.
        setGiftGuideLastTime(0);
    }

    public void setGiftGuideInterval(long mins){
        // Takes minutes and stores milliseconds: 5 becomes 300000. getGiftGuideInterval returns
        // milliseconds.
        putLong("gift_guide_interval", mins * 60 * 1000);
    }

    public long getGiftGuideInterval(){
        // Defaults to 1,200,000 ms, which is 20 minutes.
        return getLong("gift_guide_interval", 20 * 60 * 1000);
    }

    public void setGiftGuideLastTime(long time){
        putLong("gift_guide_last_time", time);
    }

    public long getGiftGuideLastTime(){
        return getLong("gift_guide_last_time", 0);
    }

    public void setGiftGuideSwitch(long value){
        putLong("gift_guide_switch", value);
    }

    public long getGiftGuideSwitch(){
        // Value 1 turns on the counted, timed mode in shouldShowGiftGuide. Any other value uses
        // the gift_guide_showed flag.
        return getLong("gift_guide_switch", 0);
    }

    public void setGiftGuideLimit(long value){
        putLong("gift_guide_limit", value);
    }

    public long getGiftGuideLimit() {
        // Defaults to one guide per day.
        return getLong("gift_guide_limit", 1);
    }

    public boolean shouldShowGiftGuide(){
        // Only a switch value of exactly 1 uses the daily count and the interval.
        if(getGiftGuideSwitch() == 1){
            if(getGiftGuideToday() < getGiftGuideLimit()){
                // Under the daily limit: only blocked while the interval since the last guide has not passed
                return System.currentTimeMillis() - getGiftGuideLastTime() < getGiftGuideInterval();
            }
            // At or above the daily limit this returns true. For example, with limit 1 and today 1
            // it skips the interval test.
            return true;
        }
        // With the switch not 1, the result is the stored flag, false until
        // setGiftGuideShowed(true).
        return getBoolean("gift_guide_showed", false);
    }

    /**
     * Mirrors the two modes of shouldShowGiftGuide. Under switch 1, a showing bumps the daily count
     * and stamps the current time; otherwise it sets the stored flag. Passing false only clears
     * the flag and leaves the daily count and last time untouched.
     */
    public void setGiftGuideShowed(boolean showed){
        if(showed){
            if(getGiftGuideSwitch() == 1){
                increaseGiftGuideToday();
            } else {
                putBoolean("gift_guide_showed", true);
            }
        } else {
            putBoolean("gift_guide_showed", false);
        }
    }

    public void setNearbyNativeBannerLimit(long value){
        putLong("nearby_native_banner_limit", value);
    }

    public long getNearbyNativeBannerLimit(){
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getNearbyNativeBannerLimit();
        }
        // The nearby banner limit, show and rate values prefer the ad response and fall back to
        // 10, 0 and 100 from the store.
        return getLong("nearby_native_banner_limit", 10);
    }

    public void setNearbyNativeBannerShow(long value){
        putLong("nearby_native_banner_show", value);
    }

    public long getNearbyNativeBannerShow(){
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getNearbyNativeBannerShow();
        }
        return getLong("nearby_native_banner_show", 0);
    }

    public void setNearbyNativeBannerRate(long value){
        putLong("nearby_native_banner_rate", value);
    }

    public long getNearbyNativeBannerRate(){
        AdConfigResponse response = adConfig;
        if(response != null){
            return response.getNearbyNativeBannerRate();
        }
        return getLong("nearby_native_banner_rate", 100);
    }

    public long getNearbyNativeBannerToday(){
        // Cleared daily by resetDailyStatsIfNewDay.
        return getLong("nearby_native_banner_today", 0);
    }

    public void resetNearbyNativeBannerToday(){
        putLong("nearby_native_banner_today", 0);
    }

    // Bonus task
    public void setBonusTaskTimeLimit(long value){
        // Zero and negative values are ignored, so the previous or default value stays. The other
        // bonus task setters follow the same rule.
        if(value > 0){
            putLong("bonus_task_time_limit", value);
        }
    }

    public long getBonusTaskTimeLimitMillis(){
        // Stored in seconds and returned in milliseconds. With nothing stored, 600 s gives 600000
        // ms; a stored 15 gives 15000 ms.
        return getLong("bonus_task_time_limit", 10 * 60) * 1000;
    }

    public void setBonusTaskMessageReceive(long value){
        if(value > 0){
            putLong("bonus_task_message_receive", value);
        }
    }

    public void setBonusTaskImageSend(long value){
        if(value > 0){
            putLong("bonus_task_image_send", value);
        }
    }

    public void setBonusTaskVoiceSend(long value){
        if(value > 0){
            putLong("bonus_task_voice_send", value);
        }
    }

    public void setBonusTaskAnchorReceive(long value){
        if(value > 0){
            putLong("key_bonus_task_anchor_receive", value);
        }
    }

    public long getBonusTaskMessageReceive(){
        // Defaults: 5 messages received, 1 image and 1 voice sent.
        return getLong("bonus_task_message_receive", 5);
    }

    public long getBonusTaskImageSend(){
        return getLong("bonus_task_image_send", 1);
    }

    public long getBonusTaskVoiceSend(){
        return getLong("bonus_task_voice_send", 1);
    }

    public void setBonusTaskRewardRate(long value){
        if(value > 0){
            putLong("bonus_task_reward_rate", value);
        }
    }

    public long getBonusTaskRewardRate(){
        // Defaults to 10 until a positive value is stored.
        return getLong("bonus_task_reward_rate", 10);
    }

    public void setRequestGiftInterval(long value){
        // Takes seconds and stores milliseconds: 3 becomes 3000.
        putLong("request_gift_interval", value * 1000);
    }

    public long getRequestGiftInterval(){
        // Defaults to 10000 ms, ten seconds.
        return getLong("request_gift_interval", 10 * 1000);
    }

    public void setPreloadGiftResBalance(long value){
        putLong("preload_gift_res_balance", value);
    }

    public long getPreloadGiftResBalance(){
        return getLong("preload_gift_res_balance", 50);
    }

    public void setResVersionGift(String value){
        putString("res_version_gift", value);
    }

    public String getResVersionGift(){
        // Defaults to the text "0.0" when no resource version is stored.
        return getString("res_version_gift", "0.0");
    }

    public void setMeAddEmailShow(long value){
        putLong("me_add_email_show", value);
    }

    public long getMeAddEmailShow(){
        return getLong("me_add_email_show", 0);
    }

    public void setRegisterAddEmailShow(long value){
        putLong("register_add_email_show", value);
    }

    public long getRegisterAddEmailShow(){
        return getLong("register_add_email_show", 0);
    }

    public void setRegisterAddEmailSkipShow(long value){
        putLong("register_add_email_skip_show", value);
    }

    public long getRegisterAddEmailSkipShow(){
        return getLong("register_add_email_skip_show", 0);
    }

    public void setPayStyle(long value){
        putLong("pay_style", value);
    }

    public int getPayStyle(){
        // The stored long is narrowed to int, so a value outside the int range wraps. The
        // subscription and wallet style getters do the same.
        return (int) getLong("pay_style", 0);
    }

    public void setSubscriptionStyle(long value){
        putLong("subscription_style", value);
    }

    public int getSubscriptionStyle(){
        return (int) getLong("subscription_style", 0);
    }

    public void setWalletsStyle(long value){
        putLong("wallets_style", value);
    }

    public int getWalletsStyle(){
        return (int) getLong("wallets_style", 0);
    }

    public void addPayNotify(String id){
        // Null when nothing has been stored yet, so a new list is started here.
        ArrayList<String> list = getPayNotifyList();
        if(list == null) list = new ArrayList<>();
        // An id already present is not added again. The whole list is then written back as JSON.
        if(!list.contains(id)) list.add(id);
        putString("pay_notify", new Gson().toJson(list));
    }

    public boolean isPayNotifyContained(String id){
        ArrayList<String> list = getPayNotifyList();
        // Nothing stored, malformed JSON or an empty list all answer false.
        if(list == null || list.size() == 0) return false;
        return list.contains(id);
    }

    /**
     * Shared reader for the pay notify ids. Gson returns null for the empty default, and malformed
     * JSON is caught and also gives null.
     */
    private ArrayList<String> getPayNotifyList(){
        ArrayList<String> payNotifyList = null;
        try {
            String json = getString("pay_notify", "");
            Gson g = new Gson();
            payNotifyList = g.fromJson(json, new TypeToken<ArrayList<String>>(){}.getType());
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return payNotifyList;
    }

    public long getVipBuyGemsDialogStyle() {
        // Defaults to 1 when unset.
        return getLong("vip_buy_gems_dialog_style", 1);
    }

    public void setVipBuyGemsDialogStyle(long value) {
        putLong("vip_buy_gems_dialog_style", value);
    }

    public long getNotifyTime(){
        return getLong("key_notify_time", 0);
    }

    public void setKeyNotifyTime(long time){
        putLong("key_notify_time", time);
    }

    // Fruit game switch
    public long getGameFruitSwitch(){
        return getLong("key_game_fruit_switch", 0);
    }

    public void setKeyGameFruitSwitch(long value){
        putLong("key_game_fruit_switch", value);
    }

    // Plane game switch
    public long getGamePlaneSwitch(){
        return getLong("key_game_plane_switch", 0);
    }

    public void setKeyGamePlaneSwitch(long value){
        putLong("key_game_plane_switch", value);
    }

    // Daily task switch
    public long getDailyTaskSwitch(){
        // The daily task switch defaults to 1, while the game switches around it default to 0.
        return getLong("key_daily_task_switch", 1);
    }

    public void setKeyDailyTaskSwitch(long value){
        putLong("key_daily_task_switch", value);
    }

    public long getKeyCatchFishSwitch(){
        return getLong("key_catch_fish_switch", 0);
    }

    public void setKeyCatchFishSwitch(long value){
        putLong("key_catch_fish_switch", value);
    }

    public void setShowRateDialog(boolean show){
        putBoolean("key_show_rate_dialog", show);
    }

    public void setKeyShowLevelDialogTime(long time){
        putLong("key_show_level_dialog_time", time);
    }

    public long getKeyShowLevelDialogTime(){
        return getLong("key_show_level_dialog_time", 0);
    }

    public int getAnnouncementId(){
        // Stored with putInt/getInt, unlike the long-based values around it, so it must be read
        // and written with matching int calls.
        return getInt("ANNOUNCEMENT_ID", 0);
    }

    public void setAnnouncementId(int id){
        putInt("ANNOUNCEMENT_ID", id);
    }

    public void setShowGuid(boolean guid){
        putBoolean("show_guid", guid);
    }

    public void setShowGuidHome(boolean guid){
        putBoolean("show_guid_home", guid);
    }

    public boolean isShowGuidHomeLive(){
        return getBoolean("key_show_guid_home_live", false);
    }

    public void setKeyShowGuidHomeLive(boolean guid){
        putBoolean("key_show_guid_home_live", guid);
    }

    public boolean isShowGuidHomeGirl(){
        return getBoolean("key_show_guid_home_girl", false);
    }

    public int getKeyShowRate(){
        return getInt("key_show_rate", 0);
    }

    public void setKeyShowRate(int rate){
        putInt("key_show_rate", rate);
    }

    public int getKeyShowRateVip(){
        return getInt("key_show_rate_vip", 0);
    }

    public void setKeyShowRateVip(int rate)  {
        putInt("key_show_rate_vip", rate);
    }

    public int getLastClickGemsPosition(){
        // -1 means no position has been stored yet. The VIP position getter below uses the same
        // sentinel.
        return getInt("key_last_click_gems_position", -1);
    }

    public void setKeyLastClickGemsPosition(int position){
        putInt("key_last_click_gems_position", position);
    }

    public void setKeyLastClickVipPosition(int position){
        putInt("key_last_click_vip_position", position);
    }

    public int getLastClickVipPosition(){
        return getInt("key_last_click_vip_position", -1);
    }

    public boolean isShowRateVipBoolean(){
        // The key is spelled "boolen". Renaming it would stop reading values already stored under
        // the old spelling.
        return getBoolean("key_show_rate_vip_boolen", false);
    }

    public void setKeyShowRateVipBoolean(boolean isShow){
        putBoolean("key_show_rate_vip_boolen", isShow);
    }

    public void setKeyRichBackUrl(String url){
        putString("key_rich_back_url", url);
    }

    public String getMediaSource(){
        return getString("key_media_source", "");
    }

    public void setMediaSource(String mediaSource){
        putString("key_media_source", mediaSource);
    }

    public void setLiveVideoInviteFirstMin(long value){
        putLong("live_video_invite_first_min", value);
    }

    public long getLiveVideoInviteFirstMin(){
        // First-invite defaults are 30 to 60, and interval defaults are 100 to 150. The setters do
        // not check that a minimum stays at or below its maximum.
        return getLong("live_video_invite_first_min", 30);
    }

    public void setLiveVideoInviteFirstMax(long value){
        putLong("live_video_invite_first_max", value);
    }

    public long getLiveVideoInviteFirstMax(){
        return getLong("live_video_invite_first_max", 60);
    }

    public void setLiveVideoInviteIntervalMin(long value){
        putLong("live_video_invite_interval_min", value);
    }

    public long getLiveVideoInviteIntervalMin(){
        return getLong("live_video_invite_interval_min", 100);
    }

    public void setLiveVideoInviteIntervalMax(long value){
        putLong("live_video_invite_interval_max", value);
    }

    public long getLiveVideoInviteIntervalMax(){
        return getLong("live_video_invite_interval_max", 150);
    }

    public void setLiveVideoInviteLimit(long value){
        putLong("live_video_invite_limit", value);
    }

    public long getLiveVideoInviteLimit(){
        // Compared with the daily count in getLiveVideoInviteToday, which resetDailyStatsIfNewDay
        // clears.
        return getLong("live_video_invite_limit", 5);
    }

    public void setLiveVideoInviteSwitch(long value){
        putLong("live_video_invite_switch", value);
    }

    public void setLiveVideoAnchorStartValue(long value){
        putLong("live_video_anchor_start", value);
    }

    public long getLiveVideoInviteSwitch(){
        return getLong("live_video_invite_switch", 0);
    }

    public long getLiveVideoInviteToday(){
        return getLong("live_video_invite_today", 0);
    }

    public void increaseLiveVideoInviteToday(){
        putLong("live_video_invite_today", getLiveVideoInviteToday() + 1);
    }

    public void resetLiveVideoInviteToday(){
        putLong("live_video_invite_today", 0);
    }

    public void setRoomCountdown(long value){
        putLong("room_countdown", value);
    }

    public long getRoomCountdown(){
        // Defaults to 86,400,000 ms, one day. The int product fits below Integer.MAX_VALUE before
        // widening to long.
        return getLong("room_countdown", 24 * 60 * 60 * 1000);
    }

    public void setRoomMusicNumLimit(long value){
        putLong("room_music_num_limit", value);
    }

    public long getRoomMusicNumLimit(){
        return getLong("room_music_num_limit", 100);
    }

    public void setRoomMusicTimeLimit(long value){
        putLong("room_music_time_limit", value);
    }

    public long getRoomMusicTimeLimit(){
        // Defaults: 100 for the music count limit and 5 for the time limit.
        return getLong("room_music_time_limit", 5);
    }

    public boolean isShowQuickCall(){
        return getBoolean("show_quick_call", false);
    }

    public void setShowQuickCall(boolean show){
        putBoolean("show_quick_call", show);
    }

    public boolean isShowFastCall(){
        return getBoolean("show_fast_call", false);
    }

    public void setShowFastCall(boolean show){
        putBoolean("show_fast_call", show);
    }

    public void setFeedbackUrl(String url){
        putString("feedback_url", url);
    }

    public String getFeedbackUrl(){
        String url = getString("feedback_url", "");
        // Null or empty stored values both fall back to the built-in form address with six
        // numbered placeholders, {0} through {5}.
        if(TextUtils.isEmpty(url)){
            url = "https://docs.google.com/forms/d/e/FORM_ID/viewform?usp=pp_url&entry.1696159737={0}&entry.276393223={1}&entry.1549210806={2}&entry.485428648={3}&entry.879531967={4}&entry.314104786={5}";
        }
        return url;
    }

    public void setFeedbackJson(String feedbackJson){
        putString("feed_back_json", feedbackJson);
    }

    public String getFeedbackJson(){
        // With nothing stored, the default JSON has a "result" array of two entries: one for
        // country "ar" with skipweb 3 and one for "all" with skipweb 4.
        return getString("feed_back_json", "{\"result\": [{ \"country\": \"ar\",\"skipweb\": 3,\"url\": \"support-arabic@chatapp.example\"},{ \"country\": \"all\",\"skipweb\": 4,\"url\": \"https://docs.google.com/forms/d/e/FORM_ID/viewform?usp=pp_url&entry.1696159737={0}&entry.276393223={1}&entry.1549210806={2}&entry.485428648={3}&entry.879531967={4}&entry.314104786={5}\"}]}");
    }

    public void resetDailyStatsIfNewDay(){
        // A new SimpleDateFormat is built on each call because the class is not thread-safe. It
        // uses the device's default time zone, so "today" is local.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        String today = format.format(new Date(System.currentTimeMillis()));
        // The dates are compared as yyyy/MM/dd strings. getLastAdInterDate is evaluated here and
        // stores today if no date exists, which makes the first call a no-op.
        if(TextUtils.isEmpty(today) || !today.equals(getLastAdInterDate())){
            // A new day: clear the daily counters
            putString("ad_inter_last", today);
            resetAdInterUserDetailToday();
            resetAdInterVipToday();
            resetAdInterFreeGemsToday();
            resetNearbyNativeBannerToday();
            resetLiveVideoInviteToday();
            resetSayHiFrequencyToday();
            // Turns the notify dialog flag back on every new day.
            setNotifyDialog(true);
            // The gift guide count and time are cleared only in the counted mode, so the
            // gift_guide_showed flag of the other mode survives day changes.
            if (getGiftGuideSwitch() == 1) {
                resetGiftGuideToday();
            }
        }
    }

    /**
     * When no date has been stored yet, this stores today and returns it. On a fresh install the
     * first resetDailyStatsIfNewDay call therefore finds the dates equal and resets nothing. The
     * counters still start from their defaults of 0.
     */
    public String getLastAdInterDate(){
        // Uses the same pattern and default zone as resetDailyStatsIfNewDay so the two strings
        // compare correctly.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        String date = getString("ad_inter_last", "");
        if(TextUtils.isEmpty(date)){
            date = format.format(new Date(System.currentTimeMillis()));
            putString("ad_inter_last", date);
        }
        return date;
    }

    public void setShowNotifyDialogUnreadCount(long showNotifyDialogUnreadCount){
        putLong("show_notify_dialog_unread_count", showNotifyDialogUnreadCount);
    }

    public long getShowNotifyDialogUnreadCount(){
        // Defaults to 30 when unset.
        return getLong("show_notify_dialog_unread_count", 30);
    }

    public float getLongitude(){
        // With no stored location, the longitude and latitude getters return fixed default
        // coordinates.
        return getFloat("key_longitude", 116.35585f);
    }

    public float getLatitude(){
        return getFloat("key_latitude", 40.077015f);
    }

    // Names the callers use for values stored above

    public UploadConfig getObsConfig(){
        // Returns the same cached UploadConfig object as getFileInfo, with the same non-null
        // guarantee.
        return getFileInfo();
    }

    public void setUser(UserInfo info){
        // Goes through setUserInfo, so the cache, the store and the GiftSender balance all update.
        setUserInfo(info);
    }

    public UserInfo getUser(){
        return getUserInfo();
    }

    public void setTagUserInfo(TagListResponse.UserInfo info){
        // Stores under key_version_info, like setVersionInfo.
        setVersionInfo(info);
    }

    public void setActivityBanner(ActivityBanner info){
        setSplashBannerInfo(info);
    }

    public String getAfStatus(){
        // Same value as getStatusValue, "" when unset. The next two getters likewise return the
        // media source and campaign.
        return getStatusValue();
    }

    public String getAfMediaSource(){
        return getMediaSource();
    }

    public String getAfCampaign(){
        return getCampaign();
    }

    public void setSubscribeEntrance(int position){
        // Stores the position under the last clicked VIP position key, which
        // getLastClickVipPosition reads.
        setKeyLastClickVipPosition(position);
    }

    public long getAdInterType(){
        // Returns the ad profile out type switch, which comes from the ad response when one is
        // set.
        return getAdProfileOutTypeSwitch();
    }

    /**
     * The room countdown in seconds; it is stored in milliseconds.
     */
    public long getRoomCountdownSeconds(){
        // Integer division drops the remainder: the default 86,400,000 ms gives 86,400, and 1500
        // ms gives 1.
        return getRoomCountdown() / 1000;
    }

    public void setRegisterStep(int step){
        // Stored as an int under key_register_step.
        putInt("key_register_step", step);
    }

    public void setNeedRegister(boolean needRegister){
        putBoolean("key_need_register", needRegister);
    }

    /**
     * The Google advertising id, "" until AppInitializer has read it.
     */
    public String getGaid(){
        return getString("key_gaid", "");
    }

    public void setGaid(String gaid){
        putString("key_gaid", gaid);
    }

    /**
     * A random id made on the first call and kept for the life of the install.
     */
    public String getInstallId(){
        String id = getString("key_install_id", "");
        if(TextUtils.isEmpty(id)){
            // A random UUID in the 36-character text form. It is written once, so later calls
            // return the same id until the app's data is cleared.
            id = java.util.UUID.randomUUID().toString();
            putString("key_install_id", id);
        }
        return id;
    }

    public long getCallFreeCount(){
        // Defaults to 0 when nothing is stored.
        return getLong("call_free_count", 0);
    }

    public void setEditContent(String content){
        putString("edit_content", content);
    }
}
