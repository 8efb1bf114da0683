/*
 * Converts the many user records the app receives (profiles, feeds, follow lists, rankings, seats,
 * visit records, live-call notifications and heartbeat replies) into the IMUser that the IM layer
 * uses. Each converter builds a new IMUser, copies the id, name, avatar, age and country fields
 * under whatever getter names the source type uses, and adds the current token read from the
 * DevicePrefs singleton. The converters differ in which fields they take from the source and which
 * they fix. Several force gender to 0, one fixes userType to 1, and a few blank or skip country
 * and age. Only some of them fill matchId, membership or recommendId.
 */
package com.torvivik.android.ui.message;

import androidx.annotation.NonNull;

import com.cloud.im.model.mediacall.livevideo.IMLiveVideoConnectNotify;
import com.cloud.im.user.IMUser;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.DetailsInfo;
import com.torvivik.android.model.response.FeedUserInfo;
import com.torvivik.android.model.response.FollowMeResponse;
import com.torvivik.android.model.response.FollowResponse;
import com.torvivik.android.model.response.HeartbeatResponse;
import com.torvivik.android.model.response.NearbyUser;
import com.torvivik.android.model.response.OnlineUser;
import com.torvivik.android.model.response.RecommendUserInfo;
import com.torvivik.android.model.response.SeatUser;
import com.torvivik.android.model.response.SeeMeResponse;
import com.torvivik.android.model.response.UserProfile;
import com.torvivik.android.model.response.live.LiveFeedItem;
import com.torvivik.android.model.response.VisitRecord;
import com.torvivik.android.ui.me.bean.AnchorMatchInfo;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.ui.rank.bean.RankData;

/**
 * Holds only static converters and no state of its own. Each call returns its own new IMUser, so
 * changing one result never affects another.
 */
public class ImMessageFactory {
    /**
     * Maps a UserInfo bean. It is the only converter that copies membership, and one of two, with
     * fromAnchorMatchInfo, that copies matchId.
     */
    public static IMUser fromUserBean(@NonNull UserInfo user) {
        IMUser imUser = new IMUser();
        imUser.setUid(user.getUid());
        // The token comes from DevicePrefs when the method is called, not from the source bean. An
        // IMUser built before the stored token changes keeps the older value.
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(user.getNickname());
        imUser.setAvatar(user.getAvatar());
        imUser.setGender(user.getGender());
        // Age is turned into text by String.valueOf, so an age of 25 is stored as "25".
        imUser.setAge(String.valueOf(user.getAge()));
        imUser.setCountry(user.getCountry());
        imUser.setCountryIcon(user.getCountryIcon());
        imUser.setUserType(user.getUserType());
        imUser.setMembership(user.getMembership());
        imUser.setMatchId(user.getMatchId());

        return imUser;
    }

    /**
     * Gender is copied from the source instead of being fixed, and neither matchId nor recommendId
     * is set. fromOrderRecord repeats these exact steps for the same input type.
     */
    public static IMUser fromDetailsInfo(@NonNull DetailsInfo user) {
        IMUser imUser = new IMUser();
        imUser.setUid(user.getUid());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(user.getNickname());
        imUser.setAvatar(user.getAvatar());
        imUser.setGender(user.getGender());
        imUser.setAge(String.valueOf(user.getAge()));
        imUser.setCountry(user.getCountry());
        imUser.setCountryIcon(user.getCountryIcon());
        imUser.setUserType(user.getUserType());

        return imUser;
    }

    /**
     * Same field names as UserInfo but no membership. matchId is carried over, so a chat opened
     * from a match keeps its match reference.
     */
    public static IMUser fromAnchorMatchInfo(@NonNull AnchorMatchInfo user) {
        IMUser imUser = new IMUser();
        imUser.setUid(user.getUid());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(user.getNickname());
        imUser.setAvatar(user.getAvatar());
        imUser.setGender(user.getGender());
        imUser.setAge(String.valueOf(user.getAge()));
        imUser.setCountry(user.getCountry());
        imUser.setCountryIcon(user.getCountryIcon());
        imUser.setUserType(user.getUserType());
        imUser.setMatchId(user.getMatchId());

        return imUser;
    }

    /**
     * The source names differ from IMUser. userId, userName, headPic, sex, nationalFlag and type
     * map onto uid, nickname, avatar, gender, countryIcon and userType. This is the only converter
     * that sets recommendId.
     */
    public static IMUser fromRecommendUserInfo(@NonNull RecommendUserInfo bean) {
        IMUser imUser = new IMUser();
        imUser.setUid(bean.getUserId());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(bean.getUserName());
        imUser.setAvatar(bean.getHeadPic());
        imUser.setGender(bean.getSex());
        imUser.setAge(String.valueOf(bean.getAge()));
        imUser.setCountry(bean.getCountry());
        imUser.setCountryIcon(bean.getNationalFlag());
        imUser.setUserType(bean.getType());
        imUser.setRecommendId(bean.getRecommendId());

        return imUser;
    }

    /**
     * The avatar comes from getRealPic rather than headPic. fromNearbyUser below applies the same
     * mapping to NearbyUser.
     */
    public static IMUser fromFeedUserInfo(@NonNull FeedUserInfo user) {
        IMUser imUser = new IMUser();
        imUser.setUid(user.getUserId());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(user.getUserName());
        imUser.setAvatar(user.getRealPic());
        imUser.setGender(user.getSex());
        imUser.setAge(String.valueOf(user.getAge()));
        imUser.setCountry(user.getCountry());
        imUser.setCountryIcon(user.getNationalFlag());
        imUser.setUserType(user.getType());

        return imUser;
    }

    public static IMUser fromNearbyUser(@NonNull NearbyUser user) {
        IMUser imUser = new IMUser();
        imUser.setUid(user.getUserId());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(user.getUserName());
        imUser.setAvatar(user.getRealPic());
        imUser.setGender(user.getSex());
        imUser.setAge(String.valueOf(user.getAge()));
        imUser.setCountry(user.getCountry());
        imUser.setCountryIcon(user.getNationalFlag());
        imUser.setUserType(user.getType());

        return imUser;
    }

    /**
     * Gender is not read from the source but fixed at 0. fromFollowMe, fromSeeMeUser,
     * fromLiveFeed, fromRankBean, fromSeatUser, fromVisitRecord, fromLiveNotify and fromOnlineUser
     * do the same, so code that branches on gender gets 0 for all these sources.
     */
    public static IMUser fromFollowResponse(@NonNull FollowResponse user) {
        IMUser imUser = new IMUser();
        imUser.setUid(user.getUserId());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(user.getUserName());
        imUser.setAvatar(user.getHeadPic());
        imUser.setGender(0);
        imUser.setAge(String.valueOf(user.getAge()));
        imUser.setCountry(user.getCountry());
        imUser.setCountryIcon(user.getNationalFlag());
        imUser.setUserType(user.getType());

        return imUser;
    }

    /**
     * Takes a single FollowMe entry nested in FollowMeResponse and maps it the same way as
     * fromFollowResponse.
     */
    public static IMUser fromFollowMe(@NonNull FollowMeResponse.FollowMe user) {
        IMUser imUser = new IMUser();
        imUser.setUid(user.getUserId());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(user.getUserName());
        imUser.setAvatar(user.getHeadPic());
        imUser.setGender(0);
        imUser.setAge(String.valueOf(user.getAge()));
        imUser.setCountry(user.getCountry());
        imUser.setCountryIcon(user.getNationalFlag());
        imUser.setUserType(user.getType());

        return imUser;
    }

    /**
     * Takes one SeeMeUser entry from SeeMeResponse. The mapping matches the follow converters,
     * with gender fixed at 0.
     */
    public static IMUser fromSeeMeUser(@NonNull SeeMeResponse.SeeMeUser user) {
        IMUser imUser = new IMUser();
        imUser.setUid(user.getUserId());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(user.getUserName());
        imUser.setAvatar(user.getHeadPic());
        imUser.setGender(0);
        imUser.setAge(String.valueOf(user.getAge()));
        imUser.setCountry(user.getCountry());
        imUser.setCountryIcon(user.getNationalFlag());
        imUser.setUserType(user.getType());

        return imUser;
    }

    /**
     * LiveFeedItem uses the same getter names as UserInfo (uid, nickname, avatar, countryIcon,
     * userType), but gender is still fixed at 0.
     */
    public static IMUser fromLiveFeed(@NonNull LiveFeedItem data) {
        IMUser imUser = new IMUser();
        imUser.setUid(data.getUid());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(data.getNickname());
        imUser.setAvatar(data.getAvatar());
        imUser.setGender(0);
        imUser.setAge(String.valueOf(data.getAge()));
        imUser.setCountry(data.getCountry());
        imUser.setCountryIcon(data.getCountryIcon());
        imUser.setUserType(data.getUserType());

        return imUser;
    }

    /**
     * Takes one entry of a RankData list. It uses headPic and nationalFlag like the follow
     * converters, with gender fixed at 0.
     */
    public static IMUser fromRankBean(@NonNull RankData.RankListBean bean) {
        IMUser imUser = new IMUser();
        imUser.setUid(bean.getUserId());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(bean.getUserName());
        imUser.setAvatar(bean.getHeadPic());
        imUser.setGender(0);
        imUser.setAge(String.valueOf(bean.getAge()));
        imUser.setCountry(bean.getCountry());
        imUser.setCountryIcon(bean.getNationalFlag());
        imUser.setUserType(bean.getType());

        return imUser;
    }

    /**
     * setAge is never called here, so age keeps whatever IMUser starts with. Country is set to an
     * empty string while countryIcon still comes from the seat user.
     */
    public static IMUser fromSeatUser(@NonNull SeatUser user) {
        IMUser imUser = new IMUser();
        imUser.setUid(user.getUserId());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(user.getUserName());
        imUser.setAvatar(user.getHeadPic());
        imUser.setGender(0);
        imUser.setCountry("");
        imUser.setCountryIcon(user.getCountryIcon());
        imUser.setUserType(user.getUserType());

        return imUser;
    }

    /**
     * Both country and countryIcon are blanked. Only id, name, avatar, age and userType come from
     * the visit record.
     */
    public static IMUser fromVisitRecord(@NonNull VisitRecord user) {
        IMUser imUser = new IMUser();
        imUser.setUid(user.getUid());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(user.getNickname());
        imUser.setAvatar(user.getAvatar());
        imUser.setGender(0);
        imUser.setAge(String.valueOf(user.getAge()));
        imUser.setCountry("");
        imUser.setCountryIcon("");
        imUser.setUserType(user.getUserType());

        return imUser;
    }

    /**
     * Reads the notification's public fields directly. fromUin becomes the uid and fromNickname
     * the nickname. userType is always 1, whatever the notification carries.
     */
    public static IMUser fromLiveNotify(@NonNull IMLiveVideoConnectNotify bean) {
        IMUser imUser = new IMUser();
        imUser.setUid(bean.fromUin);
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(bean.fromNickname);
        imUser.setAvatar(bean.avatar);
        imUser.setGender(0);
        imUser.setAge(String.valueOf(bean.age));
        imUser.setCountry(bean.country);
        imUser.setCountryIcon(bean.countryIcon);
        imUser.setUserType(1);

        return imUser;
    }

    /**
     * Same shape as fromFollowResponse, applied to OnlineUser.
     */
    public static IMUser fromOnlineUser(@NonNull OnlineUser user) {
        IMUser imUser = new IMUser();
        imUser.setUid(user.getUserId());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(user.getUserName());
        imUser.setAvatar(user.getHeadPic());
        imUser.setGender(0);
        imUser.setAge(String.valueOf(user.getAge()));
        imUser.setCountry(user.getCountry());
        imUser.setCountryIcon(user.getNationalFlag());
        imUser.setUserType(user.getType());

        return imUser;
    }

    /**
     * Identical mapping to fromDetailsInfo; any change here should be made there too.
     */
    public static IMUser fromOrderRecord(@NonNull DetailsInfo user) {
        IMUser imUser = new IMUser();
        imUser.setUid(user.getUid());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(user.getNickname());
        imUser.setAvatar(user.getAvatar());
        imUser.setGender(user.getGender());
        imUser.setAge(String.valueOf(user.getAge()));
        imUser.setCountry(user.getCountry());
        imUser.setCountryIcon(user.getCountryIcon());
        imUser.setUserType(user.getUserType());

        return imUser;
    }

    /**
     * Unlike the other headPic-based converters, gender here comes from getSex instead of being
     * fixed at 0.
     */
    public static IMUser fromUserProfile(@NonNull UserProfile user) {
        IMUser imUser = new IMUser();
        imUser.setUid(user.getUserId());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(user.getUserName());
        imUser.setAvatar(user.getHeadPic());
        imUser.setGender(user.getSex());
        imUser.setAge(String.valueOf(user.getAge()));
        imUser.setCountry(user.getCountry());
        imUser.setCountryIcon(user.getNationalFlag());
        imUser.setUserType(user.getType());

        return imUser;
    }

    /**
     * The avatar comes from getRealPic rather than an avatar getter; sex, nationalFlag and type
     * map as in fromUserProfile.
     */
    public static IMUser fromHeartbeatResponse(@NonNull HeartbeatResponse user) {
        IMUser imUser = new IMUser();
        imUser.setUid(user.getUserId());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        imUser.setNickname(user.getUserName());
        imUser.setAvatar(user.getRealPic());
        imUser.setGender(user.getSex());
        imUser.setAge(String.valueOf(user.getAge()));
        imUser.setCountry(user.getCountry());
        imUser.setCountryIcon(user.getNationalFlag());
        imUser.setUserType(user.getType());

        return imUser;
    }
}
