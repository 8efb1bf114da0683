/*
 * Declares the app server's endpoints for Retrofit, which generates the implementation. Each
 * method returns an RxJava Observable that posts only when subscribed and posts again on each new
 * subscription, and each reply arrives as a BaseResponse around the endpoint's payload type. Form
 * methods write each argument as its decimal or text value under the name in its @Field
 * annotation. The five multipart uploads instead put their credential strings in the URL query and
 * send the file as one part, and several query names match fields that AuthTokenProvider fills. No
 * method keeps state between calls.
 */
package com.torvivik.android.network.interception;

import com.cloud.im.http.model.IMGiftBean;
import com.cloud.im.http.model.IMLiveGiftList;
import com.cloud.im.model.notify.PayNotify;
import com.torvivik.android.model.response.AccountResponse;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.ActivityBanner;
import com.torvivik.android.model.response.AdBanner;
import com.torvivik.android.model.response.AdConfigResponse;
import com.torvivik.android.model.response.AdLimitResponse;
import com.torvivik.android.model.response.AdRewardResponse;
import com.torvivik.android.model.response.BeckoningStartResponse;
import com.torvivik.android.model.response.ChannelList;
import com.torvivik.android.model.response.CheckInConfigResponse;
import com.torvivik.android.model.response.CheckInRewardResponse;
import com.torvivik.android.model.response.ConfigData;
import com.torvivik.android.model.response.ContentItem;
import com.torvivik.android.model.response.ContributorResponse;
import com.torvivik.android.model.response.Country;
import com.torvivik.android.model.response.CountryResponse;
import com.torvivik.android.model.response.DetailsInfo;
import com.torvivik.android.model.response.FollowMeResponse;
import com.torvivik.android.model.response.FollowResponse;
import com.torvivik.android.model.response.GiftInfo;
import com.torvivik.android.model.response.GiftListResponse;
import com.torvivik.android.model.response.GiftRecordResponse;
import com.torvivik.android.model.response.HotData;
import com.torvivik.android.model.response.IMAnchorResponse;
import com.torvivik.android.model.response.InBuyResponse;
import com.torvivik.android.model.response.InterWalletInfo;
import com.torvivik.android.model.response.LevelInfo;
import com.torvivik.android.model.response.LimitGemsResponse;
import com.torvivik.android.model.response.LiveInfo;
import com.torvivik.android.model.response.LivePriceResponse;
import com.torvivik.android.model.response.MessageVersionResponse;
import com.torvivik.android.model.response.NearbyUser;
import com.torvivik.android.model.response.NineLuckyPanelInfo;
import com.torvivik.android.model.response.NineLuckyPanelReward;
import com.torvivik.android.model.response.OnlineUser;
import com.torvivik.android.model.response.OpenAppResponse;
import com.torvivik.android.model.response.Order;
import com.torvivik.android.model.response.PayResult;
import com.torvivik.android.model.response.PayUrlResponse;
import com.torvivik.android.model.response.PrepareRoomResponse;
import com.torvivik.android.model.response.PriceResponse;
import com.torvivik.android.model.response.RankResponse;
import com.torvivik.android.model.response.RePayResponse;
import com.torvivik.android.model.response.RecommendUserInfo;
import com.torvivik.android.model.response.RecordingInfo;
import com.torvivik.android.model.response.RewardListResult;
import com.torvivik.android.model.response.RoomInfoResponse;
import com.torvivik.android.model.response.RoomListResponse;
import com.torvivik.android.model.response.RoomTopicResponse;
import com.torvivik.android.model.response.SeatListResponse;
import com.torvivik.android.model.response.SeatUser;
import com.torvivik.android.model.response.SeeMeResponse;
import com.torvivik.android.model.response.SignInResult;
import com.torvivik.android.model.response.StreamStartResponse;
import com.torvivik.android.model.response.SubscriptionProduct;
import com.torvivik.android.model.response.SystemMessage;
import com.torvivik.android.model.response.TabInfo;
import com.torvivik.android.model.response.TaskListResponse;
import com.torvivik.android.model.response.TranslateResponse;
import com.torvivik.android.model.response.UserInfoResponse;
import com.torvivik.android.model.response.UserProfile;
import com.torvivik.android.model.response.WalletsResponse;
import com.torvivik.android.model.response.live.LiveFeedItem;
import com.torvivik.android.net.response.SyncResData;
import com.torvivik.android.net.response.VideoRewardResponse;
import com.torvivik.android.net.response.v1.SignInFinishResult;
import com.torvivik.android.ui.adsgetcoin.entity.AdItem;
import com.torvivik.android.ui.adsgetcoin.entity.WatchStatus;
import com.torvivik.android.ui.common.UploadConfig;
import com.torvivik.android.ui.me.bean.AnchorMatchInfo;
import com.torvivik.android.ui.me.bean.PointsRecord;
import com.torvivik.android.ui.me.bean.TagListResponse;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.ui.rank.bean.RankData;
import com.torvivik.android.ui.register.bean.RegisterBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The app server's API. Every call is one POST under api/ named after the method. Form calls send
 * a random "uuid" and the client "timestamp" with their own fields; uploads are multipart with
 * the caller's credentials in the query.
 */
public interface ServerService {
    /**
     * The email goes in one field beside uuid and timestamp; Retrofit leaves a null email out of
     * the form rather than sending it as text.
     */
    @FormUrlEncoded
    @POST("api/addEmail")
    Observable<BaseResponse<String>> addEmail(@Field("email") String email, @Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Sends the content as a single field that Retrofit URL-encodes, so spaces and symbols in the
     * text arrive intact.
     */
    @FormUrlEncoded
    @POST("api/addQuickReply")
    Observable<BaseResponse<String>> addQuickReply(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("content") String content);

    /**
     * userId is a long and type an int; both are written into the form as decimal text, for
     * example 42 becomes "42".
     */
    @FormUrlEncoded
    @POST("api/addReport")
    Observable<BaseResponse<String>> addReport(@Field("userId") long userId, @Field("content") String content,
            @Field("type") int type, @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * All tags travel in one String field; any joining or splitting of several tags happens
     * outside this interface.
     */
    @FormUrlEncoded
    @POST("api/addTag")
    Observable<BaseResponse<String>> addTag(@Field("tags") String tags, @Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * The int type is passed through unchanged as the "type" field; the reply's payload is a List
     * of AdBanner.
     */
    @FormUrlEncoded
    @POST("api/bannerList")
    Observable<BaseResponse<List<AdBanner>>> bannerList(@Field("type") int type, @Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Needs only the common uuid and timestamp fields, so two subscriptions send bodies that
     * differ only in those two values.
     */
    @FormUrlEncoded
    @POST("api/beckoningStart")
    Observable<BaseResponse<BeckoningStartResponse>> beckoningStart(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * A null push token is left out of the form by Retrofit rather than sent as text, so a device
     * with one kind of token can pass null for the other two.
     */
    @FormUrlEncoded
    @POST("api/bindToken")
    Observable<BaseResponse<String>> bindToken(@Field("uuid") String uuid, @Field("timestamp") long timestamp,
            @Field("fcmToken") String fcmToken, @Field("huaweiToken") String huaweiToken,
            @Field("xiaomiToken") String xiaomiToken, @Field("netType") String netType,
            @Field("model") String model, @Field("deviceInfo") String deviceInfo);

    /**
     * Payload is ConfigData; because the Observable is cold, nothing is posted until something
     * subscribes to it.
     */
    @FormUrlEncoded
    @POST("api/configInfo")
    Observable<BaseResponse<ConfigData>> configInfo(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * This form carries a type field that removeConcerns does not send; removeConcerns takes only
     * the targetId with uuid and timestamp.
     */
    @FormUrlEncoded
    @POST("api/createConcerns")
    Observable<BaseResponse<String>> createConcerns(@Field("targetId") long targetId,
            @Field("uuid") String uuid, @Field("timestamp") long timestamp, @Field("type") int type);

    /**
     * Unlike most form calls it sends no uuid or timestamp field; the caller's time goes under the
     * name "time" with receipt, signature, transactionId, source and extra.
     */
    @FormUrlEncoded
    @POST("api/createOrder")
    Observable<BaseResponse<String>> createOrder(@Field("receipt") String receipt,
            @Field("signature") String signature, @Field("transactionId") String transactionId,
            @Field("time") long time, @Field("source") String source, @Field("extra") String extra);

    /**
     * The reply's payload is a PayResult, and position is sent as a String here, while updateRoom
     * sends position as a long.
     */
    @FormUrlEncoded
    @POST("api/createRoom")
    Observable<BaseResponse<PayResult>> createRoom(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("type") int type, @Field("entityId") int entityId,
            @Field("entityType") int entityType, @Field("position") String position,
            @Field("duration") int duration);

    /**
     * Pages through ContributorResponse entries by page and size for one roomId; weekly posts the
     * same fields to its own path.
     */
    @FormUrlEncoded
    @POST("api/daily")
    Observable<BaseResponse<ArrayList<ContributorResponse>>> daily(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("roomId") long roomId, @Field("page") int page,
            @Field("size") int size);

    /**
     * Takes the orderId as a String, while repay takes orderNo as an int; the reply's payload is
     * typed as a String.
     */
    @FormUrlEncoded
    @POST("api/deletePayNotify")
    Observable<BaseResponse<String>> deletePayNotify(@Field("orderId") String orderId,
            @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * Payload is a NineLuckyPanelReward, while getLuckyPanel on its own path returns a
     * NineLuckyPanelInfo; each subscription posts a fresh request.
     */
    @FormUrlEncoded
    @POST("api/drawLuckyPanel")
    Observable<BaseResponse<NineLuckyPanelReward>> drawLuckyPanel(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * productSku is an int field here, whereas exchangeVIP posts its int under the name productId.
     */
    @FormUrlEncoded
    @POST("api/exchange")
    Observable<BaseResponse<String>> exchange(@Field("uuid") String uuid, @Field("timestamp") long timestamp,
            @Field("productSku") int productSku);

    /**
     * The only field beyond uuid and timestamp is the int productId.
     */
    @FormUrlEncoded
    @POST("api/exchangeVIP")
    Observable<BaseResponse<String>> exchangeVIP(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("productId") int productId);

    /**
     * Sends liveId as a long beside the common fields; the reply's payload is typed as a String.
     */
    @FormUrlEncoded
    @POST("api/exitLive")
    Observable<BaseResponse<String>> exitLive(@Field("uuid") String uuid, @Field("timestamp") long timestamp,
            @Field("liveId") long liveId);

    /**
     * Returns an AnchorMatchInfo, while userFastMatch, on a separate path, returns a UserInfo.
     */
    @FormUrlEncoded
    @POST("api/fastMatch")
    Observable<BaseResponse<AnchorMatchInfo>> fastMatch(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Retrofit sends the path text exactly as written, so changing its spelling would change the
     * endpoint reached; img is a single String.
     */
    @FormUrlEncoded
    @POST("api/feedbackRequst")
    Observable<BaseResponse<String>> feedbackRequst(@Field("type") String type,
            @Field("content") String content, @Field("contact") String contact, @Field("img") String img,
            @Field("version") String version, @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * Payload type is UploadConfig from the ui.common package; only the common fields are sent.
     */
    @FormUrlEncoded
    @POST("api/fileInfo")
    Observable<BaseResponse<UploadConfig>> fileInfo(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Posts accountId, type and version with the common fields; streamPrepare also replies with an
     * AccountResponse payload.
     */
    @FormUrlEncoded
    @POST("api/getAccount")
    Observable<BaseResponse<AccountResponse>> getAccount(@Field("accountId") long accountId,
            @Field("type") int type, @Field("uuid") String uuid, @Field("timestamp") long timestamp,
            @Field("version") String version);

    /**
     * Page and size are plain ints passed through unchanged; this interface applies no bounds, so
     * 0 or negative values reach the server as written.
     */
    @FormUrlEncoded
    @POST("api/getAdList")
    Observable<BaseResponse<ArrayList<AdItem>>> getAdList(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("page") int page, @Field("size") int size);

    /**
     * Only the common fields are sent; the reward's details come back in the AdRewardResponse
     * payload.
     */
    @FormUrlEncoded
    @POST("api/getAdReward")
    Observable<BaseResponse<AdRewardResponse>> getAdReward(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Payload is a TaskListResponse; rewardAnchorTask posts an int taskId to its own path.
     */
    @FormUrlEncoded
    @POST("api/getAnchorTask")
    Observable<BaseResponse<TaskListResponse>> getAnchorTask(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Mixes an int id, a String url, an int type and an int progress; the payload is a
     * RoomListResponse.
     */
    @FormUrlEncoded
    @POST("api/getAudioFragmentList")
    Observable<BaseResponse<RoomListResponse>> getAudioFragmentList(@Field("id") int id,
            @Field("url") String url, @Field("type") int type, @Field("progress") int progress,
            @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * Pages with size and offset instead of the page field that other lists use; the four charmer
     * and hero rankings share this signature and the RankData payload.
     */
    @FormUrlEncoded
    @POST("api/getCharmersDaily")
    Observable<BaseResponse<RankData>> getCharmersDaily(@Field("size") int size, @Field("offset") int offset,
            @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * Same fields as getCharmersDaily, posted to the weekly path.
     */
    @FormUrlEncoded
    @POST("api/getCharmersWeekly")
    Observable<BaseResponse<RankData>> getCharmersWeekly(@Field("size") int size, @Field("offset") int offset,
            @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * Payload is a LivePriceResponse; updateChatPrice sends a new price as an int to its own path.
     */
    @FormUrlEncoded
    @POST("api/getChatPrice")
    Observable<BaseResponse<LivePriceResponse>> getChatPrice(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Returns an ArrayList of Country, while requestLiveCountry returns CountryResponse items from
     * another path.
     */
    @FormUrlEncoded
    @POST("api/getCountryList")
    Observable<BaseResponse<ArrayList<Country>>> getCountryList(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Returns a DetailsInfo for a long userId; getDetailsInfo, despite the similar name, returns a
     * SeatUser and also needs a roomId.
     */
    @FormUrlEncoded
    @POST("api/getDetails")
    Observable<BaseResponse<DetailsInfo>> getDetails(@Field("userId") long userId, @Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * roomId and userId are both longs, placed after the common fields.
     */
    @FormUrlEncoded
    @POST("api/getDetailsInfo")
    Observable<BaseResponse<SeatUser>> getDetailsInfo(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("userId") long userId, @Field("roomId") long roomId);

    /**
     * Payload is a list of FollowResponse, while getFollowMe with the same four fields returns one
     * FollowMeResponse object.
     */
    @FormUrlEncoded
    @POST("api/getFollow")
    Observable<BaseResponse<ArrayList<FollowResponse>>> getFollow(@Field("page") int page,
            @Field("size") int size, @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * The payload is a single FollowMeResponse rather than a list, though paging fields are still
     * sent.
     */
    @FormUrlEncoded
    @POST("api/getFollowMe")
    Observable<BaseResponse<FollowMeResponse>> getFollowMe(@Field("page") int page, @Field("size") int size,
            @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * Same signature as the charmer rankings, on the hero daily path.
     */
    @FormUrlEncoded
    @POST("api/getHerosDaily")
    Observable<BaseResponse<RankData>> getHerosDaily(@Field("size") int size, @Field("offset") int offset,
            @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * Weekly variant of getHerosDaily with identical fields and the RankData payload.
     */
    @FormUrlEncoded
    @POST("api/getHerosWeekly")
    Observable<BaseResponse<RankData>> getHerosWeekly(@Field("size") int size, @Field("offset") int offset,
            @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * Adds an int regionType to page and size; the payload is one HotData object rather than a
     * list.
     */
    @FormUrlEncoded
    @POST("api/getHotList")
    Observable<BaseResponse<HotData>> getHotList(@Field("page") int page, @Field("size") int size,
            @Field("regionType") int regionType, @Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Payload is an ArrayList of IMAnchorResponse; no paging fields are sent.
     */
    @FormUrlEncoded
    @POST("api/getIMAnchorList")
    Observable<BaseResponse<ArrayList<IMAnchorResponse>>> getIMAnchorList(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * channelId is an int; getSubscriptionProduct posts the same three fields to its own path.
     */
    @FormUrlEncoded
    @POST("api/getInBuyProduct")
    Observable<BaseResponse<ArrayList<InBuyResponse>>> getInBuyProduct(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("channelId") int channelId);

    /**
     * Payload is an ArrayList of NearbyUser, paged by page and size.
     */
    @FormUrlEncoded
    @POST("api/getLocationList")
    Observable<BaseResponse<ArrayList<NearbyUser>>> getLocationList(@Field("page") int page,
            @Field("size") int size, @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * Only the common fields are sent; the NineLuckyPanelInfo comes back as the payload.
     */
    @FormUrlEncoded
    @POST("api/getLuckyPanel")
    Observable<BaseResponse<NineLuckyPanelInfo>> getLuckyPanel(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Sends status and page but no size field, so this call does not choose the page length.
     */
    @FormUrlEncoded
    @POST("api/getOrder")
    Observable<BaseResponse<ArrayList<Order>>> getOrder(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("status") int status, @Field("page") int page);

    /**
     * Payload is a List of PayNotify from the IM library's notify model.
     */
    @FormUrlEncoded
    @POST("api/getPayNotify")
    Observable<BaseResponse<List<PayNotify>>> getPayNotify(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Payload is a PriceResponse; only the common fields are sent.
     */
    @FormUrlEncoded
    @POST("api/getPrice")
    Observable<BaseResponse<PriceResponse>> getPrice(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * The path and method are named getSeeYou while the payload type is SeeMeResponse; page and
     * size follow the common fields.
     */
    @FormUrlEncoded
    @POST("api/getSeeYou")
    Observable<BaseResponse<SeeMeResponse>> getSeeYou(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("page") int page, @Field("size") int size);

    /**
     * Payload is a WatchStatus from the adsgetcoin entities; only uuid and timestamp are sent.
     */
    @FormUrlEncoded
    @POST("api/getStatus")
    Observable<BaseResponse<WatchStatus>> getStatus(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Same three fields as getInBuyProduct, returning SubscriptionProduct items instead.
     */
    @FormUrlEncoded
    @POST("api/getSubscriptionProduct")
    Observable<BaseResponse<ArrayList<SubscriptionProduct>>> getSubscriptionProduct(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("channelId") int channelId);

    /**
     * Returns RoomTopicResponse items for the int type passed.
     */
    @FormUrlEncoded
    @POST("api/getTopics")
    Observable<BaseResponse<ArrayList<RoomTopicResponse>>> getTopics(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("type") int type);

    /**
     * Payload is a LevelInfo; only the common fields are sent.
     */
    @FormUrlEncoded
    @POST("api/getUpgradeTaskInfo")
    Observable<BaseResponse<LevelInfo>> getUpgradeTaskInfo(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * day is sent as a String, so its format is whatever the caller builds; page and size are
     * ints.
     */
    @FormUrlEncoded
    @POST("api/getWalletBill")
    Observable<BaseResponse<ArrayList<PointsRecord>>> getWalletBill(@Field("page") int page,
            @Field("size") int size, @Field("uuid") String uuid, @Field("timestamp") long timestamp,
            @Field("day") String day);

    /**
     * Payload is an ArrayList of InterWalletInfo.
     */
    @FormUrlEncoded
    @POST("api/getWalletCriteriaList")
    Observable<BaseResponse<ArrayList<InterWalletInfo>>> getWalletCriteriaList(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Unlike most calls it also puts token and userId into the form itself, both as Strings;
     * version is a String and page and type are ints.
     */
    @FormUrlEncoded
    @POST("api/giftRankDex")
    Observable<BaseResponse<ArrayList<UserProfile>>> giftRankDex(@Field("token") String token,
            @Field("userId") String userId, @Field("version") String version, @Field("page") int page,
            @Field("type") int type, @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * Also carries token and userId as form fields; the payload is an ArrayList of GiftInfo.
     */
    @FormUrlEncoded
    @POST("api/giftTabList")
    Observable<BaseResponse<ArrayList<GiftInfo>>> giftTabList(@Field("token") String token,
            @Field("userId") String userId, @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * targetId is a String here, though createConcerns and removeConcerns send targetId as a long.
     */
    @FormUrlEncoded
    @POST("api/inviteRecommend")
    Observable<BaseResponse<OnlineUser>> inviteRecommend(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("targetId") String targetId);

    /**
     * payType is an int; the payload is a LimitGemsResponse.
     */
    @FormUrlEncoded
    @POST("api/limitGems")
    Observable<BaseResponse<LimitGemsResponse>> limitGems(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("payType") int payType);

    /**
     * Payload is a LiveInfo; only the common fields are sent.
     */
    @FormUrlEncoded
    @POST("api/liveInfo")
    Observable<BaseResponse<LiveInfo>> liveInfo(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * userId is a String in this call, and category, tags and greeting are separate String fields.
     */
    @FormUrlEncoded
    @POST("api/messageAdd")
    Observable<BaseResponse<String>> messageAdd(@Field("userId") String userId,
            @Field("category") String category, @Field("tags") String tags,
            @Field("greeting") String greeting, @Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * userId is an int here, not a long, so an id above Integer.MAX_VALUE cannot be passed; paging
     * uses offset and size.
     */
    @FormUrlEncoded
    @POST("api/messageList")
    Observable<BaseResponse<ArrayList<SystemMessage>>> messageList(@Field("userId") int userId,
            @Field("offset") int offset, @Field("size") int size, @Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Posts an int userType; the payload is a MessageVersionResponse.
     */
    @FormUrlEncoded
    @POST("api/messageStatus")
    Observable<BaseResponse<MessageVersionResponse>> messageStatus(@Field("userType") int userType,
            @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * Its UserInfoResponse payload pairs a total with the ranking items of the page chosen by page
     * and size for roomId.
     */
    @FormUrlEncoded
    @POST("api/onlineUsers")
    Observable<BaseResponse<UserInfoResponse>> onlineUsers(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("roomId") long roomId, @Field("page") int page,
            @Field("size") int size);

    /**
     * Sends userId as a long; the payload is an OpenAppResponse.
     */
    @FormUrlEncoded
    @POST("api/openApp")
    Observable<BaseResponse<OpenAppResponse>> openApp(@Field("userId") long userId,
            @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * channelType is an int; the payload is a ChannelList.
     */
    @FormUrlEncoded
    @POST("api/paymentConfig")
    Observable<BaseResponse<ChannelList>> paymentConfig(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("channelType") int channelType);

    /**
     * Posts checkCode, productId, source and an int dialog; the PayUrlResponse payload differs
     * from createOrder's String reply.
     */
    @FormUrlEncoded
    @POST("api/pCreateOrder")
    Observable<BaseResponse<PayUrlResponse>> pCreateOrder(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("checkCode") String checkCode,
            @Field("productId") int productId, @Field("source") String source, @Field("dialog") int dialog);

    /**
     * Only the common fields are sent; the payload is a PrepareRoomResponse.
     */
    @FormUrlEncoded
    @POST("api/prepareRoom")
    Observable<BaseResponse<PrepareRoomResponse>> prepareRoom(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * The text is one URL-encoded form field, so line breaks and symbols in it survive the trip.
     */
    @FormUrlEncoded
    @POST("api/profileMeAbout")
    Observable<BaseResponse<String>> profileMeAbout(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("text") String text);

    /**
     * black is an int sent as decimal text; requestBlackList returns blocked ids as a List of
     * Long.
     */
    @FormUrlEncoded
    @POST("api/pullBlack")
    Observable<BaseResponse<String>> pullBlack(@Field("uuid") String uuid, @Field("timestamp") long timestamp,
            @Field("userId") long userId, @Field("black") int black);

    /**
     * handled is a boolean, which Retrofit writes as the text true or false.
     */
    @FormUrlEncoded
    @POST("api/pushReport")
    Observable<BaseResponse<String>> pushReport(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("target") String target,
            @Field("handled") boolean handled);

    /**
     * The path begins with a capital Q, matching the method name; ids is one String, so several
     * ids must already be encoded in it.
     */
    @FormUrlEncoded
    @POST("api/QuickReplyDelete")
    Observable<BaseResponse<String>> QuickReplyDelete(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("ids") String ids);

    /**
     * Sends an int tabId; the TabInfo list comes from requestQuickTabList.
     */
    @FormUrlEncoded
    @POST("api/QuickReplyList")
    Observable<BaseResponse<ArrayList<ContentItem>>> QuickReplyList(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("tabId") int tabId);

    /**
     * Payload is a single GiftRecordResponse for roomId, paged by page and size.
     */
    @FormUrlEncoded
    @POST("api/records")
    Observable<BaseResponse<GiftRecordResponse>> records(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("roomId") long roomId, @Field("page") int page,
            @Field("size") int size);

    /**
     * The path spelling is sent exactly as written; the payload is a WalletsResponse.
     */
    @FormUrlEncoded
    @POST("api/reedEmProductList")
    Observable<BaseResponse<WalletsResponse>> reedEmProductList(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Takes only targetId beside the common fields, with no type field.
     */
    @FormUrlEncoded
    @POST("api/removeConcerns")
    Observable<BaseResponse<String>> removeConcerns(@Field("targetId") long targetId,
            @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * Replies with a Long payload; status is an int sent with the long roomId.
     */
    @FormUrlEncoded
    @POST("api/renew")
    Observable<BaseResponse<Long>> renew(@Field("uuid") String uuid, @Field("timestamp") long timestamp,
            @Field("roomId") long roomId, @Field("status") int status);

    /**
     * orderNo is an int; the payload is a RePayResponse.
     */
    @FormUrlEncoded
    @POST("api/repay")
    Observable<BaseResponse<RePayResponse>> repay(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("orderNo") int orderNo);

    /**
     * Payload is an AdConfigResponse; only the common fields are sent.
     */
    @FormUrlEncoded
    @POST("api/requestAdConfig")
    Observable<BaseResponse<AdConfigResponse>> requestAdConfig(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Returns an ArrayList of RecommendUserInfo with no paging fields.
     */
    @FormUrlEncoded
    @POST("api/requestAnchorInvite")
    Observable<BaseResponse<ArrayList<RecommendUserInfo>>> requestAnchorInvite(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Payload is a RecordingInfo; requestAnchorRecordReport is the call that sends a recordPath
     * and duration.
     */
    @FormUrlEncoded
    @POST("api/requestAnchorRecordConfig")
    Observable<BaseResponse<RecordingInfo>> requestAnchorRecordConfig(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * recordPath is a String and duration an int; the reply's payload is a String.
     */
    @FormUrlEncoded
    @POST("api/requestAnchorRecordReport")
    Observable<BaseResponse<String>> requestAnchorRecordReport(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("recordPath") String recordPath,
            @Field("duration") int duration);

    /**
     * Payload is an ArrayList of String.
     */
    @FormUrlEncoded
    @POST("api/requestAuditIMGlist")
    Observable<BaseResponse<ArrayList<String>>> requestAuditIMGlist(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * An int type is written first, before uuid and timestamp.
     */
    @FormUrlEncoded
    @POST("api/requestAuthMessage")
    Observable<BaseResponse<String>> requestAuthMessage(@Field("type") int type, @Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Also sends a long uid field besides uuid and timestamp; the payload is a List of Long.
     */
    @FormUrlEncoded
    @POST("api/requestBlackList")
    Observable<BaseResponse<List<Long>>> requestBlackList(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("uid") long uid);

    /**
     * Payload is a CheckInConfigResponse.
     */
    @FormUrlEncoded
    @POST("api/requestCheckInConfig")
    Observable<BaseResponse<CheckInConfigResponse>> requestCheckInConfig(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Payload is a SignInFinishResult holding days and status as ints.
     */
    @FormUrlEncoded
    @POST("api/requestCheckInFinish")
    Observable<BaseResponse<SignInFinishResult>> requestCheckInFinish(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * enabled is an int, not a boolean, unlike pushReport's handled field.
     */
    @FormUrlEncoded
    @POST("api/requestCheckInRemind")
    Observable<BaseResponse<String>> requestCheckInRemind(@Field("pushToken") String pushToken,
            @Field("enabled") int enabled, @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * Payload is a CheckInRewardResponse.
     */
    @FormUrlEncoded
    @POST("api/requestCheckInReward")
    Observable<BaseResponse<CheckInRewardResponse>> requestCheckInReward(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Both this and requestGiftChatList reply with a GiftListResponse and send only the common
     * fields.
     */
    @FormUrlEncoded
    @POST("api/requestGiftAllList")
    Observable<BaseResponse<GiftListResponse>> requestGiftAllList(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Same reply type as requestGiftAllList, from its own path.
     */
    @FormUrlEncoded
    @POST("api/requestGiftChatList")
    Observable<BaseResponse<GiftListResponse>> requestGiftChatList(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Payload is an ArrayList of CountryResponse.
     */
    @FormUrlEncoded
    @POST("api/requestLiveCountry")
    Observable<BaseResponse<ArrayList<CountryResponse>>> requestLiveCountry(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * updateTime is an int while timestamp is a long; a null country is left out of the form, and
     * each payload item is a LiveFeedItem.
     */
    @FormUrlEncoded
    @POST("api/requestLiveFeed")
    Observable<BaseResponse<ArrayList<LiveFeedItem>>> requestLiveFeed(@Field("updateTime") int updateTime,
            @Field("country") String country, @Field("uuid") String uuid, @Field("timestamp") long timestamp);

    /**
     * Payload is the IM library's IMLiveGiftList; syncRes instead returns IMLiveGiftBean items
     * inside SyncResData.
     */
    @FormUrlEncoded
    @POST("api/requestLiveGiftList")
    Observable<BaseResponse<IMLiveGiftList>> requestLiveGiftList(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Payload is a StreamStartResponse.
     */
    @FormUrlEncoded
    @POST("api/requestLiveStart")
    Observable<BaseResponse<StreamStartResponse>> requestLiveStart(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * countryCode is an int, so no leading zero or plus sign can be part of what is sent;
     * phoneNumber is a String.
     */
    @FormUrlEncoded
    @POST("api/requestLogin")
    Observable<BaseResponse<RegisterBean>> requestLogin(@Field("phoneNumber") String phoneNumber,
            @Field("countryCode") int countryCode, @Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Payload is a List of TabInfo.
     */
    @FormUrlEncoded
    @POST("api/requestQuickTabList")
    Observable<BaseResponse<List<TabInfo>>> requestQuickTabList(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Sends eleven caller fields plus uuid and timestamp, all Strings except the int loginType,
     * including age, latitude and longitude; any passed as null are left out.
     */
    @FormUrlEncoded
    @POST("api/requestRegister")
    Observable<BaseResponse<RegisterBean>> requestRegister(@Field("account") String account,
            @Field("loginType") int loginType, @Field("email") String email,
            @Field("afStatus") String afStatus, @Field("mediaSource") String mediaSource,
            @Field("campaign") String campaign, @Field("gender") String gender, @Field("age") String age,
            @Field("latitude") String latitude, @Field("longitude") String longitude,
            @Field("deviceId") String deviceId, @Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Payload is a single ActivityBanner object.
     */
    @FormUrlEncoded
    @POST("api/requestSplash")
    Observable<BaseResponse<ActivityBanner>> requestSplash(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * taskId is an int; the reply's payload is a String.
     */
    @FormUrlEncoded
    @POST("api/rewardAnchorTask")
    Observable<BaseResponse<String>> rewardAnchorTask(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("taskId") int taskId);

    /**
     * Payload is a RoomInfoResponse for the long roomId.
     */
    @FormUrlEncoded
    @POST("api/roomInfo")
    Observable<BaseResponse<RoomInfoResponse>> roomInfo(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("roomId") long roomId);

    /**
     * Payload is a SeatListResponse for roomId; SeatOperation.from builds seat changes from pushes
     * without this call.
     */
    @FormUrlEncoded
    @POST("api/seatInfo")
    Observable<BaseResponse<SeatListResponse>> seatInfo(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("roomId") long roomId);

    /**
     * seatId is a long while status and type are ints; the reply's payload is typed RankResponse.
     */
    @FormUrlEncoded
    @POST("api/seatOperation")
    Observable<BaseResponse<RankResponse>> seatOperation(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("seatId") long seatId, @Field("status") int status,
            @Field("type") int type);

    /**
     * Sends both a uid and a userId as longs, with giftId a long and scene and type ints.
     */
    @FormUrlEncoded
    @POST("api/sendGift")
    Observable<BaseResponse<String>> sendGift(@Field("uuid") String uuid, @Field("timestamp") long timestamp,
            @Field("uid") long uid, @Field("userId") long userId, @Field("giftId") long giftId,
            @Field("scene") int scene, @Field("type") int type);

    /**
     * Here to and roomId are Strings while giftId is a long; message is an int, not text.
     */
    @FormUrlEncoded
    @POST("api/sendLiveGift")
    Observable<BaseResponse<String>> sendLiveGift(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("giftId") long giftId, @Field("to") String to,
            @Field("roomId") String roomId, @Field("message") int message);

    /**
     * uid is a long while roomId and streamId are Strings; the payload is an AccountResponse.
     */
    @FormUrlEncoded
    @POST("api/streamPrepare")
    Observable<BaseResponse<AccountResponse>> streamPrepare(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("uid") long uid, @Field("roomId") String roomId,
            @Field("streamId") String streamId, @Field("type") int type, @Field("title") String title);

    /**
     * All pictures go in one String field.
     */
    @FormUrlEncoded
    @POST("api/submitVerifyPicture")
    Observable<BaseResponse<String>> submitVerifyPicture(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("pictures") String pictures);

    /**
     * open is an int sent as decimal text.
     */
    @FormUrlEncoded
    @POST("api/supportBoost")
    Observable<BaseResponse<String>> supportBoost(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("open") int open);

    /**
     * roomId is a long; gameId and status are ints.
     */
    @FormUrlEncoded
    @POST("api/switchGame")
    Observable<BaseResponse<String>> switchGame(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("roomId") long roomId, @Field("gameId") int gameId,
            @Field("status") int status);

    /**
     * Payload is SyncResData, which holds a version String and a List of IMLiveGiftBean.
     */
    @FormUrlEncoded
    @POST("api/syncRes")
    Observable<BaseResponse<SyncResData>> syncRes(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Returns IMGiftBean items directly as a List, with no version wrapper.
     */
    @FormUrlEncoded
    @POST("api/syncResDynamic")
    Observable<BaseResponse<List<IMGiftBean>>> syncResDynamic(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Sends an int rewardId; the SignInResult payload carries only the award.
     */
    @FormUrlEncoded
    @POST("api/taskClaim")
    Observable<BaseResponse<SignInResult>> taskClaim(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("rewardId") int rewardId);

    /**
     * Payload is a RewardListResult.
     */
    @FormUrlEncoded
    @POST("api/taskList")
    Observable<BaseResponse<RewardListResult>> taskList(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * The TranslateResponse payload has its own code field, where 0 means success; chargeType is
     * an int.
     */
    @FormUrlEncoded
    @POST("api/translate")
    Observable<BaseResponse<TranslateResponse>> translate(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("language") String language,
            @Field("text") String text, @Field("chargeType") int chargeType);

    /**
     * The payload is a boxed Boolean, which can be null, and unboxing a null Boolean throws a
     * NullPointerException.
     */
    @FormUrlEncoded
    @POST("api/translateBuy")
    Observable<BaseResponse<Boolean>> translateBuy(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * conversationId is a long; fileId and msgId are Strings.
     */
    @FormUrlEncoded
    @POST("api/unlockPic")
    Observable<BaseResponse<String>> unlockPic(@Field("uuid") String uuid, @Field("timestamp") long timestamp,
            @Field("conversationId") long conversationId, @Field("fileId") String fileId,
            @Field("msgId") String msgId);

    /**
     * price is an int sent as decimal text.
     */
    @FormUrlEncoded
    @POST("api/updateChatPrice")
    Observable<BaseResponse<String>> updateChatPrice(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("price") int price);

    /**
     * images is a single String; any argument passed as null is left out of the form.
     */
    @FormUrlEncoded
    @POST("api/updateInfo")
    Observable<BaseResponse<String>> updateInfo(@Field("email") String email, @Field("images") String images,
            @Field("firstName") String firstName, @Field("voiceUrl") String voiceUrl,
            @Field("lastName") String lastName, @Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * position is a long here, unlike createRoom's String position; the payload is a Long.
     */
    @FormUrlEncoded
    @POST("api/updateRoom")
    Observable<BaseResponse<Long>> updateRoom(@Field("uuid") String uuid, @Field("timestamp") long timestamp,
            @Field("entityId") int entityId, @Field("type") int type, @Field("entityType") int entityType,
            @Field("content") String content, @Field("position") long position);

    /**
     * Payload is the ui.me UserInfo bean.
     */
    @FormUrlEncoded
    @POST("api/userFastMatch")
    Observable<BaseResponse<UserInfo>> userFastMatch(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Payload is the ui.me UserInfo bean, the same type DevicePrefs hands to AuthTokenProvider.
     */
    @FormUrlEncoded
    @POST("api/userInfo")
    Observable<BaseResponse<UserInfo>> userInfo(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * versionCode is a String; the payload is a TagListResponse.
     */
    @FormUrlEncoded
    @POST("api/versionInfo")
    Observable<BaseResponse<TagListResponse>> versionInfo(@Field("userId") long userId,
            @Field("versionCode") String versionCode, @Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * url is a single String field.
     */
    @FormUrlEncoded
    @POST("api/videoRecordUrl")
    Observable<BaseResponse<String>> videoRecordUrl(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("url") String url);

    /**
     * The VideoRewardResponse payload holds silverCoin, todayOnline and canWatchMore, each an int.
     */
    @FormUrlEncoded
    @POST("api/videoReward")
    Observable<BaseResponse<VideoRewardResponse>> videoReward(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Payload is an AdLimitResponse.
     */
    @FormUrlEncoded
    @POST("api/videoStatus")
    Observable<BaseResponse<AdLimitResponse>> videoStatus(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp);

    /**
     * Same fields and ContributorResponse list as daily, on the weekly path.
     */
    @FormUrlEncoded
    @POST("api/weekly")
    Observable<BaseResponse<ArrayList<ContributorResponse>>> weekly(@Field("uuid") String uuid,
            @Field("timestamp") long timestamp, @Field("roomId") long roomId, @Field("page") int page,
            @Field("size") int size);

    /**
     * The query values go into the URL, not the body, and the single Part carries the file;
     * AuthTokenProvider fills fields named timestamp and signature of the same kind.
     */
    @Multipart
    @POST("api/uploadAudio")
    Observable<BaseResponse<String>> uploadAudio(@Query("timestamp") String timestamp,
            @Query("signature") String signature, @Part MultipartBody.Part file);

    @Multipart
    @POST("api/uploadImage")
    Observable<BaseResponse<String>> uploadImage(@Query("timestamp") String timestamp,
            @Query("signature") String signature, @Part MultipartBody.Part file);

    /**
     * Sends auth and sign in the query instead of the timestamp and signature pair.
     */
    @Multipart
    @POST("api/uploadImg")
    Observable<BaseResponse<String>> uploadImg(@Query("auth") String auth, @Query("sign") String sign,
            @Part MultipartBody.Part file);

    /**
     * Takes nonce, sign and appId, three values AuthTokenProvider.create fills, where sign is the
     * MD5 hex from SignatureUtil.
     */
    @Multipart
    @POST("api/uploadLog")
    Observable<BaseResponse<String>> uploadLog(@Query("nonce") String nonce, @Query("sign") String sign,
            @Query("appId") String appId, @Part MultipartBody.Part file);

    /**
     * Takes uid and sign; AuthTokenProvider sets uid to the same String as userId, which is empty
     * when no user is stored.
     */
    @Multipart
    @POST("api/uploadVideo")
    Observable<BaseResponse<String>> uploadVideo(@Query("uid") String uid, @Query("sign") String sign,
            @Part MultipartBody.Part file);
}
