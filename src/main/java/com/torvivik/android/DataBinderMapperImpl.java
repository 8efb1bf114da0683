/*
 * Resolves a layout id and a root view into a ViewDataBinding for the data binding runtime, and
 * also maps a root tag back to its layout id. getDataBinder reads the dense index for the id from
 * a static table that is filled once when the class is initialised. It then requires the root view
 * to carry a tag and passes index and tag to the bindRange method for that block of 50. That
 * method throws when the tag is not exactly the one expected for the index, and otherwise
 * constructs the binding. getLayoutId strips a tag of the form layout/<name>_0 down to <name>,
 * reads that R.layout field by reflection, and returns the id only when the table holds it. The
 * overload for several root views only checks the first view's tag, and collectDependencies hands
 * the runtime one further mapper from the baseAdapters library.
 */
package com.torvivik.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvivik.android.binding.ActionDialogBinding;
import com.torvivik.android.binding.ActiveUserItemBinding;
import com.torvivik.android.binding.ActivityAddMusicBinding;
import com.torvivik.android.binding.ActivityAdsGetCoinBinding;
import com.torvivik.android.binding.ActivityAnnouncementBinding;
import com.torvivik.android.binding.ActivityAudioCallBinding;
import com.torvivik.android.binding.ActivityBoostBinding;
import com.torvivik.android.binding.ActivityBoostCancelBinding;
import com.torvivik.android.binding.ActivityCallBinding;
import com.torvivik.android.binding.ActivityDailySignInBinding;
import com.torvivik.android.binding.ActivityDetailsPhotosBinding;
import com.torvivik.android.binding.ActivityFeedbackBinding;
import com.torvivik.android.binding.ActivityFollowMeBinding;
import com.torvivik.android.binding.ActivityLimitedGemsBinding;
import com.torvivik.android.binding.ActivityLiveBinding;
import com.torvivik.android.binding.ActivityLocationBinding;
import com.torvivik.android.binding.ActivityMainBinding;
import com.torvivik.android.binding.ActivityMeEditorBinding;
import com.torvivik.android.binding.ActivityMeSettingBinding;
import com.torvivik.android.binding.ActivityMessageOffBinding;
import com.torvivik.android.binding.ActivityMultipleChoiceBinding;
import com.torvivik.android.binding.ActivityNineLuckyPanelBinding;
import com.torvivik.android.binding.ActivityOrderRecordsBinding;
import com.torvivik.android.binding.ActivityPayBinding;
import com.torvivik.android.binding.ActivityRecordsBinding;
import com.torvivik.android.binding.ActivityRegisterPhotosBinding;
import com.torvivik.android.binding.ActivityReportDetailsBinding;
import com.torvivik.android.binding.ActivitySeeMeBinding;
import com.torvivik.android.binding.ActivityWallet1Binding;
import com.torvivik.android.binding.ActivityWallet2Binding;
import com.torvivik.android.binding.ActivityWallet3Binding;
import com.torvivik.android.binding.ActivityWalletBckBinding;
import com.torvivik.android.binding.ActivityWalletBinding;
import com.torvivik.android.binding.AdapterItemSigninBinding;
import com.torvivik.android.binding.AdapterItemTaskBannerBinding;
import com.torvivik.android.binding.AdapterItemTaskLevelBinding;
import com.torvivik.android.binding.AddQuickReplyActivtyBinding;
import com.torvivik.android.binding.AddQuickReplyBinding;
import com.torvivik.android.binding.AdsRewardDialogBinding;
import com.torvivik.android.binding.AnchorPlazaFragmentBinding;
import com.torvivik.android.binding.AnchorTaskBinding;
import com.torvivik.android.binding.AnchorTaskHeaderBinding;
import com.torvivik.android.binding.AnchorTaskItemBinding;
import com.torvivik.android.binding.AnchorTaskRulesBinding;
import com.torvivik.android.binding.AnchorVoiceHeadItemBinding;
import com.torvivik.android.binding.AudioFragmentBinding;
import com.torvivik.android.binding.AudioListBinding;
import com.torvivik.android.binding.AudioMenuBinding;
import com.torvivik.android.binding.AudioRoomBinding;
import com.torvivik.android.binding.AudioRoomDiamondsBinding;
import com.torvivik.android.binding.AuditPhotoBinding;
import com.torvivik.android.binding.AuthEstimateItemRecyclerBinding;
import com.torvivik.android.binding.AwardDialogBinding;
import com.torvivik.android.binding.BannerHomeFullBinding;
import com.torvivik.android.binding.BannerItemBinding;
import com.torvivik.android.binding.BaseActivityContainerBinding;
import com.torvivik.android.binding.BonusRulesDialogBinding;
import com.torvivik.android.binding.ButtonDialogBinding;
import com.torvivik.android.binding.CardItemBinding;
import com.torvivik.android.binding.CharmersDailyFragmentBinding;
import com.torvivik.android.binding.CharmersRankFragmentBinding;
import com.torvivik.android.binding.CharmersWeeklyFragmentBinding;
import com.torvivik.android.binding.CloseChatFragmentBinding;
import com.torvivik.android.binding.CloseChatItemBinding;
import com.torvivik.android.binding.CoinActivityHeadBinding;
import com.torvivik.android.binding.CoinDateActivityBinding;
import com.torvivik.android.binding.CoinDateBinding;
import com.torvivik.android.binding.CoinListItemBinding;
import com.torvivik.android.binding.ConfirmDialogBinding2;
import com.torvivik.android.binding.ConfirmDialogBinding3;
import com.torvivik.android.binding.ConfirmDialogBinding;
import com.torvivik.android.binding.ConversationItemBinding;
import com.torvivik.android.binding.CountdownMessageBinding;
import com.torvivik.android.binding.CountryPostLayoutBinding;
import com.torvivik.android.binding.CreateRoomBinding;
import com.torvivik.android.binding.CustemeBannedDialogBinding;
import com.torvivik.android.binding.DetailsBinding;
import com.torvivik.android.binding.DialogAuthEstimateBinding;
import com.torvivik.android.binding.DialogCommonBinding;
import com.torvivik.android.binding.DialogCommonLoadingBinding;
import com.torvivik.android.binding.DialogConfirmAltBinding;
import com.torvivik.android.binding.DialogConfirmBinding;
import com.torvivik.android.binding.DialogDailySignInBinding;
import com.torvivik.android.binding.DialogGameInfoBinding;
import com.torvivik.android.binding.DialogGiftAnimationBinding;
import com.torvivik.android.binding.DialogGiftBinding;
import com.torvivik.android.binding.DialogLimitedGemsBinding;
import com.torvivik.android.binding.DialogMultiSelectBinding;
import com.torvivik.android.binding.DialogMusicSelectBinding;
import com.torvivik.android.binding.DialogNineLuckyPanelBinding;
import com.torvivik.android.binding.DialogNineLuckyPanelRewardBinding;
import com.torvivik.android.binding.DialogOnlineUserBinding;
import com.torvivik.android.binding.DialogOptionBinding;
import com.torvivik.android.binding.DialogPaidActionBinding;
import com.torvivik.android.binding.DialogPay21Binding;
import com.torvivik.android.binding.DialogPay22Binding;
import com.torvivik.android.binding.DialogPay23Binding;
import com.torvivik.android.binding.DialogPay2Binding;
import com.torvivik.android.binding.DialogPayBinding;
import com.torvivik.android.binding.DialogPayChannelBinding;
import com.torvivik.android.binding.DialogPayKeepBinding;
import com.torvivik.android.binding.DialogPriceListBinding;
import com.torvivik.android.binding.DialogPriceSelectBinding;
import com.torvivik.android.binding.DialogPullBlackBinding;
import com.torvivik.android.binding.DialogQuickReplyBinding;
import com.torvivik.android.binding.DialogRecordsBinding;
import com.torvivik.android.binding.DialogRecordsDialogBinding;
import com.torvivik.android.binding.DialogReportBinding;
import com.torvivik.android.binding.DialogReportSelectBinding;
import com.torvivik.android.binding.DialogRewardBinding;
import com.torvivik.android.binding.DialogRoomTimeBinding;
import com.torvivik.android.binding.DialogRoomTimeConfirmBinding;
import com.torvivik.android.binding.DialogSelectChannelBinding;
import com.torvivik.android.binding.DialogSelectedIdBinding;
import com.torvivik.android.binding.DialogSetDownConfirmBinding;
import com.torvivik.android.binding.DialogSicBoRecordBinding;
import com.torvivik.android.binding.DialogSigninRewardBinding;
import com.torvivik.android.binding.DialogSubscription1Binding;
import com.torvivik.android.binding.DialogSubscription2Binding;
import com.torvivik.android.binding.DialogSubscription3Binding;
import com.torvivik.android.binding.DialogSubscriptionBinding;
import com.torvivik.android.binding.DialogTagPickerBinding;
import com.torvivik.android.binding.DialogUserDetailsBinding;
import com.torvivik.android.binding.DialogUserProfileBinding;
import com.torvivik.android.binding.EditextActivityBinding;
import com.torvivik.android.binding.EditorQuickReplyBinding;
import com.torvivik.android.binding.EmptyViewBinding;
import com.torvivik.android.binding.FactMatchBinding;
import com.torvivik.android.binding.FilterDialogBinding;
import com.torvivik.android.binding.FollowMeBinding;
import com.torvivik.android.binding.FragmentAudioDailyBinding;
import com.torvivik.android.binding.FragmentBoostCompareBinding;
import com.torvivik.android.binding.FragmentBoostEmptyBinding;
import com.torvivik.android.binding.FragmentBoostExampleBinding;
import com.torvivik.android.binding.FragmentBoostImBinding;
import com.torvivik.android.binding.FragmentBoostResultBinding;
import com.torvivik.android.binding.FragmentBoostScanBinding;
import com.torvivik.android.binding.FragmentChatTabBinding;
import com.torvivik.android.binding.FragmentCoinDetailBinding;
import com.torvivik.android.binding.FragmentCountryTabBinding;
import com.torvivik.android.binding.FragmentDailyRewardsBinding;
import com.torvivik.android.binding.FragmentDailySigninBinding;
import com.torvivik.android.binding.FragmentExchangeWalletBinding;
import com.torvivik.android.binding.FragmentGemBinding;
import com.torvivik.android.binding.FragmentGemsWalletBinding;
import com.torvivik.android.binding.FragmentHeartBeatBinding;
import com.torvivik.android.binding.FragmentHomeBinding;
import com.torvivik.android.binding.FragmentHotBinding;
import com.torvivik.android.binding.FragmentHotTabBinding;
import com.torvivik.android.binding.FragmentLiveFeedBinding;
import com.torvivik.android.binding.FragmentLiveListBinding;
import com.torvivik.android.binding.FragmentLocationBinding;
import com.torvivik.android.binding.FragmentMessageBinding;
import com.torvivik.android.binding.FragmentNearbyBinding;
import com.torvivik.android.binding.FragmentPay2Binding;
import com.torvivik.android.binding.FragmentPayBinding;
import com.torvivik.android.binding.FragmentQuickMessageBinding;
import com.torvivik.android.binding.FragmentSelectUsersBinding;
import com.torvivik.android.binding.FragmentSignInBinding;
import com.torvivik.android.binding.FragmentSignInCheckInBinding;
import com.torvivik.android.binding.FragmentSquareBinding;
import com.torvivik.android.binding.FragmentSquareNoVipBinding;
import com.torvivik.android.binding.FragmentSquareOnlineBinding;
import com.torvivik.android.binding.FragmentSquareVipBinding;
import com.torvivik.android.binding.FragmentSubscriptionBinding;
import com.torvivik.android.binding.FragmentWalletsDiamondsBinding;
import com.torvivik.android.binding.FragmentWalletsGemBinding;
import com.torvivik.android.binding.GetCoinActivityBinding;
import com.torvivik.android.binding.GetCoinListItemBinding;
import com.torvivik.android.binding.GiftDialogBinding;
import com.torvivik.android.binding.GiftItemBinding;
import com.torvivik.android.binding.GiftRecordItemBinding;
import com.torvivik.android.binding.GiftRecordsBinding;
import com.torvivik.android.binding.GiftRecordsFragmentBinding;
import com.torvivik.android.binding.GiftRecordsItemBinding;
import com.torvivik.android.binding.GiftRecordsListItemBinding;
import com.torvivik.android.binding.GiftRecordsListUserItemBinding;
import com.torvivik.android.binding.GiftStatusItemBinding;
import com.torvivik.android.binding.GiftTabBinding;
import com.torvivik.android.binding.GiftToGiveFragmentBinding;
import com.torvivik.android.binding.GiftTypeBinding;
import com.torvivik.android.binding.GiftUserRecordsActivityBinding;
import com.torvivik.android.binding.GiftUserRecordsBinding;
import com.torvivik.android.binding.GodGrilHeadBinding;
import com.torvivik.android.binding.GuideViewBinding;
import com.torvivik.android.binding.HeaderLikeBinding;
import com.torvivik.android.binding.HeaderNationBinding;
import com.torvivik.android.binding.HeaderNationItemBinding;
import com.torvivik.android.binding.HeaderSeeMeBinding;
import com.torvivik.android.binding.HerosDailyFramgmentBinding;
import com.torvivik.android.binding.HerosRankFragmentBinding;
import com.torvivik.android.binding.HerosWeeklyFragmentBinding;
import com.torvivik.android.binding.HolderNineLuckyPanelActionBinding;
import com.torvivik.android.binding.HolderNineLuckyPanelBinding;
import com.torvivik.android.binding.HomeBinding;
import com.torvivik.android.binding.HomeNewLocationBinding;
import com.torvivik.android.binding.HotAnchorPlazaLayoutBinding;
import com.torvivik.android.binding.ImConvListFragmentBinding;
import com.torvivik.android.binding.ImDialogConvMenuBinding;
import com.torvivik.android.binding.ImGiftDialogBinding;
import com.torvivik.android.binding.ImGiftRequestDialogBinding;
import com.torvivik.android.binding.ImInviteDialogBinding;
import com.torvivik.android.binding.ImInviteLiveVideoDialogBinding;
import com.torvivik.android.binding.ImLikeListFragmentBinding;
import com.torvivik.android.binding.ImPrivacyPicSendDialogBinding;
import com.torvivik.android.binding.ImPrivacyPicUnlockDialogBinding;
import com.torvivik.android.binding.ImVideoRewardDialogBinding;
import com.torvivik.android.binding.ImageTipDialogBinding;
import com.torvivik.android.binding.IncludeFullDefaultBinding;
import com.torvivik.android.binding.IncludeHomeDefaultBinding;
import com.torvivik.android.binding.IncludeImRecommendBinding;
import com.torvivik.android.binding.IncludeLiveConnectedBinding;
import com.torvivik.android.binding.IncludeNativeMusicBinding;
import com.torvivik.android.binding.IncludeVideoCallingBinding;
import com.torvivik.android.binding.IncludeVideoConnectedBinding;
import com.torvivik.android.binding.IncludeVideoPassiveCallingBinding;
import com.torvivik.android.binding.IncludeVoiceConnectedBinding;
import com.torvivik.android.binding.IndexedItemBinding;
import com.torvivik.android.binding.ItemAddQuickReplyBinding;
import com.torvivik.android.binding.ItemAnchorDialogBinding;
import com.torvivik.android.binding.ItemAnchorOnlienLayoutBinding;
import com.torvivik.android.binding.ItemAnchorPlazaLayoutBinding;
import com.torvivik.android.binding.ItemAnchorRichLayoutBinding;
import com.torvivik.android.binding.ItemAnchorTaskDefaultBinding;
import com.torvivik.android.binding.ItemAnchorTaskTitleBinding;
import com.torvivik.android.binding.ItemAnnouncementBinding;
import com.torvivik.android.binding.ItemAudioAdapterLayoutBinding;
import com.torvivik.android.binding.ItemBadgeBinding;
import com.torvivik.android.binding.ItemBannerAltBinding;
import com.torvivik.android.binding.ItemChoiceBinding;
import com.torvivik.android.binding.ItemContributorBinding;
import com.torvivik.android.binding.ItemCountdownBinding;
import com.torvivik.android.binding.ItemCountryBinding;
import com.torvivik.android.binding.ItemDailyTaskBinding;
import com.torvivik.android.binding.ItemDefOrderBinding;
import com.torvivik.android.binding.ItemDetailsGiftBinding;
import com.torvivik.android.binding.ItemDetailsPhotoBinding;
import com.torvivik.android.binding.ItemDetailsSocreBinding;
import com.torvivik.android.binding.ItemDetailsTagBinding;
import com.torvivik.android.binding.ItemDetailsTagLinearBinding;
import com.torvivik.android.binding.ItemDetailsTagsBinding;
import com.torvivik.android.binding.ItemDialogPay11Binding;
import com.torvivik.android.binding.ItemDialogPay12Binding;
import com.torvivik.android.binding.ItemDialogPay21Binding;
import com.torvivik.android.binding.ItemDialogPay22Binding;
import com.torvivik.android.binding.ItemDialogPay23Binding;
import com.torvivik.android.binding.ItemDialogPay2Binding;
import com.torvivik.android.binding.ItemDialogPayBinding;
import com.torvivik.android.binding.ItemDialogSubscription2Binding;
import com.torvivik.android.binding.ItemDialogSubscriptionBinding;
import com.torvivik.android.binding.ItemDialogSubscriptionPay2Binding;
import com.torvivik.android.binding.ItemDialogSubscriptionPayBinding;
import com.torvivik.android.binding.ItemDigitBinding;
import com.torvivik.android.binding.ItemExchangeBinding;
import com.torvivik.android.binding.ItemFollowBinding;
import com.torvivik.android.binding.ItemGameInfoBinding;
import com.torvivik.android.binding.ItemGameInfoSlotBinding;
import com.torvivik.android.binding.ItemGameSelectorBinding;
import com.torvivik.android.binding.ItemGiftFootBinding;
import com.torvivik.android.binding.ItemGodGirlLayoutBinding;
import com.torvivik.android.binding.ItemGodGirlLiveLayoutBinding;
import com.torvivik.android.binding.ItemHomeDefaultBinding;
import com.torvivik.android.binding.ItemHomeFullBinding;
import com.torvivik.android.binding.ItemHotVideoBinding;
import com.torvivik.android.binding.ItemImRecommendBinding;
import com.torvivik.android.binding.ItemImagePagerBinding;
import com.torvivik.android.binding.ItemLikeHeaderBinding;
import com.torvivik.android.binding.ItemLimitedGemsBinding;
import com.torvivik.android.binding.ItemLimitedSelectBinding;
import com.torvivik.android.binding.ItemLocationBinding;
import com.torvivik.android.binding.ItemMemberBinding;
import com.torvivik.android.binding.ItemMessageBinding;
import com.torvivik.android.binding.ItemMusicAddBinding;
import com.torvivik.android.binding.ItemMusicSelectBinding;
import com.torvivik.android.binding.ItemNativeGameBinding;
import com.torvivik.android.binding.ItemNearbyBinding;
import com.torvivik.android.binding.ItemNewCountryBinding;
import com.torvivik.android.binding.ItemNineLuckyCenterBinding;
import com.torvivik.android.binding.ItemNineLuckyPrizeBinding;
import com.torvivik.android.binding.ItemOfferUserBinding;
import com.torvivik.android.binding.ItemOptionBinding;
import com.torvivik.android.binding.ItemPayChannelBinding;
import com.torvivik.android.binding.ItemProfileBinding;
import com.torvivik.android.binding.ItemQuickMessageBinding;
import com.torvivik.android.binding.ItemQuickMessageEditBinding;
import com.torvivik.android.binding.ItemQuickReplyBinding;
import com.torvivik.android.binding.ItemRankBinding;
import com.torvivik.android.binding.ItemRankingBinding;
import com.torvivik.android.binding.ItemRankingListBinding;
import com.torvivik.android.binding.ItemRewardBinding;
import com.torvivik.android.binding.ItemRoomOnlineBinding;
import com.torvivik.android.binding.ItemRoomOnlineUserBinding;
import com.torvivik.android.binding.ItemRoomPriceBinding;
import com.torvivik.android.binding.ItemRoomRecordsBinding;
import com.torvivik.android.binding.ItemRoomTopicTagBinding;
import com.torvivik.android.binding.ItemSeatBinding;
import com.torvivik.android.binding.ItemSeeHeaderBinding;
import com.torvivik.android.binding.ItemSelectUsersBinding;
import com.torvivik.android.binding.ItemSelectableBinding;
import com.torvivik.android.binding.ItemSicBoRecordBinding;
import com.torvivik.android.binding.ItemSquareBinding;
import com.torvivik.android.binding.ItemStatBinding;
import com.torvivik.android.binding.ItemTagBinding;
import com.torvivik.android.binding.ItemTagGroupBinding;
import com.torvivik.android.binding.ItemTagTitleBinding;
import com.torvivik.android.binding.ItemTaskBinding;
import com.torvivik.android.binding.ItemTitleBinding;
import com.torvivik.android.binding.ItemTranslateLanguageBinding;
import com.torvivik.android.binding.ItemUserBinding;
import com.torvivik.android.binding.ItemUserSelectBinding;
import com.torvivik.android.binding.ItemUserTagBinding;
import com.torvivik.android.binding.ItemWalletProductBinding;
import com.torvivik.android.binding.ItemWalletTabBinding;
import com.torvivik.android.binding.KeepCloseDialogBinding;
import com.torvivik.android.binding.LanguageBinding;
import com.torvivik.android.binding.LanguageClickActivityBinding;
import com.torvivik.android.binding.LanguageItemBinding;
import com.torvivik.android.binding.LanguageSettingBinding;
import com.torvivik.android.binding.LanguageTranslateActivityBinding;
import com.torvivik.android.binding.LayoutHotBinding;
import com.torvivik.android.binding.LayoutLivingBinding;
import com.torvivik.android.binding.LevelUpDialogBinding;
import com.torvivik.android.binding.LikeBinding;
import com.torvivik.android.binding.LiveBannerBinding;
import com.torvivik.android.binding.LiveFeedItemBinding;
import com.torvivik.android.binding.LiveInviteBinding;
import com.torvivik.android.binding.LiveListBinding;
import com.torvivik.android.binding.LivePricingBinding;
import com.torvivik.android.binding.LoadingDialogBinding;
import com.torvivik.android.binding.LocationHomeBinding;
import com.torvivik.android.binding.LoginActivityBinding;
import com.torvivik.android.binding.MainAccountCommonTermsBinding;
import com.torvivik.android.binding.MeEditextBinding;
import com.torvivik.android.binding.MeFragmentBinding;
import com.torvivik.android.binding.MessageImageBinding;
import com.torvivik.android.binding.MusicListBinding;
import com.torvivik.android.binding.OnlineUsersBinding;
import com.torvivik.android.binding.OrderItemAltBinding;
import com.torvivik.android.binding.OrderItemBinding;
import com.torvivik.android.binding.OrderRecordsBinding;
import com.torvivik.android.binding.PageReportBinding;
import com.torvivik.android.binding.PayFragmentBinding;
import com.torvivik.android.binding.PayKeepDialogBinding;
import com.torvivik.android.binding.PermissionBinding;
import com.torvivik.android.binding.PhotosActivityBinding;
import com.torvivik.android.binding.PhotosDelDialogBinding;
import com.torvivik.android.binding.PhotosExsampleDialogBinding;
import com.torvivik.android.binding.PlaylistItemBinding;
import com.torvivik.android.binding.PopupRoomCallBinding;
import com.torvivik.android.binding.PopupRoomSeatBinding;
import com.torvivik.android.binding.PricePromptBinding;
import com.torvivik.android.binding.PublicAnchorDialogBinding;
import com.torvivik.android.binding.QuickMessageDialogBinding;
import com.torvivik.android.binding.RankActivityBinding;
import com.torvivik.android.binding.RankHeardBinding;
import com.torvivik.android.binding.RankItemAltBinding;
import com.torvivik.android.binding.RankItemBinding2;
import com.torvivik.android.binding.RankItemBinding;
import com.torvivik.android.binding.RankItemDefaultBinding;
import com.torvivik.android.binding.RankListItemBinding;
import com.torvivik.android.binding.RecordItemBinding;
import com.torvivik.android.binding.RegionDialogBinding;
import com.torvivik.android.binding.RegisterBirthdayBinding;
import com.torvivik.android.binding.RegisterEmailBinding;
import com.torvivik.android.binding.RegisterFirstNameBinding;
import com.torvivik.android.binding.RegisterGenderBinding;
import com.torvivik.android.binding.RewardItemAltBinding;
import com.torvivik.android.binding.RewardItemBinding;
import com.torvivik.android.binding.RewardItemDefaultBinding;
import com.torvivik.android.binding.RewardItemThirdBinding;
import com.torvivik.android.binding.RoomContribtionDialogBinding;
import com.torvivik.android.binding.RoomDialogUserProfileBinding;
import com.torvivik.android.binding.RoomListBinding;
import com.torvivik.android.binding.RoomUserBinding;
import com.torvivik.android.binding.SeeMeBinding;
import com.torvivik.android.binding.ShareSelectUsersDialogBinding;
import com.torvivik.android.binding.SnapVerifyBinding;
import com.torvivik.android.binding.SplashActivityBinding;
import com.torvivik.android.binding.SubscriptionBinding;
import com.torvivik.android.binding.TagChoiceBinding;
import com.torvivik.android.binding.TitleItemBinding;
import com.torvivik.android.binding.TwoButtonBinding;
import com.torvivik.android.binding.UserSelectChannelDialogBinding;
import com.torvivik.android.binding.VideoCallBinding;
import com.torvivik.android.binding.VideoFloatLayoutBinding;
import com.torvivik.android.binding.ViewAnchorTaskBinding;
import com.torvivik.android.binding.ViewHeartBeatCardBinding;
import com.torvivik.android.binding.ViewLimitedTimeBinding;
import com.torvivik.android.binding.VoiceHeadItemBinding;
import com.torvivik.android.binding.WebActivityBinding;
import com.torvivik.android.binding.WebViewManagerBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps layout ids to generated binding classes. A layout id is first turned into a dense index
 * from 1 to 405 through INTERNAL_LAYOUT_ID_LOOKUP. That index then picks one of nine bindRange
 * methods, and that method checks the root view's tag and builds the binding. The table, the case
 * labels and the grouping into ranges of 50 only work as a set. If an index is renumbered in one
 * place, it has to be renumbered in all three.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are the layout ids that getDataBinder receives. Values are the dense indices used by the
   * switch statements below. The initial capacity of 405 equals the number of put calls in the
   * static block, so the array never has to grow while it is filled. One more entry still works,
   * because SparseIntArray grows on demand; only the capacity hint goes stale. A lookup of a key
   * that is not present returns 0, and getDataBinder treats 0 as "not a data-binding layout".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(405);
  
  static {
    // The keys from here to index 267 are literal layout ids, put in ascending order while the
    // index rises by one per entry. SparseIntArray places a key with a binary search, so a key
    // larger than all stored keys is appended without shifting anything. For a binding to succeed,
    // a root inflated from the layout with this key must carry the tag that case 1 of bindRange0
    // compares, layout/activity_add_music_0. Otherwise getDataBinder reaches case 1 and throws
    // IllegalArgumentException.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558428, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558429, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558430, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558431, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558432, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558433, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558434, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558435, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558436, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558437, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558438, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558439, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558440, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558441, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558442, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558443, 16);
    // The key skips a value here while the index only steps from 16 to 17. Gaps between keys cost
    // nothing, because only the index is divided by 50 to choose a bindRange method. Index 17
    // gives (17 - 1) / 50 = 0 and is therefore handled by bindRange0, whatever its key is.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558445, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558449, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558450, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558451, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558452, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558453, 22);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558454, 23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558455, 24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558456, 25);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558457, 26);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558458, 27);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558460, 28);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558464, 29);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558465, 30);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558466, 31);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558467, 32);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558468, 33);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558469, 34);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558473, 35);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558474, 36);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558475, 37);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558476, 38);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558477, 39);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558478, 40);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558479, 41);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558481, 42);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558482, 43);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558483, 44);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558484, 45);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558485, 46);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558486, 47);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558487, 48);
    // Index 49 is the second-to-last entry for bindRange0. The key that follows jumps by more than
    // a dozen while the index rises by one, which shows again that keys and indices are numbered
    // independently.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558489, 49);
    // Index 50 is the last index in group 0: (50 - 1) / 50 is 0 under integer division. Changing
    // this value to 51 would move the layout into bindRange1's group, and bindRange1 only matches
    // it if it has a case 51 for this tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558503, 50);
    // Index 51 opens group 1, since (51 - 1) / 50 = 1, so getDataBinder sends this key's views to
    // bindRange1, whose case 51 expects layout/charmers_daily_fragment_0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558506, 51);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558507, 52);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558508, 53);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558509, 54);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558510, 55);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558511, 56);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558512, 57);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558514, 58);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558549, 59);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558550, 60);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558551, 61);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558552, 62);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558571, 63);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558572, 64);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558573, 65);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558574, 66);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558576, 67);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558577, 68);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558578, 69);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558579, 70);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558580, 71);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558581, 72);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558582, 73);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558583, 74);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558584, 75);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558585, 76);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558586, 77);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558587, 78);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558588, 79);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558589, 80);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558590, 81);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558591, 82);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558592, 83);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558593, 84);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558594, 85);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558595, 86);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558596, 87);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558597, 88);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558598, 89);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558599, 90);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558600, 91);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558601, 92);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558602, 93);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558603, 94);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558604, 95);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558605, 96);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558606, 97);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558607, 98);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558608, 99);
    // Index 100 closes group 1: (100 - 1) / 50 = 1. The case that handles it is the last one in
    // bindRange1, which expects layout/editext_activity_0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558609, 100);
    // Index 101 starts group 2, because (101 - 1) / 50 = 2, and routes to bindRange2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558610, 101);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558615, 102);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558616, 103);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558617, 104);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558620, 105);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558621, 106);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558622, 107);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558623, 108);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558624, 109);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558625, 110);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558626, 111);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558627, 112);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558628, 113);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558629, 114);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558630, 115);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558631, 116);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558632, 117);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558633, 118);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558634, 119);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558635, 120);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558636, 121);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558637, 122);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558638, 123);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558639, 124);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558640, 125);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558641, 126);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558642, 127);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558643, 128);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558644, 129);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558645, 130);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558646, 131);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558647, 132);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558648, 133);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558649, 134);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558650, 135);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558651, 136);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558652, 137);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558653, 138);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558654, 139);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558655, 140);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558656, 141);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558657, 142);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558658, 143);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558659, 144);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558660, 145);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558661, 146);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558662, 147);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558663, 148);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558665, 149);
    // Index 150 is the last index handled by bindRange2, since (150 - 1) / 50 = 2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558666, 150);
    // Index 151 starts group 3, because (151 - 1) / 50 = 3, and routes to bindRange3, whose first
    // case expects layout/home_new_location_0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558668, 151);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558669, 152);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558673, 153);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558681, 154);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558682, 155);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558684, 156);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558694, 157);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558695, 158);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558696, 159);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558759, 160);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558760, 161);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558761, 162);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558763, 163);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558764, 164);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558765, 165);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558766, 166);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558767, 167);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558770, 168);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558771, 169);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558772, 170);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558773, 171);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558774, 172);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558775, 173);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558776, 174);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558777, 175);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558778, 176);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558779, 177);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558780, 178);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558781, 179);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558782, 180);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558783, 181);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558784, 182);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558785, 183);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558786, 184);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558787, 185);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558788, 186);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558789, 187);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558790, 188);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558791, 189);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558792, 190);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558793, 191);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558794, 192);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558795, 193);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558796, 194);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558797, 195);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558798, 196);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558799, 197);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558801, 198);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558802, 199);
    // Index 200 closes group 3, since (200 - 1) / 50 = 3 under integer division.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558803, 200);
    // Index 201 opens group 4, because (201 - 1) / 50 = 4, and routes to bindRange4.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558804, 201);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558805, 202);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558806, 203);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558807, 204);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558808, 205);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558809, 206);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558810, 207);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558811, 208);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558812, 209);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558813, 210);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558814, 211);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558815, 212);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558816, 213);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558817, 214);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558818, 215);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558819, 216);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558820, 217);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558821, 218);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558822, 219);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558823, 220);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558825, 221);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558826, 222);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558827, 223);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558828, 224);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558829, 225);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558830, 226);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558831, 227);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558832, 228);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558833, 229);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558834, 230);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558835, 231);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558836, 232);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558837, 233);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558838, 234);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558839, 235);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558840, 236);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558859, 237);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558861, 238);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558862, 239);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558863, 240);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558874, 241);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558929, 242);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558931, 243);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558932, 244);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558940, 245);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558941, 246);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558942, 247);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558943, 248);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558944, 249);
    // Index 250 is the last index of group 4, since (250 - 1) / 50 = 4. The next put moves on to
    // bindRange5.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558946, 250);
    // Index 251 starts the bindRange5 group, because (251 - 1) / 50 is 5. That group runs up to
    // index 300.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558947, 251);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558948, 252);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558949, 253);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558951, 254);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558952, 255);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558953, 256);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558957, 257);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558958, 258);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558959, 259);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558962, 260);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558973, 261);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558974, 262);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558982, 263);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558983, 264);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558986, 265);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558987, 266);
    // Index 267 is the last entry keyed by a literal id. From the next entry on, the key is read
    // from a field of R.layout, and the value paired with it continues the same dense numbering.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558992, 267);
    // Layouts from 268 on are the ones that the code inflates through data binding under names
    // that have no fixed id; R gives their ids. Index 405 is the highest; getDataBinder routes
    // each group of 50 to its bindRange method.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.active_user_item, 268);
    // SparseIntArray.put replaces the value when the key is already present. If an R.layout field
    // read here held the same id as an earlier key, get would return only the later index for it,
    // and the earlier index's case would no longer be reached through getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_quick_refply, 269);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ads_get_coin, 270);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_announcement, 271);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coin_detail, 272);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_daily_sign_in, 273);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_editor_quick_reply, 274);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, 275);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gift_record_user, 276);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gift_records, 277);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gift_tab, 278);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_language, 279);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_language_setting, 280);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_me_editext, 281);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_nine_lucky_panel, 282);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay, 283);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register_photos, 284);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, 285);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_banner, 286);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subscription, 287);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.anchor_task_header, 288);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.anchor_task_item, 289);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_menu, 290);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.award_dialog, 291);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.banner_item, 292);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bt, 293);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.confirm_dialog3, 294);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.confirm_dilog, 295);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_item, 296);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.country_post_layout, 297);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm, 298);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_alt, 299);
    // Index 300 is the last in group 5, since (300 - 1) / 50 = 5. It pairs with case 300 of
    // bindRange5, which expects layout/dialog_countdown_massage_0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_countdown_massage, 300);
    // Index 301 starts group 6, because (301 - 1) / 50 = 6, and routes to bindRange6.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_daily_sign_in, 301);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_multi_select, 302);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_music_list, 303);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_online_users, 304);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_option, 305);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_paid_action, 306);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_price_list, 307);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_price_select, 308);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pull_black, 309);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_quick_reply, 310);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_recommed_user_layout, 311);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_records, 312);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_reward, 313);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_room_user, 314);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_channel, 315);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_selected_id, 316);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_tag_picker, 317);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_two_button, 318);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_user_profile, 319);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_view, 320);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.follow_me, 321);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_boost_empty, 322);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_boost_result, 323);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_boost_scan, 324);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_tab, 325);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_country_tab, 326);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_exchange_wallet, 327);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gem, 328);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gems_wallet, 329);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_greet, 330);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_like, 331);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_nearby, 332);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recommend, 333);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in, 334);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in_check_in, 335);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_yiyo_payv2, 336);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gift_item, 337);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gift_record_item, 338);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gift_records_fragment, 339);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gift_status_item, 340);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_tip_dialog, 341);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.indexed_item, 342);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_badge, 343);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_banner_alt, 344);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choice, 345);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contributor, 346);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_countdown, 347);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_digit, 348);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hot_video, 349);
    // Index 350 closes group 6, since (350 - 1) / 50 = 6.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image_pager, 350);
    // Index 351 opens group 7, because (351 - 1) / 50 = 7, and routes to bindRange7.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_member, 351);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message, 352);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_nearby, 353);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_nine_lucky_center, 354);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_nine_lucky_prize, 355);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_offer_user, 356);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_option, 357);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_profile, 358);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_quick_reply, 359);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rank, 360);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ranking, 361);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_reward, 362);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_selectable, 363);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stat, 364);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tag, 365);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tag_group, 366);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tag_title, 367);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_task, 368);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_title, 369);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user, 370);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_select, 371);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_tag, 372);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_wallet_product, 373);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_wallet_tab, 374);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_gift_tips, 375);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_hot, 376);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_live_invite, 377);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_living, 378);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_message_image, 379);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_banner, 380);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_feed_item, 381);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_dialog, 382);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_fragment, 383);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_orders_activity, 384);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_item, 385);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_item_alt, 386);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_report, 387);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.playlist_item, 388);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_gift, 389);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_gift_type, 390);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rank_item, 391);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rank_item2, 392);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rank_item_alt, 393);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rank_item_default, 394);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.record_item, 395);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reward_item, 396);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reward_item_alt, 397);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reward_item_default, 398);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reward_item_third, 399);
    // Index 400 is the last index of group 7, since (400 - 1) / 50 = 7.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_dialog_user_profile, 400);
    // Index 401 starts group 8, because (401 - 1) / 50 = 8. Group 8 is the last group that
    // getDataBinder handles, so indices up to 450 would still be routed to bindRange8.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.see_me, 401);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tag_choice, 402);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_item, 403);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_select_channel_dialog, 404);
    // This is the 405th put, which matches the capacity given to the table, and index 405 is the
    // highest value stored. After the static block finishes, nothing in this class writes to the
    // table again.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_call, 405);
  }
  
  /**
   * Builds the binding for indices 1 to 50. paramInt is the dense index from the table, not the
   * layout id. paramObject is the root view's tag, which getDataBinder has already checked is not
   * null. For a matching case, the tag must equal the string that case expects. A mismatch throws
   * IllegalArgumentException naming the expected layout and the tag actually received. A match
   * constructs the binding from the component and root view passed in. An index with no case falls
   * to the default and yields null.
   */
  private final ViewDataBinding bindRange0(DataBindingComponent paramDataBindingComponent, View paramView, int paramInt, Object paramObject) {
    // Cases 1 to 50 are all present, so any index that getDataBinder routes here finds a case. For
    // example, the first put in the table maps its key to 1, and that key's views land on case 1.
    switch (paramInt) {
      // Case 1 pairs with the first entry of the static table. Renumbering this label without
      // changing the matching put leaves the index 1 entry with no case in bindRange0.
      case 1:
        // The literal is on the left of equals, so a tag that is not a String simply compares
        // unequal instead of throwing. A tag of another type therefore also ends in the
        // IllegalArgumentException, and the message shows that tag through its toString.
        if (!"layout/activity_add_music_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_add_music is invalid. Received: " + paramObject);
        // The binding is constructed only after the tag check has passed. It receives the same
        // component and root view that getDataBinder was given.
        return new ActivityAddMusicBinding(paramDataBindingComponent, paramView);
      case 2:
        if (!"layout/activity_anchor_task_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_anchor_task is invalid. Received: " + paramObject);
        // The class returned for an index is fixed by this return statement and is not derived
        // from the tag. Here the tag activity_anchor_task yields AnchorTaskBinding, so renaming
        // the layout means editing the tag string and the exception text, while the class name can
        // stay.
        return new AnchorTaskBinding(paramDataBindingComponent, paramView);
      case 3:
        if (!"layout/activity_anchor_task_rules_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_anchor_task_rules is invalid. Received: " + paramObject);
        return new AnchorTaskRulesBinding(paramDataBindingComponent, paramView);
      case 4:
        if (!"layout/activity_audio_call_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_audio_call is invalid. Received: " + paramObject);
        return new ActivityAudioCallBinding(paramDataBindingComponent, paramView);
      case 5:
        // Suppose getDataBinder receives the id stored with index 5 and a root tagged
        // layout/activity_boost_0. This comparison then fails, and the message reads "The tag for
        // activity_audio_list is invalid. Received: layout/activity_boost_0". That shows the id
        // and the view came from different layouts.
        if (!"layout/activity_audio_list_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_audio_list is invalid. Received: " + paramObject);
        return new AudioListBinding(paramDataBindingComponent, paramView);
      case 6:
        if (!"layout/activity_audio_room_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_audio_room is invalid. Received: " + paramObject);
        return new AudioRoomBinding(paramDataBindingComponent, paramView);
      case 7:
        if (!"layout/activity_audio_room_diamonds_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_audio_room_diamonds is invalid. Received: " + paramObject);
        return new AudioRoomDiamondsBinding(paramDataBindingComponent, paramView);
      case 8:
        if (!"layout/activity_boost_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_boost is invalid. Received: " + paramObject);
        return new ActivityBoostBinding(paramDataBindingComponent, paramView);
      case 9:
        if (!"layout/activity_boost_cancel_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_boost_cancel is invalid. Received: " + paramObject);
        return new ActivityBoostCancelBinding(paramDataBindingComponent, paramView);
      case 10:
        if (!"layout/activity_call_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_call is invalid. Received: " + paramObject);
        return new ActivityCallBinding(paramDataBindingComponent, paramView);
      case 11:
        if (!"layout/activity_create_room_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_create_room is invalid. Received: " + paramObject);
        return new CreateRoomBinding(paramDataBindingComponent, paramView);
      case 12:
        if (!"layout/activity_daily_signin_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_daily_signin is invalid. Received: " + paramObject);
        // ActivityDailySignInBinding is also what index 273 builds, for the tag
        // activity_daily_sign_in, so a change to this class affects the bindings of both layouts.
        return new ActivityDailySignInBinding(paramDataBindingComponent, paramView);
      case 13:
        if (!"layout/activity_details_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_details is invalid. Received: " + paramObject);
        return new DetailsBinding(paramDataBindingComponent, paramView);
      case 14:
        if (!"layout/activity_details_photos_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_details_photos is invalid. Received: " + paramObject);
        return new ActivityDetailsPhotosBinding(paramDataBindingComponent, paramView);
      case 15:
        if (!"layout/activity_fact_match_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_fact_match is invalid. Received: " + paramObject);
        return new FactMatchBinding(paramDataBindingComponent, paramView);
      case 16:
        if (!"layout/activity_follow_me_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_follow_me is invalid. Received: " + paramObject);
        return new ActivityFollowMeBinding(paramDataBindingComponent, paramView);
      case 17:
        if (!"layout/activity_home_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + paramObject);
        return new HomeBinding(paramDataBindingComponent, paramView);
      case 18:
        if (!"layout/activity_limited_gems_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_limited_gems is invalid. Received: " + paramObject);
        // ActivityLimitedGemsBinding is also returned for index 293, whose tag is bt, so both
        // layouts depend on this one class.
        return new ActivityLimitedGemsBinding(paramDataBindingComponent, paramView);
      case 19:
        if (!"layout/activity_live_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_live is invalid. Received: " + paramObject);
        return new ActivityLiveBinding(paramDataBindingComponent, paramView);
      case 20:
        if (!"layout/activity_live_pricing_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_live_pricing is invalid. Received: " + paramObject);
        return new LivePricingBinding(paramDataBindingComponent, paramView);
      case 21:
        if (!"layout/activity_location_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_location is invalid. Received: " + paramObject);
        return new ActivityLocationBinding(paramDataBindingComponent, paramView);
      case 22:
        if (!"layout/activity_main_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + paramObject);
        return new ActivityMainBinding(paramDataBindingComponent, paramView);
      case 23:
        if (!"layout/activity_multiple_choice_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_multiple_choice is invalid. Received: " + paramObject);
        return new ActivityMultipleChoiceBinding(paramDataBindingComponent, paramView);
      case 24:
        if (!"layout/activity_order_records_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_order_records is invalid. Received: " + paramObject);
        return new ActivityOrderRecordsBinding(paramDataBindingComponent, paramView);
      case 25:
        if (!"layout/activity_records_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_records is invalid. Received: " + paramObject);
        return new ActivityRecordsBinding(paramDataBindingComponent, paramView);
      case 26:
        if (!"layout/activity_report_details_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_report_details is invalid. Received: " + paramObject);
        return new ActivityReportDetailsBinding(paramDataBindingComponent, paramView);
      case 27:
        if (!"layout/activity_see_me_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_see_me is invalid. Received: " + paramObject);
        return new ActivitySeeMeBinding(paramDataBindingComponent, paramView);
      case 28:
        if (!"layout/activity_snap_verify_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_snap_verify is invalid. Received: " + paramObject);
        return new SnapVerifyBinding(paramDataBindingComponent, paramView);
      case 29:
        if (!"layout/activity_wallet_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_wallet is invalid. Received: " + paramObject);
        return new ActivityWalletBinding(paramDataBindingComponent, paramView);
      case 30:
        if (!"layout/activity_wallet1_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_wallet1 is invalid. Received: " + paramObject);
        return new ActivityWallet1Binding(paramDataBindingComponent, paramView);
      case 31:
        if (!"layout/activity_wallet2_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_wallet2 is invalid. Received: " + paramObject);
        return new ActivityWallet2Binding(paramDataBindingComponent, paramView);
      case 32:
        if (!"layout/activity_wallet3_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_wallet3 is invalid. Received: " + paramObject);
        return new ActivityWallet3Binding(paramDataBindingComponent, paramView);
      case 33:
        if (!"layout/activity_wallet_bck_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_wallet_bck is invalid. Received: " + paramObject);
        return new ActivityWalletBckBinding(paramDataBindingComponent, paramView);
      case 34:
        if (!"layout/activity_webview_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + paramObject);
        return new WebActivityBinding(paramDataBindingComponent, paramView);
      case 35:
        if (!"layout/adapter_item_signin_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_item_signin is invalid. Received: " + paramObject);
        return new AdapterItemSigninBinding(paramDataBindingComponent, paramView);
      case 36:
        if (!"layout/adapter_item_task_banner_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_item_task_banner is invalid. Received: " + paramObject);
        return new AdapterItemTaskBannerBinding(paramDataBindingComponent, paramView);
      case 37:
        if (!"layout/adapter_item_task_level_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for adapter_item_task_level is invalid. Received: " + paramObject);
        return new AdapterItemTaskLevelBinding(paramDataBindingComponent, paramView);
      case 38:
        if (!"layout/add_quick_reply_activty_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for add_quick_reply_activty is invalid. Received: " + paramObject);
        return new AddQuickReplyActivtyBinding(paramDataBindingComponent, paramView);
      case 39:
        if (!"layout/add_quick_reply_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for add_quick_reply_item is invalid. Received: " + paramObject);
        return new ItemAddQuickReplyBinding(paramDataBindingComponent, paramView);
      case 40:
        if (!"layout/ads_reward_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for ads_reward_dialog is invalid. Received: " + paramObject);
        return new AdsRewardDialogBinding(paramDataBindingComponent, paramView);
      case 41:
        if (!"layout/anchor_plaza_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for anchor_plaza_fragment is invalid. Received: " + paramObject);
        return new AnchorPlazaFragmentBinding(paramDataBindingComponent, paramView);
      case 42:
        if (!"layout/anchor_voice_head_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for anchor_voice_head_item is invalid. Received: " + paramObject);
        return new AnchorVoiceHeadItemBinding(paramDataBindingComponent, paramView);
      case 43:
        if (!"layout/announcement_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for announcement_activity is invalid. Received: " + paramObject);
        // Index 271, tagged activity_announcement, returns this same ActivityAnnouncementBinding
        // class as announcement_activity does here.
        return new ActivityAnnouncementBinding(paramDataBindingComponent, paramView);
      case 44:
        if (!"layout/announcement_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for announcement_item is invalid. Received: " + paramObject);
        return new ItemAnnouncementBinding(paramDataBindingComponent, paramView);
      case 45:
        if (!"layout/audio_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for audio_fragment is invalid. Received: " + paramObject);
        return new AudioFragmentBinding(paramDataBindingComponent, paramView);
      case 46:
        if (!"layout/audit_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for audit_dialog is invalid. Received: " + paramObject);
        return new ActionDialogBinding(paramDataBindingComponent, paramView);
      case 47:
        if (!"layout/audit_photo_exsample_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for audit_photo_exsample_activity is invalid. Received: " + paramObject);
        return new AuditPhotoBinding(paramDataBindingComponent, paramView);
      case 48:
        if (!"layout/auth_estimate_item_recycler_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for auth_estimate_item_recycler is invalid. Received: " + paramObject);
        return new AuthEstimateItemRecyclerBinding(paramDataBindingComponent, paramView);
      case 49:
        if (!"layout/banner_home_full_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for banner_home_full is invalid. Received: " + paramObject);
        return new BannerHomeFullBinding(paramDataBindingComponent, paramView);
      // Index 50 is the last value this switch handles: (50 - 1) / 50 is 0, so getDataBinder sends
      // it here. Index 51 gives 1 and goes to bindRange1 instead.
      case 50:
        if (!"layout/base_activity_container_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for base_activity_container is invalid. Received: " + paramObject);
        return new BaseActivityContainerBinding(paramDataBindingComponent, paramView);
      // Returns null, the same result getDataBinder gives for an unknown layout id, if an index
      // routed to this method has no case.
      default:
        return null;
    }
  }
  
  /**
   * Builds the binding for indices 51 to 100. getDataBinder calls it for those indices because (51
   * - 1) / 50 and (100 - 1) / 50 both equal 1. The tag check works as in bindRange0: an exact
   * match on layout/<name>_0 builds the binding, and any other tag throws IllegalArgumentException
   * with the received value in the message.
   */
  private final ViewDataBinding bindRange1(DataBindingComponent paramDataBindingComponent, View paramView, int paramInt, Object paramObject) {
    switch (paramInt) {
      // Index 51 is the lowest index routed here. Its key is the first put after index 50 in the
      // static table.
      case 51:
        if (!"layout/charmers_daily_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for charmers_daily_fragment is invalid. Received: " + paramObject);
        return new CharmersDailyFragmentBinding(paramDataBindingComponent, paramView);
      case 52:
        if (!"layout/charmers_rank_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for charmers_rank_fragment is invalid. Received: " + paramObject);
        return new CharmersRankFragmentBinding(paramDataBindingComponent, paramView);
      case 53:
        if (!"layout/charmers_weekly_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for charmers_weekly_fragment is invalid. Received: " + paramObject);
        return new CharmersWeeklyFragmentBinding(paramDataBindingComponent, paramView);
      case 54:
        if (!"layout/close_chat_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for close_chat_fragment is invalid. Received: " + paramObject);
        return new CloseChatFragmentBinding(paramDataBindingComponent, paramView);
      case 55:
        if (!"layout/close_chat_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for close_chat_item is invalid. Received: " + paramObject);
        return new CloseChatItemBinding(paramDataBindingComponent, paramView);
      case 56:
        if (!"layout/coin_activity_head_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for coin_activity_head is invalid. Received: " + paramObject);
        return new CoinActivityHeadBinding(paramDataBindingComponent, paramView);
      case 57:
        if (!"layout/coin_date_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for coin_date_activity is invalid. Received: " + paramObject);
        return new CoinDateActivityBinding(paramDataBindingComponent, paramView);
      case 58:
        if (!"layout/coin_list_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for coin_list_item is invalid. Received: " + paramObject);
        return new CoinListItemBinding(paramDataBindingComponent, paramView);
      case 59:
        if (!"layout/custeme_banned_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for custeme_banned_dialog is invalid. Received: " + paramObject);
        return new CustemeBannedDialogBinding(paramDataBindingComponent, paramView);
      case 60:
        if (!"layout/custeme_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for custeme_dialog is invalid. Received: " + paramObject);
        // ConfirmDialogBinding is returned here for custeme_dialog and again for index 295, tagged
        // confirm_dilog, so both layouts share this class.
        return new ConfirmDialogBinding(paramDataBindingComponent, paramView);
      case 61:
        if (!"layout/custeme_dialog_bottom_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for custeme_dialog_bottom is invalid. Received: " + paramObject);
        return new ConfirmDialogBinding2(paramDataBindingComponent, paramView);
      case 62:
        if (!"layout/custeme_language_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for custeme_language_dialog is invalid. Received: " + paramObject);
        return new ButtonDialogBinding(paramDataBindingComponent, paramView);
      case 63:
        if (!"layout/details_photo_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for details_photo_item is invalid. Received: " + paramObject);
        return new ItemDetailsPhotoBinding(paramDataBindingComponent, paramView);
      case 64:
        if (!"layout/dialog_auth_estimate_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_auth_estimate is invalid. Received: " + paramObject);
        return new DialogAuthEstimateBinding(paramDataBindingComponent, paramView);
      case 65:
        if (!"layout/dialog_common_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_common is invalid. Received: " + paramObject);
        return new DialogCommonBinding(paramDataBindingComponent, paramView);
      case 66:
        if (!"layout/dialog_common_loading_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_common_loading is invalid. Received: " + paramObject);
        return new DialogCommonLoadingBinding(paramDataBindingComponent, paramView);
      case 67:
        if (!"layout/dialog_country_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_country is invalid. Received: " + paramObject);
        return new RegionDialogBinding(paramDataBindingComponent, paramView);
      case 68:
        if (!"layout/dialog_game_info_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_game_info is invalid. Received: " + paramObject);
        return new DialogGameInfoBinding(paramDataBindingComponent, paramView);
      case 69:
        if (!"layout/dialog_game_selector_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_game_selector is invalid. Received: " + paramObject);
        // AudioMenuBinding serves this dialog_game_selector tag and also index 290, tagged
        // audio_menu. A change to that class reaches both layouts.
        return new AudioMenuBinding(paramDataBindingComponent, paramView);
      case 70:
        if (!"layout/dialog_gift_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_gift is invalid. Received: " + paramObject);
        return new DialogGiftBinding(paramDataBindingComponent, paramView);
      case 71:
        if (!"layout/dialog_gift_animation_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_gift_animation is invalid. Received: " + paramObject);
        return new DialogGiftAnimationBinding(paramDataBindingComponent, paramView);
      case 72:
        if (!"layout/dialog_limited_gems_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_limited_gems is invalid. Received: " + paramObject);
        return new DialogLimitedGemsBinding(paramDataBindingComponent, paramView);
      case 73:
        if (!"layout/dialog_music_select_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_music_select is invalid. Received: " + paramObject);
        return new DialogMusicSelectBinding(paramDataBindingComponent, paramView);
      case 74:
        if (!"layout/dialog_nine_lucky_panel_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_nine_lucky_panel is invalid. Received: " + paramObject);
        return new DialogNineLuckyPanelBinding(paramDataBindingComponent, paramView);
      case 75:
        if (!"layout/dialog_nine_lucky_panel_reward_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_nine_lucky_panel_reward is invalid. Received: " + paramObject);
        return new DialogNineLuckyPanelRewardBinding(paramDataBindingComponent, paramView);
      case 76:
        if (!"layout/dialog_online_user_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_online_user is invalid. Received: " + paramObject);
        return new DialogOnlineUserBinding(paramDataBindingComponent, paramView);
      case 77:
        if (!"layout/dialog_pay_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_pay is invalid. Received: " + paramObject);
        return new DialogPayBinding(paramDataBindingComponent, paramView);
      case 78:
        if (!"layout/dialog_pay2_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_pay2 is invalid. Received: " + paramObject);
        return new DialogPay2Binding(paramDataBindingComponent, paramView);
      case 79:
        if (!"layout/dialog_pay21_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_pay21 is invalid. Received: " + paramObject);
        return new DialogPay21Binding(paramDataBindingComponent, paramView);
      case 80:
        if (!"layout/dialog_pay22_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_pay22 is invalid. Received: " + paramObject);
        return new DialogPay22Binding(paramDataBindingComponent, paramView);
      case 81:
        if (!"layout/dialog_pay23_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_pay23 is invalid. Received: " + paramObject);
        return new DialogPay23Binding(paramDataBindingComponent, paramView);
      case 82:
        if (!"layout/dialog_pay_channel_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_pay_channel is invalid. Received: " + paramObject);
        return new DialogPayChannelBinding(paramDataBindingComponent, paramView);
      case 83:
        if (!"layout/dialog_pay_guide_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_pay_guide is invalid. Received: " + paramObject);
        return new PayKeepDialogBinding(paramDataBindingComponent, paramView);
      case 84:
        if (!"layout/dialog_pay_keep_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_pay_keep is invalid. Received: " + paramObject);
        return new DialogPayKeepBinding(paramDataBindingComponent, paramView);
      case 85:
        if (!"layout/dialog_permission_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_permission is invalid. Received: " + paramObject);
        return new PermissionBinding(paramDataBindingComponent, paramView);
      case 86:
        if (!"layout/dialog_records_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_records_dialog is invalid. Received: " + paramObject);
        return new DialogRecordsDialogBinding(paramDataBindingComponent, paramView);
      case 87:
        if (!"layout/dialog_report_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_report is invalid. Received: " + paramObject);
        return new DialogReportBinding(paramDataBindingComponent, paramView);
      case 88:
        if (!"layout/dialog_report_select_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_report_select is invalid. Received: " + paramObject);
        return new DialogReportSelectBinding(paramDataBindingComponent, paramView);
      case 89:
        if (!"layout/dialog_room_time_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_room_time is invalid. Received: " + paramObject);
        return new DialogRoomTimeBinding(paramDataBindingComponent, paramView);
      case 90:
        if (!"layout/dialog_room_time_confirm_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_room_time_confirm is invalid. Received: " + paramObject);
        return new DialogRoomTimeConfirmBinding(paramDataBindingComponent, paramView);
      case 91:
        if (!"layout/dialog_set_down_confirm_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_set_down_confirm is invalid. Received: " + paramObject);
        return new DialogSetDownConfirmBinding(paramDataBindingComponent, paramView);
      case 92:
        if (!"layout/dialog_sic_bo_record_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_sic_bo_record is invalid. Received: " + paramObject);
        return new DialogSicBoRecordBinding(paramDataBindingComponent, paramView);
      case 93:
        if (!"layout/dialog_signin_reward_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_signin_reward is invalid. Received: " + paramObject);
        return new DialogSigninRewardBinding(paramDataBindingComponent, paramView);
      case 94:
        if (!"layout/dialog_subscription_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_subscription is invalid. Received: " + paramObject);
        return new DialogSubscriptionBinding(paramDataBindingComponent, paramView);
      case 95:
        if (!"layout/dialog_subscription1_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_subscription1 is invalid. Received: " + paramObject);
        return new DialogSubscription1Binding(paramDataBindingComponent, paramView);
      case 96:
        if (!"layout/dialog_subscription2_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_subscription2 is invalid. Received: " + paramObject);
        return new DialogSubscription2Binding(paramDataBindingComponent, paramView);
      case 97:
        if (!"layout/dialog_subscription3_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_subscription3 is invalid. Received: " + paramObject);
        return new DialogSubscription3Binding(paramDataBindingComponent, paramView);
      case 98:
        // The tag string expected here is dialog_task_lelvel, while the class is
        // LevelUpDialogBinding. Only the tag string is compared with the view, so the two
        // spellings have to stay as they are together with the layout file.
        if (!"layout/dialog_task_lelvel_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_task_lelvel is invalid. Received: " + paramObject);
        return new LevelUpDialogBinding(paramDataBindingComponent, paramView);
      case 99:
        if (!"layout/dialog_user_details_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_user_details is invalid. Received: " + paramObject);
        return new DialogUserDetailsBinding(paramDataBindingComponent, paramView);
      // Index 100 is the highest value routed here: (100 - 1) / 50 = 1, while 101 gives 2 and
      // belongs to bindRange2.
      case 100:
        if (!"layout/editext_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for editext_activity is invalid. Received: " + paramObject);
        return new EditextActivityBinding(paramDataBindingComponent, paramView);
      // Returns null for an index without a case, which is also what getDataBinder returns for an
      // unknown layout.
      default:
        return null;
    }
  }
  
  /**
   * Builds the binding for indices 101 to 150. Both ends give 2 when reduced with (index - 1) /
   * 50, which is how getDataBinder picks this method. Each case compares the tag exactly and then
   * constructs its binding class, or throws IllegalArgumentException on a mismatch.
   */
  private final ViewDataBinding bindRange2(DataBindingComponent paramDataBindingComponent, View paramView, int paramInt, Object paramObject) {
    switch (paramInt) {
      // Index 101 is the first index in group 2; the put that stores it comes right after index
      // 100 in the static table.
      case 101:
        if (!"layout/editor_quick_reply_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for editor_quick_reply_activity is invalid. Received: " + paramObject);
        // EditorQuickReplyBinding is also built for index 274, tagged activity_editor_quick_reply,
        // so two different tags lead to this class.
        return new EditorQuickReplyBinding(paramDataBindingComponent, paramView);
      case 102:
        if (!"layout/feedback_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for feedback_activity is invalid. Received: " + paramObject);
        // Index 275, tagged activity_feedback, returns this same ActivityFeedbackBinding class as
        // the feedback_activity tag here.
        return new ActivityFeedbackBinding(paramDataBindingComponent, paramView);
      case 103:
        if (!"layout/first_email_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for first_email_activity is invalid. Received: " + paramObject);
        return new RegisterEmailBinding(paramDataBindingComponent, paramView);
      case 104:
        if (!"layout/first_name_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for first_name_activity is invalid. Received: " + paramObject);
        return new RegisterFirstNameBinding(paramDataBindingComponent, paramView);
      case 105:
        if (!"layout/fragment_audio_daily_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_audio_daily is invalid. Received: " + paramObject);
        return new FragmentAudioDailyBinding(paramDataBindingComponent, paramView);
      case 106:
        if (!"layout/fragment_boost_compare_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_boost_compare is invalid. Received: " + paramObject);
        return new FragmentBoostCompareBinding(paramDataBindingComponent, paramView);
      case 107:
        if (!"layout/fragment_boost_example_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_boost_example is invalid. Received: " + paramObject);
        return new FragmentBoostExampleBinding(paramDataBindingComponent, paramView);
      case 108:
        if (!"layout/fragment_boost_im_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_boost_im is invalid. Received: " + paramObject);
        return new FragmentBoostImBinding(paramDataBindingComponent, paramView);
      case 109:
        if (!"layout/fragment_coin_detail_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_coin_detail is invalid. Received: " + paramObject);
        return new FragmentCoinDetailBinding(paramDataBindingComponent, paramView);
      case 110:
        if (!"layout/fragment_daily_rewards_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_daily_rewards is invalid. Received: " + paramObject);
        return new FragmentDailyRewardsBinding(paramDataBindingComponent, paramView);
      case 111:
        if (!"layout/fragment_daily_signin_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_daily_signin is invalid. Received: " + paramObject);
        return new FragmentDailySigninBinding(paramDataBindingComponent, paramView);
      case 112:
        if (!"layout/fragment_heart_beat_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_heart_beat is invalid. Received: " + paramObject);
        return new FragmentHeartBeatBinding(paramDataBindingComponent, paramView);
      case 113:
        if (!"layout/fragment_home_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + paramObject);
        return new FragmentHomeBinding(paramDataBindingComponent, paramView);
      case 114:
        if (!"layout/fragment_hot_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_hot is invalid. Received: " + paramObject);
        return new FragmentHotBinding(paramDataBindingComponent, paramView);
      case 115:
        if (!"layout/fragment_hot_tab_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_hot_tab is invalid. Received: " + paramObject);
        return new FragmentHotTabBinding(paramDataBindingComponent, paramView);
      case 116:
        if (!"layout/fragment_location_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_location is invalid. Received: " + paramObject);
        return new FragmentLocationBinding(paramDataBindingComponent, paramView);
      case 117:
        if (!"layout/fragment_me_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + paramObject);
        return new MeFragmentBinding(paramDataBindingComponent, paramView);
      case 118:
        if (!"layout/fragment_message_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + paramObject);
        // FragmentMessageBinding is also returned for index 383, whose tag is message_fragment.
        // Both layouts rely on this class.
        return new FragmentMessageBinding(paramDataBindingComponent, paramView);
      case 119:
        if (!"layout/fragment_pay_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_pay is invalid. Received: " + paramObject);
        return new FragmentPayBinding(paramDataBindingComponent, paramView);
      case 120:
        if (!"layout/fragment_pay2_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_pay2 is invalid. Received: " + paramObject);
        return new FragmentPay2Binding(paramDataBindingComponent, paramView);
      case 121:
        if (!"layout/fragment_quick_message_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_quick_message is invalid. Received: " + paramObject);
        return new FragmentQuickMessageBinding(paramDataBindingComponent, paramView);
      case 122:
        if (!"layout/fragment_select_users_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_select_users is invalid. Received: " + paramObject);
        return new FragmentSelectUsersBinding(paramDataBindingComponent, paramView);
      case 123:
        if (!"layout/fragment_square_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_square is invalid. Received: " + paramObject);
        return new FragmentSquareBinding(paramDataBindingComponent, paramView);
      case 124:
        if (!"layout/fragment_square_no_vip_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_square_no_vip is invalid. Received: " + paramObject);
        return new FragmentSquareNoVipBinding(paramDataBindingComponent, paramView);
      case 125:
        if (!"layout/fragment_square_online_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_square_online is invalid. Received: " + paramObject);
        return new FragmentSquareOnlineBinding(paramDataBindingComponent, paramView);
      case 126:
        if (!"layout/fragment_square_vip_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_square_vip is invalid. Received: " + paramObject);
        return new FragmentSquareVipBinding(paramDataBindingComponent, paramView);
      case 127:
        if (!"layout/fragment_subscription_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_subscription is invalid. Received: " + paramObject);
        return new FragmentSubscriptionBinding(paramDataBindingComponent, paramView);
      case 128:
        if (!"layout/fragment_wallets_diamonds_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_wallets_diamonds is invalid. Received: " + paramObject);
        return new FragmentWalletsDiamondsBinding(paramDataBindingComponent, paramView);
      case 129:
        if (!"layout/fragment_wallets_gem_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_wallets_gem is invalid. Received: " + paramObject);
        return new FragmentWalletsGemBinding(paramDataBindingComponent, paramView);
      case 130:
        if (!"layout/get_coin_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for get_coin_activity is invalid. Received: " + paramObject);
        return new GetCoinActivityBinding(paramDataBindingComponent, paramView);
      case 131:
        if (!"layout/get_coin_list_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for get_coin_list_item is invalid. Received: " + paramObject);
        return new GetCoinListItemBinding(paramDataBindingComponent, paramView);
      case 132:
        if (!"layout/gift_records_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for gift_records_activity is invalid. Received: " + paramObject);
        // GiftRecordsBinding is shared with index 277, tagged activity_gift_records.
        return new GiftRecordsBinding(paramDataBindingComponent, paramView);
      case 133:
        if (!"layout/gift_records_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for gift_records_item is invalid. Received: " + paramObject);
        return new GiftRecordsItemBinding(paramDataBindingComponent, paramView);
      case 134:
        if (!"layout/gift_records_list_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for gift_records_list_item is invalid. Received: " + paramObject);
        return new GiftRecordsListItemBinding(paramDataBindingComponent, paramView);
      case 135:
        if (!"layout/gift_records_list_user_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for gift_records_list_user_item is invalid. Received: " + paramObject);
        return new GiftRecordsListUserItemBinding(paramDataBindingComponent, paramView);
      case 136:
        if (!"layout/gift_tab_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for gift_tab_activity is invalid. Received: " + paramObject);
        // GiftTabBinding is shared with index 278, tagged activity_gift_tab, so a change to this
        // class affects both bindings.
        return new GiftTabBinding(paramDataBindingComponent, paramView);
      case 137:
        if (!"layout/gift_to_give_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for gift_to_give_fragment is invalid. Received: " + paramObject);
        return new GiftToGiveFragmentBinding(paramDataBindingComponent, paramView);
      case 138:
        if (!"layout/gift_user_records_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for gift_user_records_activity is invalid. Received: " + paramObject);
        return new GiftUserRecordsActivityBinding(paramDataBindingComponent, paramView);
      case 139:
        if (!"layout/god_gril_head_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for god_gril_head is invalid. Received: " + paramObject);
        return new GodGrilHeadBinding(paramDataBindingComponent, paramView);
      case 140:
        if (!"layout/god_gril_list_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for god_gril_list_fragment is invalid. Received: " + paramObject);
        return new FragmentLiveListBinding(paramDataBindingComponent, paramView);
      case 141:
        if (!"layout/guide_view_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for guide_view is invalid. Received: " + paramObject);
        return new GuideViewBinding(paramDataBindingComponent, paramView);
      case 142:
        if (!"layout/header_like_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for header_like is invalid. Received: " + paramObject);
        return new HeaderLikeBinding(paramDataBindingComponent, paramView);
      case 143:
        if (!"layout/header_nation_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for header_nation is invalid. Received: " + paramObject);
        return new HeaderNationBinding(paramDataBindingComponent, paramView);
      case 144:
        if (!"layout/header_nation_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for header_nation_item is invalid. Received: " + paramObject);
        return new HeaderNationItemBinding(paramDataBindingComponent, paramView);
      case 145:
        if (!"layout/header_see_me_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for header_see_me is invalid. Received: " + paramObject);
        return new HeaderSeeMeBinding(paramDataBindingComponent, paramView);
      case 146:
        if (!"layout/heros_daily_framgment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for heros_daily_framgment is invalid. Received: " + paramObject);
        return new HerosDailyFramgmentBinding(paramDataBindingComponent, paramView);
      case 147:
        if (!"layout/heros_rank_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for heros_rank_fragment is invalid. Received: " + paramObject);
        return new HerosRankFragmentBinding(paramDataBindingComponent, paramView);
      case 148:
        if (!"layout/heros_weekly_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for heros_weekly_fragment is invalid. Received: " + paramObject);
        return new HerosWeeklyFragmentBinding(paramDataBindingComponent, paramView);
      case 149:
        if (!"layout/holder_nine_lucky_panel_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for holder_nine_lucky_panel is invalid. Received: " + paramObject);
        return new HolderNineLuckyPanelBinding(paramDataBindingComponent, paramView);
      // Index 150 is the top of group 2, since (150 - 1) / 50 = 2. Index 151 goes on to
      // bindRange3.
      case 150:
        if (!"layout/holder_nine_lucky_panel_action_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for holder_nine_lucky_panel_action is invalid. Received: " + paramObject);
        return new HolderNineLuckyPanelActionBinding(paramDataBindingComponent, paramView);
      default:
        return null;
    }
  }
  
  /**
   * Builds the binding for indices 151 to 200, which getDataBinder routes here because (151 - 1) /
   * 50 and (200 - 1) / 50 both equal 3. Each case checks the root tag against the one exact string
   * for its index and then constructs the binding.
   */
  private final ViewDataBinding bindRange3(DataBindingComponent paramDataBindingComponent, View paramView, int paramInt, Object paramObject) {
    switch (paramInt) {
      // Index 151 is the lowest index handled here, following index 150 in the table.
      case 151:
        if (!"layout/home_new_location_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for home_new_location is invalid. Received: " + paramObject);
        return new HomeNewLocationBinding(paramDataBindingComponent, paramView);
      case 152:
        if (!"layout/hot_anchor_plaza_layout_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for hot_anchor_plaza_layout is invalid. Received: " + paramObject);
        return new HotAnchorPlazaLayoutBinding(paramDataBindingComponent, paramView);
      case 153:
        if (!"layout/im_conv_list_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for im_conv_list_fragment is invalid. Received: " + paramObject);
        return new ImConvListFragmentBinding(paramDataBindingComponent, paramView);
      case 154:
        if (!"layout/im_dialog_conv_menu_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for im_dialog_conv_menu is invalid. Received: " + paramObject);
        return new ImDialogConvMenuBinding(paramDataBindingComponent, paramView);
      case 155:
        if (!"layout/im_gift_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for im_gift_dialog is invalid. Received: " + paramObject);
        return new ImGiftDialogBinding(paramDataBindingComponent, paramView);
      case 156:
        if (!"layout/im_gift_request_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for im_gift_request_dialog is invalid. Received: " + paramObject);
        return new ImGiftRequestDialogBinding(paramDataBindingComponent, paramView);
      case 157:
        if (!"layout/im_invite_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for im_invite_dialog is invalid. Received: " + paramObject);
        return new ImInviteDialogBinding(paramDataBindingComponent, paramView);
      case 158:
        if (!"layout/im_invite_live_video_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for im_invite_live_video_dialog is invalid. Received: " + paramObject);
        return new ImInviteLiveVideoDialogBinding(paramDataBindingComponent, paramView);
      case 159:
        if (!"layout/im_like_list_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for im_like_list_fragment is invalid. Received: " + paramObject);
        return new ImLikeListFragmentBinding(paramDataBindingComponent, paramView);
      case 160:
        if (!"layout/im_privacy_pic_send_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for im_privacy_pic_send_dialog is invalid. Received: " + paramObject);
        return new ImPrivacyPicSendDialogBinding(paramDataBindingComponent, paramView);
      case 161:
        if (!"layout/im_privacy_pic_unlock_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for im_privacy_pic_unlock_dialog is invalid. Received: " + paramObject);
        return new ImPrivacyPicUnlockDialogBinding(paramDataBindingComponent, paramView);
      case 162:
        if (!"layout/im_video_reward_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for im_video_reward_dialog is invalid. Received: " + paramObject);
        return new ImVideoRewardDialogBinding(paramDataBindingComponent, paramView);
      case 163:
        if (!"layout/include_full_default_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for include_full_default is invalid. Received: " + paramObject);
        return new IncludeFullDefaultBinding(paramDataBindingComponent, paramView);
      case 164:
        if (!"layout/include_home_default_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for include_home_default is invalid. Received: " + paramObject);
        return new IncludeHomeDefaultBinding(paramDataBindingComponent, paramView);
      case 165:
        if (!"layout/include_im_recommend_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for include_im_recommend is invalid. Received: " + paramObject);
        return new IncludeImRecommendBinding(paramDataBindingComponent, paramView);
      case 166:
        if (!"layout/include_live_connected_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for include_live_connected is invalid. Received: " + paramObject);
        return new IncludeLiveConnectedBinding(paramDataBindingComponent, paramView);
      case 167:
        if (!"layout/include_native_music_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for include_native_music is invalid. Received: " + paramObject);
        return new IncludeNativeMusicBinding(paramDataBindingComponent, paramView);
      case 168:
        if (!"layout/include_video_calling_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for include_video_calling is invalid. Received: " + paramObject);
        return new IncludeVideoCallingBinding(paramDataBindingComponent, paramView);
      case 169:
        if (!"layout/include_video_connected_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for include_video_connected is invalid. Received: " + paramObject);
        return new IncludeVideoConnectedBinding(paramDataBindingComponent, paramView);
      case 170:
        if (!"layout/include_video_passive_calling_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for include_video_passive_calling is invalid. Received: " + paramObject);
        return new IncludeVideoPassiveCallingBinding(paramDataBindingComponent, paramView);
      case 171:
        if (!"layout/include_voice_connected_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for include_voice_connected is invalid. Received: " + paramObject);
        return new IncludeVoiceConnectedBinding(paramDataBindingComponent, paramView);
      case 172:
        if (!"layout/item_anchor_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_anchor_dialog is invalid. Received: " + paramObject);
        return new ItemAnchorDialogBinding(paramDataBindingComponent, paramView);
      case 173:
        if (!"layout/item_anchor_onlien_layout_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_anchor_onlien_layout is invalid. Received: " + paramObject);
        return new ItemAnchorOnlienLayoutBinding(paramDataBindingComponent, paramView);
      case 174:
        if (!"layout/item_anchor_plaza_layout_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_anchor_plaza_layout is invalid. Received: " + paramObject);
        return new ItemAnchorPlazaLayoutBinding(paramDataBindingComponent, paramView);
      case 175:
        if (!"layout/item_anchor_rich_layout_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_anchor_rich_layout is invalid. Received: " + paramObject);
        return new ItemAnchorRichLayoutBinding(paramDataBindingComponent, paramView);
      case 176:
        if (!"layout/item_anchor_task_default_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_anchor_task_default is invalid. Received: " + paramObject);
        return new ItemAnchorTaskDefaultBinding(paramDataBindingComponent, paramView);
      case 177:
        if (!"layout/item_anchor_task_title_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_anchor_task_title is invalid. Received: " + paramObject);
        return new ItemAnchorTaskTitleBinding(paramDataBindingComponent, paramView);
      case 178:
        if (!"layout/item_audio_adapter_layout_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_audio_adapter_layout is invalid. Received: " + paramObject);
        return new ItemAudioAdapterLayoutBinding(paramDataBindingComponent, paramView);
      case 179:
        if (!"layout/item_country_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_country is invalid. Received: " + paramObject);
        return new ItemCountryBinding(paramDataBindingComponent, paramView);
      case 180:
        if (!"layout/item_daily_task_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_daily_task is invalid. Received: " + paramObject);
        return new ItemDailyTaskBinding(paramDataBindingComponent, paramView);
      case 181:
        if (!"layout/item_def_order_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_def_order is invalid. Received: " + paramObject);
        return new ItemDefOrderBinding(paramDataBindingComponent, paramView);
      case 182:
        if (!"layout/item_details_gift_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_details_gift is invalid. Received: " + paramObject);
        return new ItemDetailsGiftBinding(paramDataBindingComponent, paramView);
      case 183:
        if (!"layout/item_details_socre_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_details_socre is invalid. Received: " + paramObject);
        return new ItemDetailsSocreBinding(paramDataBindingComponent, paramView);
      case 184:
        if (!"layout/item_details_tag_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_details_tag is invalid. Received: " + paramObject);
        return new ItemDetailsTagBinding(paramDataBindingComponent, paramView);
      case 185:
        if (!"layout/item_details_tag_linear_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_details_tag_linear is invalid. Received: " + paramObject);
        return new ItemDetailsTagLinearBinding(paramDataBindingComponent, paramView);
      case 186:
        if (!"layout/item_details_tags_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_details_tags is invalid. Received: " + paramObject);
        return new ItemDetailsTagsBinding(paramDataBindingComponent, paramView);
      case 187:
        if (!"layout/item_dialog_pay_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_dialog_pay is invalid. Received: " + paramObject);
        return new ItemDialogPayBinding(paramDataBindingComponent, paramView);
      case 188:
        if (!"layout/item_dialog_pay11_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_dialog_pay11 is invalid. Received: " + paramObject);
        return new ItemDialogPay11Binding(paramDataBindingComponent, paramView);
      case 189:
        if (!"layout/item_dialog_pay12_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_dialog_pay12 is invalid. Received: " + paramObject);
        return new ItemDialogPay12Binding(paramDataBindingComponent, paramView);
      case 190:
        if (!"layout/item_dialog_pay2_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_dialog_pay2 is invalid. Received: " + paramObject);
        return new ItemDialogPay2Binding(paramDataBindingComponent, paramView);
      case 191:
        if (!"layout/item_dialog_pay21_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_dialog_pay21 is invalid. Received: " + paramObject);
        return new ItemDialogPay21Binding(paramDataBindingComponent, paramView);
      case 192:
        if (!"layout/item_dialog_pay22_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_dialog_pay22 is invalid. Received: " + paramObject);
        return new ItemDialogPay22Binding(paramDataBindingComponent, paramView);
      case 193:
        if (!"layout/item_dialog_pay23_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_dialog_pay23 is invalid. Received: " + paramObject);
        return new ItemDialogPay23Binding(paramDataBindingComponent, paramView);
      case 194:
        if (!"layout/item_dialog_subscription_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_dialog_subscription is invalid. Received: " + paramObject);
        return new ItemDialogSubscriptionBinding(paramDataBindingComponent, paramView);
      case 195:
        if (!"layout/item_dialog_subscription2_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_dialog_subscription2 is invalid. Received: " + paramObject);
        return new ItemDialogSubscription2Binding(paramDataBindingComponent, paramView);
      case 196:
        if (!"layout/item_dialog_subscription_pay_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_dialog_subscription_pay is invalid. Received: " + paramObject);
        return new ItemDialogSubscriptionPayBinding(paramDataBindingComponent, paramView);
      case 197:
        if (!"layout/item_dialog_subscription_pay2_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_dialog_subscription_pay2 is invalid. Received: " + paramObject);
        return new ItemDialogSubscriptionPay2Binding(paramDataBindingComponent, paramView);
      case 198:
        if (!"layout/item_exchange_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_exchange is invalid. Received: " + paramObject);
        return new ItemExchangeBinding(paramDataBindingComponent, paramView);
      case 199:
        if (!"layout/item_follow_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_follow is invalid. Received: " + paramObject);
        return new ItemFollowBinding(paramDataBindingComponent, paramView);
      // Index 200 is the highest index handled here, since (200 - 1) / 50 = 3. Index 201 belongs
      // to bindRange4.
      case 200:
        if (!"layout/item_game_info_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_game_info is invalid. Received: " + paramObject);
        return new ItemGameInfoBinding(paramDataBindingComponent, paramView);
      default:
        return null;
    }
  }
  
  /**
   * Builds the binding for indices 201 to 250: (201 - 1) / 50 and (250 - 1) / 50 both give 4. The
   * tag rule is the same exact comparison as in the other ranges, with IllegalArgumentException on
   * a mismatch.
   */
  private final ViewDataBinding bindRange4(DataBindingComponent paramDataBindingComponent, View paramView, int paramInt, Object paramObject) {
    switch (paramInt) {
      // Index 201 opens this group; its entry follows index 200 in the static table.
      case 201:
        if (!"layout/item_game_info_slot_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_game_info_slot is invalid. Received: " + paramObject);
        return new ItemGameInfoSlotBinding(paramDataBindingComponent, paramView);
      case 202:
        if (!"layout/item_game_selector_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_game_selector is invalid. Received: " + paramObject);
        return new ItemGameSelectorBinding(paramDataBindingComponent, paramView);
      case 203:
        if (!"layout/item_gift_foot_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_gift_foot is invalid. Received: " + paramObject);
        return new ItemGiftFootBinding(paramDataBindingComponent, paramView);
      case 204:
        if (!"layout/item_god_girl_layout_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_god_girl_layout is invalid. Received: " + paramObject);
        return new ItemGodGirlLayoutBinding(paramDataBindingComponent, paramView);
      case 205:
        if (!"layout/item_god_girl_live_layout_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_god_girl_live_layout is invalid. Received: " + paramObject);
        return new ItemGodGirlLiveLayoutBinding(paramDataBindingComponent, paramView);
      case 206:
        if (!"layout/item_home_default_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_home_default is invalid. Received: " + paramObject);
        return new ItemHomeDefaultBinding(paramDataBindingComponent, paramView);
      case 207:
        if (!"layout/item_home_full_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_home_full is invalid. Received: " + paramObject);
        return new ItemHomeFullBinding(paramDataBindingComponent, paramView);
      case 208:
        if (!"layout/item_im_recommend_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_im_recommend is invalid. Received: " + paramObject);
        return new ItemImRecommendBinding(paramDataBindingComponent, paramView);
      case 209:
        if (!"layout/item_like_header_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_like_header is invalid. Received: " + paramObject);
        return new ItemLikeHeaderBinding(paramDataBindingComponent, paramView);
      case 210:
        if (!"layout/item_limited_gems_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_limited_gems is invalid. Received: " + paramObject);
        return new ItemLimitedGemsBinding(paramDataBindingComponent, paramView);
      case 211:
        if (!"layout/item_limited_select_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_limited_select is invalid. Received: " + paramObject);
        return new ItemLimitedSelectBinding(paramDataBindingComponent, paramView);
      case 212:
        if (!"layout/item_location_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_location is invalid. Received: " + paramObject);
        return new ItemLocationBinding(paramDataBindingComponent, paramView);
      case 213:
        if (!"layout/item_music_add_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_music_add is invalid. Received: " + paramObject);
        return new ItemMusicAddBinding(paramDataBindingComponent, paramView);
      case 214:
        if (!"layout/item_music_select_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_music_select is invalid. Received: " + paramObject);
        return new ItemMusicSelectBinding(paramDataBindingComponent, paramView);
      case 215:
        if (!"layout/item_native_game_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_native_game is invalid. Received: " + paramObject);
        return new ItemNativeGameBinding(paramDataBindingComponent, paramView);
      case 216:
        if (!"layout/item_new_country_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_new_country is invalid. Received: " + paramObject);
        return new ItemNewCountryBinding(paramDataBindingComponent, paramView);
      case 217:
        if (!"layout/item_pay_channel_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_pay_channel is invalid. Received: " + paramObject);
        return new ItemPayChannelBinding(paramDataBindingComponent, paramView);
      case 218:
        if (!"layout/item_quick_message_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_quick_message is invalid. Received: " + paramObject);
        return new ItemQuickMessageBinding(paramDataBindingComponent, paramView);
      case 219:
        if (!"layout/item_quick_message_edit_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_quick_message_edit is invalid. Received: " + paramObject);
        return new ItemQuickMessageEditBinding(paramDataBindingComponent, paramView);
      case 220:
        if (!"layout/item_ranking_list_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_ranking_list is invalid. Received: " + paramObject);
        return new ItemRankingListBinding(paramDataBindingComponent, paramView);
      case 221:
        if (!"layout/item_room_online_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_room_online is invalid. Received: " + paramObject);
        return new ItemRoomOnlineBinding(paramDataBindingComponent, paramView);
      case 222:
        if (!"layout/item_room_online_user_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_room_online_user is invalid. Received: " + paramObject);
        return new ItemRoomOnlineUserBinding(paramDataBindingComponent, paramView);
      case 223:
        if (!"layout/item_room_price_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_room_price is invalid. Received: " + paramObject);
        return new ItemRoomPriceBinding(paramDataBindingComponent, paramView);
      case 224:
        if (!"layout/item_room_records_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_room_records is invalid. Received: " + paramObject);
        return new ItemRoomRecordsBinding(paramDataBindingComponent, paramView);
      case 225:
        if (!"layout/item_room_topic_tag_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_room_topic_tag is invalid. Received: " + paramObject);
        return new ItemRoomTopicTagBinding(paramDataBindingComponent, paramView);
      case 226:
        if (!"layout/item_seat_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_seat is invalid. Received: " + paramObject);
        return new ItemSeatBinding(paramDataBindingComponent, paramView);
      case 227:
        if (!"layout/item_see_header_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_see_header is invalid. Received: " + paramObject);
        return new ItemSeeHeaderBinding(paramDataBindingComponent, paramView);
      case 228:
        if (!"layout/item_select_users_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_select_users is invalid. Received: " + paramObject);
        return new ItemSelectUsersBinding(paramDataBindingComponent, paramView);
      case 229:
        if (!"layout/item_sic_bo_record_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_sic_bo_record is invalid. Received: " + paramObject);
        return new ItemSicBoRecordBinding(paramDataBindingComponent, paramView);
      case 230:
        if (!"layout/item_square_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_square is invalid. Received: " + paramObject);
        return new ItemSquareBinding(paramDataBindingComponent, paramView);
      case 231:
        if (!"layout/item_translate_language_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_translate_language is invalid. Received: " + paramObject);
        return new ItemTranslateLanguageBinding(paramDataBindingComponent, paramView);
      case 232:
        if (!"layout/keep_close_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for keep_close_dialog is invalid. Received: " + paramObject);
        return new KeepCloseDialogBinding(paramDataBindingComponent, paramView);
      case 233:
        if (!"layout/language_click_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for language_click_activity is invalid. Received: " + paramObject);
        return new LanguageClickActivityBinding(paramDataBindingComponent, paramView);
      case 234:
        if (!"layout/language_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for language_item is invalid. Received: " + paramObject);
        return new LanguageItemBinding(paramDataBindingComponent, paramView);
      case 235:
        if (!"layout/language_setting_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for language_setting_activity is invalid. Received: " + paramObject);
        // LanguageSettingBinding is also built for index 280, tagged activity_language_setting, so
        // two layouts share this class.
        return new LanguageSettingBinding(paramDataBindingComponent, paramView);
      case 236:
        if (!"layout/language_translate_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for language_translate_activity is invalid. Received: " + paramObject);
        return new LanguageTranslateActivityBinding(paramDataBindingComponent, paramView);
      case 237:
        if (!"layout/live_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for live_fragment is invalid. Received: " + paramObject);
        return new FragmentLiveFeedBinding(paramDataBindingComponent, paramView);
      case 238:
        if (!"layout/login_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for login_activity is invalid. Received: " + paramObject);
        return new LoginActivityBinding(paramDataBindingComponent, paramView);
      case 239:
        if (!"layout/main_account_common_terms_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for main_account_common_terms is invalid. Received: " + paramObject);
        return new MainAccountCommonTermsBinding(paramDataBindingComponent, paramView);
      case 240:
        if (!"layout/me_editor_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for me_editor_activity is invalid. Received: " + paramObject);
        return new ActivityMeEditorBinding(paramDataBindingComponent, paramView);
      case 241:
        if (!"layout/message_off_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for message_off_activity is invalid. Received: " + paramObject);
        return new ActivityMessageOffBinding(paramDataBindingComponent, paramView);
      case 242:
        if (!"layout/photos_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for photos_activity is invalid. Received: " + paramObject);
        return new PhotosActivityBinding(paramDataBindingComponent, paramView);
      case 243:
        if (!"layout/photos_del_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for photos_del_dialog is invalid. Received: " + paramObject);
        return new PhotosDelDialogBinding(paramDataBindingComponent, paramView);
      case 244:
        if (!"layout/photos_exsample_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for photos_exsample_dialog is invalid. Received: " + paramObject);
        return new PhotosExsampleDialogBinding(paramDataBindingComponent, paramView);
      case 245:
        if (!"layout/popup_room_call_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for popup_room_call is invalid. Received: " + paramObject);
        return new PopupRoomCallBinding(paramDataBindingComponent, paramView);
      case 246:
        if (!"layout/popup_room_seat_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for popup_room_seat is invalid. Received: " + paramObject);
        return new PopupRoomSeatBinding(paramDataBindingComponent, paramView);
      case 247:
        if (!"layout/public_anchor_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for public_anchor_dialog is invalid. Received: " + paramObject);
        return new PublicAnchorDialogBinding(paramDataBindingComponent, paramView);
      case 248:
        if (!"layout/public_check_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for public_check_dialog is invalid. Received: " + paramObject);
        return new BonusRulesDialogBinding(paramDataBindingComponent, paramView);
      case 249:
        if (!"layout/quick_message_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for quick_message_dialog is invalid. Received: " + paramObject);
        return new QuickMessageDialogBinding(paramDataBindingComponent, paramView);
      // Index 250 is the last index of group 4, since (250 - 1) / 50 = 4. It pairs with the last
      // literal-keyed entry of that group in the table.
      case 250:
        if (!"layout/rank_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for rank_activity is invalid. Received: " + paramObject);
        return new RankActivityBinding(paramDataBindingComponent, paramView);
      default:
        return null;
    }
  }
  
  /**
   * Builds the binding for indices 251 to 300. The tag rule is the same as in the other ranges.
   */
  private final ViewDataBinding bindRange5(DataBindingComponent paramDataBindingComponent, View paramView, int paramInt, Object paramObject) {
    // Cases 251 to 267 pair with table entries keyed by literal ids, and cases 268 to 300 pair
    // with entries keyed by R.layout fields. Both halves go through the same exact tag check. For
    // example, index 268 gives (268 - 1) / 50 = 5 and is handled here.
    switch (paramInt) {
      // Index 251 is the first index of group 5, since (251 - 1) / 50 = 5.
      case 251:
        if (!"layout/rank_heard_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for rank_heard is invalid. Received: " + paramObject);
        return new RankHeardBinding(paramDataBindingComponent, paramView);
      case 252:
        if (!"layout/rank_list_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for rank_list_item is invalid. Received: " + paramObject);
        return new RankListItemBinding(paramDataBindingComponent, paramView);
      case 253:
        if (!"layout/rate_home_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for rate_home_dialog is invalid. Received: " + paramObject);
        return new FilterDialogBinding(paramDataBindingComponent, paramView);
      case 254:
        // The expected tag is register_birthday_activiy, and the class is
        // RegisterBirthdayBinding. Only the tag string is compared with the view, so it
        // must match the layout's tag character for character.
        if (!"layout/register_birthday_activiy_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for register_birthday_activiy is invalid. Received: " + paramObject);
        return new RegisterBirthdayBinding(paramDataBindingComponent, paramView);
      case 255:
        if (!"layout/register_gender_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for register_gender_activity is invalid. Received: " + paramObject);
        return new RegisterGenderBinding(paramDataBindingComponent, paramView);
      case 256:
        if (!"layout/room_contribtion_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for room_contribtion_dialog is invalid. Received: " + paramObject);
        return new RoomContribtionDialogBinding(paramDataBindingComponent, paramView);
      case 257:
        if (!"layout/setting_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for setting_activity is invalid. Received: " + paramObject);
        return new ActivityMeSettingBinding(paramDataBindingComponent, paramView);
      case 258:
        if (!"layout/share_select_users_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for share_select_users_dialog is invalid. Received: " + paramObject);
        return new ShareSelectUsersDialogBinding(paramDataBindingComponent, paramView);
      case 259:
        if (!"layout/splash_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for splash_activity is invalid. Received: " + paramObject);
        // SplashActivityBinding is also returned for index 285, tagged activity_splash, so both
        // layouts share this class.
        return new SplashActivityBinding(paramDataBindingComponent, paramView);
      case 260:
        if (!"layout/splash_banner_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for splash_banner_activity is invalid. Received: " + paramObject);
        // CardItemBinding serves the splash_banner_activity tag here and also index 286, tagged
        // activity_splash_banner.
        return new CardItemBinding(paramDataBindingComponent, paramView);
      case 261:
        if (!"layout/video_float_layout_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for video_float_layout is invalid. Received: " + paramObject);
        return new VideoFloatLayoutBinding(paramDataBindingComponent, paramView);
      case 262:
        if (!"layout/view_anchor_task_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for view_anchor_task is invalid. Received: " + paramObject);
        return new ViewAnchorTaskBinding(paramDataBindingComponent, paramView);
      case 263:
        if (!"layout/view_heart_beat_card_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for view_heart_beat_card is invalid. Received: " + paramObject);
        return new ViewHeartBeatCardBinding(paramDataBindingComponent, paramView);
      case 264:
        if (!"layout/view_limited_time_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for view_limited_time is invalid. Received: " + paramObject);
        return new ViewLimitedTimeBinding(paramDataBindingComponent, paramView);
      case 265:
        if (!"layout/voice_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for voice_fragment is invalid. Received: " + paramObject);
        return new LiveListBinding(paramDataBindingComponent, paramView);
      case 266:
        if (!"layout/voice_head_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for voice_head_item is invalid. Received: " + paramObject);
        return new VoiceHeadItemBinding(paramDataBindingComponent, paramView);
      case 267:
        if (!"layout/web_view_manager_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for web_view_manager is invalid. Received: " + paramObject);
        return new WebViewManagerBinding(paramDataBindingComponent, paramView);
      // Case 268 is the first index whose key comes from R.layout. Its tag name, active_user_item,
      // equals that field name. getLayoutId relies on this match: for layout/active_user_item_0 it
      // reads R.layout.active_user_item and finds the key stored with index 268.
      case 268:
        if (!"layout/active_user_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for active_user_item is invalid. Received: " + paramObject);
        return new ActiveUserItemBinding(paramDataBindingComponent, paramView);
      case 269:
        if (!"layout/activity_add_quick_refply_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_add_quick_refply is invalid. Received: " + paramObject);
        return new AddQuickReplyBinding(paramDataBindingComponent, paramView);
      case 270:
        if (!"layout/activity_ads_get_coin_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_ads_get_coin is invalid. Received: " + paramObject);
        return new ActivityAdsGetCoinBinding(paramDataBindingComponent, paramView);
      case 271:
        if (!"layout/activity_announcement_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_announcement is invalid. Received: " + paramObject);
        // This is the same class that index 43 returns for announcement_activity. Both tags build
        // ActivityAnnouncementBinding.
        return new ActivityAnnouncementBinding(paramDataBindingComponent, paramView);
      case 272:
        if (!"layout/activity_coin_detail_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_coin_detail is invalid. Received: " + paramObject);
        return new CoinDateBinding(paramDataBindingComponent, paramView);
      case 273:
        if (!"layout/activity_daily_sign_in_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_daily_sign_in is invalid. Received: " + paramObject);
        // This is the same class that index 12 builds for the tag activity_daily_signin.
        return new ActivityDailySignInBinding(paramDataBindingComponent, paramView);
      case 274:
        if (!"layout/activity_editor_quick_reply_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_editor_quick_reply is invalid. Received: " + paramObject);
        // This class is shared with index 101, tagged editor_quick_reply_activity.
        return new EditorQuickReplyBinding(paramDataBindingComponent, paramView);
      case 275:
        if (!"layout/activity_feedback_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + paramObject);
        // This class is shared with index 102, whose tag is feedback_activity.
        return new ActivityFeedbackBinding(paramDataBindingComponent, paramView);
      case 276:
        if (!"layout/activity_gift_record_user_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_gift_record_user is invalid. Received: " + paramObject);
        return new GiftUserRecordsBinding(paramDataBindingComponent, paramView);
      case 277:
        if (!"layout/activity_gift_records_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_gift_records is invalid. Received: " + paramObject);
        // The same GiftRecordsBinding class is built for index 132, tagged gift_records_activity.
        return new GiftRecordsBinding(paramDataBindingComponent, paramView);
      case 278:
        if (!"layout/activity_gift_tab_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_gift_tab is invalid. Received: " + paramObject);
        // The same GiftTabBinding class is built for index 136, tagged gift_tab_activity.
        return new GiftTabBinding(paramDataBindingComponent, paramView);
      case 279:
        if (!"layout/activity_language_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_language is invalid. Received: " + paramObject);
        return new LanguageBinding(paramDataBindingComponent, paramView);
      case 280:
        if (!"layout/activity_language_setting_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_language_setting is invalid. Received: " + paramObject);
        // This class is shared with index 235, tagged language_setting_activity.
        return new LanguageSettingBinding(paramDataBindingComponent, paramView);
      case 281:
        if (!"layout/activity_me_editext_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_me_editext is invalid. Received: " + paramObject);
        return new MeEditextBinding(paramDataBindingComponent, paramView);
      case 282:
        if (!"layout/activity_nine_lucky_panel_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_nine_lucky_panel is invalid. Received: " + paramObject);
        return new ActivityNineLuckyPanelBinding(paramDataBindingComponent, paramView);
      case 283:
        if (!"layout/activity_pay_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_pay is invalid. Received: " + paramObject);
        return new ActivityPayBinding(paramDataBindingComponent, paramView);
      case 284:
        if (!"layout/activity_register_photos_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_register_photos is invalid. Received: " + paramObject);
        return new ActivityRegisterPhotosBinding(paramDataBindingComponent, paramView);
      case 285:
        if (!"layout/activity_splash_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + paramObject);
        // This class is shared with index 259, tagged splash_activity.
        return new SplashActivityBinding(paramDataBindingComponent, paramView);
      case 286:
        if (!"layout/activity_splash_banner_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_splash_banner is invalid. Received: " + paramObject);
        // This class is shared with index 260, whose tag is splash_banner_activity.
        return new CardItemBinding(paramDataBindingComponent, paramView);
      case 287:
        if (!"layout/activity_subscription_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for activity_subscription is invalid. Received: " + paramObject);
        return new SubscriptionBinding(paramDataBindingComponent, paramView);
      case 288:
        if (!"layout/anchor_task_header_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for anchor_task_header is invalid. Received: " + paramObject);
        return new AnchorTaskHeaderBinding(paramDataBindingComponent, paramView);
      case 289:
        if (!"layout/anchor_task_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for anchor_task_item is invalid. Received: " + paramObject);
        return new AnchorTaskItemBinding(paramDataBindingComponent, paramView);
      case 290:
        if (!"layout/audio_menu_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for audio_menu is invalid. Received: " + paramObject);
        // AudioMenuBinding is also returned for index 69, tagged dialog_game_selector, so the two
        // layouts use one class.
        return new AudioMenuBinding(paramDataBindingComponent, paramView);
      case 291:
        if (!"layout/award_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for award_dialog is invalid. Received: " + paramObject);
        return new AwardDialogBinding(paramDataBindingComponent, paramView);
      case 292:
        if (!"layout/banner_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for banner_item is invalid. Received: " + paramObject);
        return new BannerItemBinding(paramDataBindingComponent, paramView);
      case 293:
        if (!"layout/bt_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for bt is invalid. Received: " + paramObject);
        // The tag here is bt, and the class built is ActivityLimitedGemsBinding, which index 18
        // also returns for activity_limited_gems.
        return new ActivityLimitedGemsBinding(paramDataBindingComponent, paramView);
      case 294:
        if (!"layout/confirm_dialog3_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for confirm_dialog3 is invalid. Received: " + paramObject);
        return new ConfirmDialogBinding3(paramDataBindingComponent, paramView);
      case 295:
        if (!"layout/confirm_dilog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for confirm_dilog is invalid. Received: " + paramObject);
        // ConfirmDialogBinding is also built for index 60, tagged custeme_dialog.
        return new ConfirmDialogBinding(paramDataBindingComponent, paramView);
      case 296:
        if (!"layout/conversation_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for conversation_item is invalid. Received: " + paramObject);
        return new ConversationItemBinding(paramDataBindingComponent, paramView);
      case 297:
        if (!"layout/country_post_layout_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for country_post_layout is invalid. Received: " + paramObject);
        return new CountryPostLayoutBinding(paramDataBindingComponent, paramView);
      case 298:
        if (!"layout/dialog_confirm_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_confirm is invalid. Received: " + paramObject);
        return new DialogConfirmBinding(paramDataBindingComponent, paramView);
      case 299:
        if (!"layout/dialog_confirm_alt_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_confirm_alt is invalid. Received: " + paramObject);
        return new DialogConfirmAltBinding(paramDataBindingComponent, paramView);
      // Index 300 is the last index of group 5, since (300 - 1) / 50 = 5. Index 301 belongs to
      // bindRange6.
      case 300:
        if (!"layout/dialog_countdown_massage_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_countdown_massage is invalid. Received: " + paramObject);
        return new CountdownMessageBinding(paramDataBindingComponent, paramView);
      // Group 5 has a case for each index from 251 to 300, so an index routed here is matched by
      // one of the cases above.
      default:
        return null;
    }
  }
  
  /**
   * Builds the binding for indices 301 to 350, with the same tag rule as the other ranges.
   */
  private final ViewDataBinding bindRange6(DataBindingComponent paramDataBindingComponent, View paramView, int paramInt, Object paramObject) {
    // getDataBinder reaches this switch for indices 301 to 350: (301 - 1) / 50 and (350 - 1) / 50
    // both give 6. Every key in this group comes from an R.layout field, and each tag name equals
    // the field name used in the matching put.
    switch (paramInt) {
      // Index 301 is the first index of group 6; its put follows index 300 in the static table.
      case 301:
        if (!"layout/dialog_daily_sign_in_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_daily_sign_in is invalid. Received: " + paramObject);
        return new DialogDailySignInBinding(paramDataBindingComponent, paramView);
      case 302:
        if (!"layout/dialog_multi_select_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_multi_select is invalid. Received: " + paramObject);
        return new DialogMultiSelectBinding(paramDataBindingComponent, paramView);
      case 303:
        if (!"layout/dialog_music_list_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_music_list is invalid. Received: " + paramObject);
        return new MusicListBinding(paramDataBindingComponent, paramView);
      case 304:
        if (!"layout/dialog_online_users_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_online_users is invalid. Received: " + paramObject);
        return new OnlineUsersBinding(paramDataBindingComponent, paramView);
      case 305:
        if (!"layout/dialog_option_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_option is invalid. Received: " + paramObject);
        return new DialogOptionBinding(paramDataBindingComponent, paramView);
      case 306:
        if (!"layout/dialog_paid_action_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_paid_action is invalid. Received: " + paramObject);
        return new DialogPaidActionBinding(paramDataBindingComponent, paramView);
      case 307:
        if (!"layout/dialog_price_list_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_price_list is invalid. Received: " + paramObject);
        return new DialogPriceListBinding(paramDataBindingComponent, paramView);
      case 308:
        if (!"layout/dialog_price_select_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_price_select is invalid. Received: " + paramObject);
        return new DialogPriceSelectBinding(paramDataBindingComponent, paramView);
      case 309:
        if (!"layout/dialog_pull_black_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_pull_black is invalid. Received: " + paramObject);
        return new DialogPullBlackBinding(paramDataBindingComponent, paramView);
      case 310:
        if (!"layout/dialog_quick_reply_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_quick_reply is invalid. Received: " + paramObject);
        return new DialogQuickReplyBinding(paramDataBindingComponent, paramView);
      case 311:
        if (!"layout/dialog_recommed_user_layout_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_recommed_user_layout is invalid. Received: " + paramObject);
        return new RoomListBinding(paramDataBindingComponent, paramView);
      case 312:
        if (!"layout/dialog_records_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_records is invalid. Received: " + paramObject);
        return new DialogRecordsBinding(paramDataBindingComponent, paramView);
      case 313:
        if (!"layout/dialog_reward_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_reward is invalid. Received: " + paramObject);
        return new DialogRewardBinding(paramDataBindingComponent, paramView);
      case 314:
        if (!"layout/dialog_room_user_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_room_user is invalid. Received: " + paramObject);
        return new RoomUserBinding(paramDataBindingComponent, paramView);
      case 315:
        if (!"layout/dialog_select_channel_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_select_channel is invalid. Received: " + paramObject);
        return new DialogSelectChannelBinding(paramDataBindingComponent, paramView);
      case 316:
        if (!"layout/dialog_selected_id_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_selected_id is invalid. Received: " + paramObject);
        return new DialogSelectedIdBinding(paramDataBindingComponent, paramView);
      case 317:
        if (!"layout/dialog_tag_picker_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_tag_picker is invalid. Received: " + paramObject);
        return new DialogTagPickerBinding(paramDataBindingComponent, paramView);
      case 318:
        if (!"layout/dialog_two_button_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_two_button is invalid. Received: " + paramObject);
        return new TwoButtonBinding(paramDataBindingComponent, paramView);
      case 319:
        if (!"layout/dialog_user_profile_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for dialog_user_profile is invalid. Received: " + paramObject);
        return new DialogUserProfileBinding(paramDataBindingComponent, paramView);
      case 320:
        if (!"layout/empty_view_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for empty_view is invalid. Received: " + paramObject);
        return new EmptyViewBinding(paramDataBindingComponent, paramView);
      case 321:
        if (!"layout/follow_me_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for follow_me is invalid. Received: " + paramObject);
        // FollowMeBinding is also returned for index 330, tagged fragment_greet, so both layouts
        // build this one class.
        return new FollowMeBinding(paramDataBindingComponent, paramView);
      case 322:
        if (!"layout/fragment_boost_empty_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_boost_empty is invalid. Received: " + paramObject);
        return new FragmentBoostEmptyBinding(paramDataBindingComponent, paramView);
      case 323:
        if (!"layout/fragment_boost_result_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_boost_result is invalid. Received: " + paramObject);
        return new FragmentBoostResultBinding(paramDataBindingComponent, paramView);
      case 324:
        if (!"layout/fragment_boost_scan_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_boost_scan is invalid. Received: " + paramObject);
        return new FragmentBoostScanBinding(paramDataBindingComponent, paramView);
      case 325:
        if (!"layout/fragment_chat_tab_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_chat_tab is invalid. Received: " + paramObject);
        return new FragmentChatTabBinding(paramDataBindingComponent, paramView);
      case 326:
        if (!"layout/fragment_country_tab_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_country_tab is invalid. Received: " + paramObject);
        return new FragmentCountryTabBinding(paramDataBindingComponent, paramView);
      case 327:
        if (!"layout/fragment_exchange_wallet_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_exchange_wallet is invalid. Received: " + paramObject);
        return new FragmentExchangeWalletBinding(paramDataBindingComponent, paramView);
      case 328:
        if (!"layout/fragment_gem_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_gem is invalid. Received: " + paramObject);
        return new FragmentGemBinding(paramDataBindingComponent, paramView);
      case 329:
        if (!"layout/fragment_gems_wallet_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_gems_wallet is invalid. Received: " + paramObject);
        return new FragmentGemsWalletBinding(paramDataBindingComponent, paramView);
      case 330:
        if (!"layout/fragment_greet_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_greet is invalid. Received: " + paramObject);
        // This class is shared with index 321, whose tag is follow_me.
        return new FollowMeBinding(paramDataBindingComponent, paramView);
      case 331:
        if (!"layout/fragment_like_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_like is invalid. Received: " + paramObject);
        return new LikeBinding(paramDataBindingComponent, paramView);
      case 332:
        if (!"layout/fragment_nearby_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_nearby is invalid. Received: " + paramObject);
        return new FragmentNearbyBinding(paramDataBindingComponent, paramView);
      case 333:
        if (!"layout/fragment_recommend_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_recommend is invalid. Received: " + paramObject);
        return new LocationHomeBinding(paramDataBindingComponent, paramView);
      case 334:
        if (!"layout/fragment_sign_in_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_sign_in is invalid. Received: " + paramObject);
        return new FragmentSignInBinding(paramDataBindingComponent, paramView);
      case 335:
        if (!"layout/fragment_sign_in_check_in_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_sign_in_check_in is invalid. Received: " + paramObject);
        return new FragmentSignInCheckInBinding(paramDataBindingComponent, paramView);
      case 336:
        if (!"layout/fragment_yiyo_payv2_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for fragment_yiyo_payv2 is invalid. Received: " + paramObject);
        return new PayFragmentBinding(paramDataBindingComponent, paramView);
      case 337:
        if (!"layout/gift_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for gift_item is invalid. Received: " + paramObject);
        return new GiftItemBinding(paramDataBindingComponent, paramView);
      case 338:
        if (!"layout/gift_record_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for gift_record_item is invalid. Received: " + paramObject);
        return new GiftRecordItemBinding(paramDataBindingComponent, paramView);
      case 339:
        if (!"layout/gift_records_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for gift_records_fragment is invalid. Received: " + paramObject);
        return new GiftRecordsFragmentBinding(paramDataBindingComponent, paramView);
      case 340:
        if (!"layout/gift_status_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for gift_status_item is invalid. Received: " + paramObject);
        return new GiftStatusItemBinding(paramDataBindingComponent, paramView);
      case 341:
        if (!"layout/image_tip_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for image_tip_dialog is invalid. Received: " + paramObject);
        return new ImageTipDialogBinding(paramDataBindingComponent, paramView);
      case 342:
        if (!"layout/indexed_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for indexed_item is invalid. Received: " + paramObject);
        return new IndexedItemBinding(paramDataBindingComponent, paramView);
      case 343:
        if (!"layout/item_badge_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_badge is invalid. Received: " + paramObject);
        return new ItemBadgeBinding(paramDataBindingComponent, paramView);
      case 344:
        if (!"layout/item_banner_alt_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_banner_alt is invalid. Received: " + paramObject);
        return new ItemBannerAltBinding(paramDataBindingComponent, paramView);
      case 345:
        if (!"layout/item_choice_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_choice is invalid. Received: " + paramObject);
        return new ItemChoiceBinding(paramDataBindingComponent, paramView);
      case 346:
        if (!"layout/item_contributor_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_contributor is invalid. Received: " + paramObject);
        return new ItemContributorBinding(paramDataBindingComponent, paramView);
      case 347:
        if (!"layout/item_countdown_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_countdown is invalid. Received: " + paramObject);
        return new ItemCountdownBinding(paramDataBindingComponent, paramView);
      case 348:
        if (!"layout/item_digit_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_digit is invalid. Received: " + paramObject);
        return new ItemDigitBinding(paramDataBindingComponent, paramView);
      case 349:
        if (!"layout/item_hot_video_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_hot_video is invalid. Received: " + paramObject);
        return new ItemHotVideoBinding(paramDataBindingComponent, paramView);
      // Index 350 is the highest index handled here, since (350 - 1) / 50 = 6. Index 351 moves on
      // to bindRange7.
      case 350:
        if (!"layout/item_image_pager_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_image_pager is invalid. Received: " + paramObject);
        return new ItemImagePagerBinding(paramDataBindingComponent, paramView);
      default:
        return null;
    }
  }
  
  /**
   * Builds the binding for indices 351 to 400, with the same tag rule as the other ranges.
   */
  private final ViewDataBinding bindRange7(DataBindingComponent paramDataBindingComponent, View paramView, int paramInt, Object paramObject) {
    // Indices 351 to 400 arrive here, as (351 - 1) / 50 and (400 - 1) / 50 both give 7. An exact
    // tag match builds the binding, and anything else throws IllegalArgumentException with the
    // received tag in the message.
    switch (paramInt) {
      // Index 351 is the lowest index in group 7; its entry follows index 350 in the table.
      case 351:
        if (!"layout/item_member_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_member is invalid. Received: " + paramObject);
        return new ItemMemberBinding(paramDataBindingComponent, paramView);
      case 352:
        if (!"layout/item_message_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + paramObject);
        return new ItemMessageBinding(paramDataBindingComponent, paramView);
      case 353:
        if (!"layout/item_nearby_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_nearby is invalid. Received: " + paramObject);
        return new ItemNearbyBinding(paramDataBindingComponent, paramView);
      case 354:
        if (!"layout/item_nine_lucky_center_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_nine_lucky_center is invalid. Received: " + paramObject);
        return new ItemNineLuckyCenterBinding(paramDataBindingComponent, paramView);
      case 355:
        if (!"layout/item_nine_lucky_prize_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_nine_lucky_prize is invalid. Received: " + paramObject);
        return new ItemNineLuckyPrizeBinding(paramDataBindingComponent, paramView);
      case 356:
        if (!"layout/item_offer_user_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_offer_user is invalid. Received: " + paramObject);
        return new ItemOfferUserBinding(paramDataBindingComponent, paramView);
      case 357:
        if (!"layout/item_option_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_option is invalid. Received: " + paramObject);
        return new ItemOptionBinding(paramDataBindingComponent, paramView);
      case 358:
        if (!"layout/item_profile_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_profile is invalid. Received: " + paramObject);
        return new ItemProfileBinding(paramDataBindingComponent, paramView);
      case 359:
        if (!"layout/item_quick_reply_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_quick_reply is invalid. Received: " + paramObject);
        return new ItemQuickReplyBinding(paramDataBindingComponent, paramView);
      case 360:
        if (!"layout/item_rank_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_rank is invalid. Received: " + paramObject);
        return new ItemRankBinding(paramDataBindingComponent, paramView);
      case 361:
        if (!"layout/item_ranking_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_ranking is invalid. Received: " + paramObject);
        return new ItemRankingBinding(paramDataBindingComponent, paramView);
      case 362:
        if (!"layout/item_reward_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_reward is invalid. Received: " + paramObject);
        return new ItemRewardBinding(paramDataBindingComponent, paramView);
      case 363:
        if (!"layout/item_selectable_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_selectable is invalid. Received: " + paramObject);
        return new ItemSelectableBinding(paramDataBindingComponent, paramView);
      case 364:
        if (!"layout/item_stat_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_stat is invalid. Received: " + paramObject);
        return new ItemStatBinding(paramDataBindingComponent, paramView);
      case 365:
        if (!"layout/item_tag_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_tag is invalid. Received: " + paramObject);
        return new ItemTagBinding(paramDataBindingComponent, paramView);
      case 366:
        if (!"layout/item_tag_group_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_tag_group is invalid. Received: " + paramObject);
        return new ItemTagGroupBinding(paramDataBindingComponent, paramView);
      case 367:
        if (!"layout/item_tag_title_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_tag_title is invalid. Received: " + paramObject);
        return new ItemTagTitleBinding(paramDataBindingComponent, paramView);
      case 368:
        if (!"layout/item_task_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_task is invalid. Received: " + paramObject);
        return new ItemTaskBinding(paramDataBindingComponent, paramView);
      case 369:
        if (!"layout/item_title_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_title is invalid. Received: " + paramObject);
        return new ItemTitleBinding(paramDataBindingComponent, paramView);
      case 370:
        if (!"layout/item_user_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_user is invalid. Received: " + paramObject);
        return new ItemUserBinding(paramDataBindingComponent, paramView);
      case 371:
        if (!"layout/item_user_select_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_user_select is invalid. Received: " + paramObject);
        return new ItemUserSelectBinding(paramDataBindingComponent, paramView);
      case 372:
        if (!"layout/item_user_tag_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_user_tag is invalid. Received: " + paramObject);
        return new ItemUserTagBinding(paramDataBindingComponent, paramView);
      case 373:
        if (!"layout/item_wallet_product_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_wallet_product is invalid. Received: " + paramObject);
        return new ItemWalletProductBinding(paramDataBindingComponent, paramView);
      case 374:
        if (!"layout/item_wallet_tab_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for item_wallet_tab is invalid. Received: " + paramObject);
        return new ItemWalletTabBinding(paramDataBindingComponent, paramView);
      case 375:
        if (!"layout/layout_gift_tips_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for layout_gift_tips is invalid. Received: " + paramObject);
        return new PricePromptBinding(paramDataBindingComponent, paramView);
      case 376:
        if (!"layout/layout_hot_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for layout_hot is invalid. Received: " + paramObject);
        return new LayoutHotBinding(paramDataBindingComponent, paramView);
      case 377:
        if (!"layout/layout_live_invite_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for layout_live_invite is invalid. Received: " + paramObject);
        return new LiveInviteBinding(paramDataBindingComponent, paramView);
      case 378:
        if (!"layout/layout_living_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for layout_living is invalid. Received: " + paramObject);
        return new LayoutLivingBinding(paramDataBindingComponent, paramView);
      case 379:
        if (!"layout/layout_message_image_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for layout_message_image is invalid. Received: " + paramObject);
        return new MessageImageBinding(paramDataBindingComponent, paramView);
      case 380:
        if (!"layout/live_banner_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for live_banner is invalid. Received: " + paramObject);
        return new LiveBannerBinding(paramDataBindingComponent, paramView);
      case 381:
        if (!"layout/live_feed_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for live_feed_item is invalid. Received: " + paramObject);
        return new LiveFeedItemBinding(paramDataBindingComponent, paramView);
      case 382:
        if (!"layout/loading_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for loading_dialog is invalid. Received: " + paramObject);
        return new LoadingDialogBinding(paramDataBindingComponent, paramView);
      case 383:
        if (!"layout/message_fragment_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for message_fragment is invalid. Received: " + paramObject);
        // FragmentMessageBinding is also built for index 118, tagged fragment_message, so two
        // layouts rely on this class.
        return new FragmentMessageBinding(paramDataBindingComponent, paramView);
      case 384:
        if (!"layout/my_orders_activity_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for my_orders_activity is invalid. Received: " + paramObject);
        return new OrderRecordsBinding(paramDataBindingComponent, paramView);
      case 385:
        if (!"layout/order_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for order_item is invalid. Received: " + paramObject);
        return new OrderItemBinding(paramDataBindingComponent, paramView);
      case 386:
        if (!"layout/order_item_alt_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for order_item_alt is invalid. Received: " + paramObject);
        return new OrderItemAltBinding(paramDataBindingComponent, paramView);
      case 387:
        if (!"layout/page_report_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for page_report is invalid. Received: " + paramObject);
        return new PageReportBinding(paramDataBindingComponent, paramView);
      case 388:
        if (!"layout/playlist_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for playlist_item is invalid. Received: " + paramObject);
        return new PlaylistItemBinding(paramDataBindingComponent, paramView);
      case 389:
        if (!"layout/popup_gift_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for popup_gift is invalid. Received: " + paramObject);
        return new GiftDialogBinding(paramDataBindingComponent, paramView);
      case 390:
        if (!"layout/popup_gift_type_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for popup_gift_type is invalid. Received: " + paramObject);
        return new GiftTypeBinding(paramDataBindingComponent, paramView);
      case 391:
        if (!"layout/rank_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for rank_item is invalid. Received: " + paramObject);
        return new RankItemBinding(paramDataBindingComponent, paramView);
      case 392:
        if (!"layout/rank_item2_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for rank_item2 is invalid. Received: " + paramObject);
        return new RankItemBinding2(paramDataBindingComponent, paramView);
      case 393:
        if (!"layout/rank_item_alt_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for rank_item_alt is invalid. Received: " + paramObject);
        return new RankItemAltBinding(paramDataBindingComponent, paramView);
      case 394:
        if (!"layout/rank_item_default_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for rank_item_default is invalid. Received: " + paramObject);
        return new RankItemDefaultBinding(paramDataBindingComponent, paramView);
      case 395:
        if (!"layout/record_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for record_item is invalid. Received: " + paramObject);
        return new RecordItemBinding(paramDataBindingComponent, paramView);
      case 396:
        if (!"layout/reward_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for reward_item is invalid. Received: " + paramObject);
        return new RewardItemBinding(paramDataBindingComponent, paramView);
      case 397:
        if (!"layout/reward_item_alt_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for reward_item_alt is invalid. Received: " + paramObject);
        return new RewardItemAltBinding(paramDataBindingComponent, paramView);
      case 398:
        if (!"layout/reward_item_default_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for reward_item_default is invalid. Received: " + paramObject);
        return new RewardItemDefaultBinding(paramDataBindingComponent, paramView);
      case 399:
        if (!"layout/reward_item_third_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for reward_item_third is invalid. Received: " + paramObject);
        return new RewardItemThirdBinding(paramDataBindingComponent, paramView);
      // Index 400 closes group 7, since (400 - 1) / 50 = 7. The next five indices go to
      // bindRange8.
      case 400:
        if (!"layout/room_dialog_user_profile_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for room_dialog_user_profile is invalid. Received: " + paramObject);
        return new RoomDialogUserProfileBinding(paramDataBindingComponent, paramView);
      default:
        return null;
    }
  }
  
  /**
   * Builds the binding for indices 401 to 405, with the same tag rule as the other ranges.
   */
  private final ViewDataBinding bindRange8(DataBindingComponent paramDataBindingComponent, View paramView, int paramInt, Object paramObject) {
    // getDataBinder sends indices 401 to 450 here, because each of them gives 8 under (index - 1)
    // / 50. Only 401 to 405 have cases. A table entry with index 406 would therefore reach the
    // default and return null until a matching case is added here.
    switch (paramInt) {
      // Index 401 is the first index of the last group; the put that stores it follows index 400.
      case 401:
        if (!"layout/see_me_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for see_me is invalid. Received: " + paramObject);
        return new SeeMeBinding(paramDataBindingComponent, paramView);
      case 402:
        if (!"layout/tag_choice_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for tag_choice is invalid. Received: " + paramObject);
        return new TagChoiceBinding(paramDataBindingComponent, paramView);
      case 403:
        if (!"layout/title_item_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for title_item is invalid. Received: " + paramObject);
        return new TitleItemBinding(paramDataBindingComponent, paramView);
      case 404:
        if (!"layout/user_select_channel_dialog_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for user_select_channel_dialog is invalid. Received: " + paramObject);
        return new UserSelectChannelDialogBinding(paramDataBindingComponent, paramView);
      // Index 405 is the highest value in the table. Adding a layout means giving it index 406 in
      // a new put and a case 406 here; the capacity passed to the SparseIntArray is then one
      // short, which the array absorbs by growing.
      case 405:
        if (!"layout/video_call_0".equals(paramObject))
          throw new IllegalArgumentException("The tag for video_call is invalid. Received: " + paramObject);
        return new VideoCallBinding(paramDataBindingComponent, paramView);
      // Reached when an index from 406 to 450 is routed here without a case. It returns null, as
      // getDataBinder does for a layout id it does not know.
      default:
        return null;
    }
  }
  
  /**
   * Takes a layout id, not an index. An unknown id returns null. A known id whose root view has no
   * tag throws RuntimeException, and a known id whose root tag differs from the expected one
   * throws IllegalArgumentException inside the bindRange method. Callers can therefore tell "not
   * handled by this mapper" apart from a view that does not fit its layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent paramDataBindingComponent, View paramView, int paramInt) {
    // paramInt is overwritten with the dense index, so the layout id is no longer available after
    // this statement. An id absent from the table yields 0 and skips straight to the null return
    // at the end.
    paramInt = INTERNAL_LAYOUT_ID_LOOKUP.get(paramInt);
    // The table stores no index below 1, so this test holds exactly when the id was found.
    if (paramInt > 0) {
      // The tag is read once, and that same object is passed to the bindRange method, which
      // compares it against the string expected for the index.
      Object object = paramView.getTag();
      // A known layout with an untagged root is rejected before any routing. The error therefore
      // does not depend on which group the index falls in.
      if (object == null)
        throw new RuntimeException("view must have a tag");
      // layouts are split into groups of 50 per binding method
      switch ((paramInt - 1) / 50) {
        // This is reached only for indices above the table's highest, so the call returns null
        // without inspecting the tag further.
        default:
          return null;
        // For example, index 401 gives (401 - 1) / 50 = 8, and 405 gives 404 / 50 = 8 because
        // integer division drops the remainder, so both reach bindRange8.
        case 8:
          return bindRange8(paramDataBindingComponent, paramView, paramInt, object);
        case 7:
          return bindRange7(paramDataBindingComponent, paramView, paramInt, object);
        case 6:
          return bindRange6(paramDataBindingComponent, paramView, paramInt, object);
        // Index 268, the first entry keyed from R.layout, gives 267 / 50 = 5 and comes here, as do
        // the literal-keyed indices 251 to 267.
        case 5:
          return bindRange5(paramDataBindingComponent, paramView, paramInt, object);
        case 4:
          return bindRange4(paramDataBindingComponent, paramView, paramInt, object);
        case 3:
          return bindRange3(paramDataBindingComponent, paramView, paramInt, object);
        case 2:
          return bindRange2(paramDataBindingComponent, paramView, paramInt, object);
        case 1:
          return bindRange1(paramDataBindingComponent, paramView, paramInt, object);
        // Group 0 breaks out of the switch instead of returning, so indices 1 to 50 reach
        // bindRange0 through the statement that follows the switch.
        case 0:
          break;
      }
      // Only case 0 arrives here; the other cases, including the default, return inside the
      // switch.
      return bindRange0(paramDataBindingComponent, paramView, paramInt, object);
    }
    // The layout id was not in the table, so this mapper builds nothing for it.
    return null;
  }
  
  /**
   * Handles a layout inflated with several root views. It throws when the layout id is in the
   * table and the first root has no tag. A null or empty array, an unknown id, or a tagged first
   * root all lead to the null return, and roots after the first are not examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent paramDataBindingComponent, View[] paramArrayOfView, int paramInt) {
    // The conditions are evaluated left to right and stop at the first false one. A null array is
    // therefore never indexed, and the table is consulted only when at least one view is present.
    if (paramArrayOfView != null && paramArrayOfView.length != 0 &&
      INTERNAL_LAYOUT_ID_LOOKUP.get(paramInt) > 0 &&
      paramArrayOfView[0].getTag() == null)
      throw new RuntimeException("view must have a tag");
    return null;
  }
  
  /**
   * Turns a root tag ("layout/<name>_0") back into its layout id, for DataBindingUtil.bind(View).
   * Returns 0 for a tag whose layout is not in the table.
   */
  @Override
  public int getLayoutId(String tag) {
    // Rejects null and any tag that lacks the layout/ prefix or the _0 suffix before any
    // reflection happens. For example, layout-land/item_tag_0 and layout/item_tag_1 both return 0
    // here.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // substring drops the seven characters of layout/ and the two of _0, so layout/item_tag_0
      // becomes item_tag. getField then looks up the public field of that name on R.layout, and
      // getInt(null) reads it as a static field. Because _0 cannot overlap the prefix, the start
      // index never exceeds the end index.
      int id = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      // A name that exists in R.layout but was never put into the table still yields 0. So this
      // method reports only ids that getDataBinder can turn into an index.
      return INTERNAL_LAYOUT_ID_LOOKUP.get(id) > 0 ? id : 0;
    } catch (ReflectiveOperationException e) {
      // NoSuchFieldException, for a name R.layout does not have, and IllegalAccessException are
      // both ReflectiveOperationException subclasses. Either one ends here with 0, the same value
      // returned for a malformed tag.
      return 0;
    }
  }
  
  /**
   * No layout of this app binds variables, so there are no BR ids to name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any localId, 0 included, so a caller asking this mapper for a name gets
    // none.
    return null;
  }
  
  /**
   * The data binding runtime reaches further mappers through this list. It holds exactly one
   * mapper, taken from the baseAdapters library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 matches the single add below, so the backing array is sized once and does
    // not grow.
    ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
    // The class is named in full because its simple name is the same as that of this class, so an
    // import of it would clash with the class declared here.
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // A new list and a new mapper are created on each call; this class caches neither.
    return arrayList;
  }
}
