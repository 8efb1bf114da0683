/*
 * A dialog that loads one user's details for a room and lays out its buttons from them.
 * newInstance stores the host fragment manager and the room and user ids. display shows the dialog
 * on that manager, and onViewCreated reads the ids, wires the chat button and starts loadDetails.
 * When the details arrive, bindProfile sets the avatar, flag, name and contribution, and picks
 * which buttons show from the room type, the host flag and whether the user is the signed-in one.
 * Seat, mute, kick, mention, gift and chat presses go to the ProfileActionListener set by
 * setListener, and each of them closes the dialog when a listener is set.
 */
package com.torvivik.android.ui.audio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.live.GiftManager;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.RoomDialogUserProfileBinding;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.SeatUser;
import com.torvivik.android.ui.common.LikeEvent;
import com.torvivik.android.ui.details.DetailsActivity;
import com.torvivik.android.ui.message.IMChatActivity;
import com.torvivik.android.ui.message.ImMessageFactory;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.SvgaLoader;
import com.torvivik.android.util.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

public class UserProfileDialog extends BaseBindingDialog<RoomDialogUserProfileBinding> {

	/**
	 * Whether a greeting has been sent; it starts from the profile and becomes true after the
	 * greet button sends one, which switches that button to opening the chat.
	 */
	private boolean greeted;
	/**
	 * Follow state shown by the follow button; it starts from the profile and flips on each press,
	 * after the event is posted.
	 */
	private boolean followed;
	private long roomId;
	private long userId;
	private Disposable detailsDisposable;
	private UserProfileDialog.ProfileActionListener listener;

	/**
	 * Room type taken from the loaded profile, read by isRoomHost to choose which analytics event
	 * names are logged.
	 */
	private int userRole;

	/**
	 * 加载用户信息
	 */
	private void loadDetails() {
		// Fetches the details for userId in roomId; a response without data, or a failure, shows
		// the error toast instead of binding.
		detailsDisposable = ApiClient.getSignedService().getDetailsInfo(
				UUID.randomUUID().toString(),
				System.currentTimeMillis(),
				userId,
				roomId
		)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(baseResponse -> {
					if (ObjectUtils.isNotNull(baseResponse) && ObjectUtils.isNotNull(baseResponse.getData())) {
						bindProfile(baseResponse.getData());
					} else {
						showLoadError();
					}
					// The subscription disposes itself after handling the result; onDismiss also
					// disposes it if the dialog closes first.
					RxUtils.disposeSafely(detailsDisposable);
				}, throwable -> {
					showLoadError();
					RxUtils.disposeSafely(detailsDisposable);
				});
	}

	/**
	 * True when the loaded room type is 5; before the details arrive, userRole is 0, so this
	 * returns false.
	 */
	private boolean isRoomHost() {
		return userRole == 5;
	}

	private void showLoadError() {
		ToastUtils2.show(1000);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		RxUtils.disposeSafely(detailsDisposable);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// These keys must match the ones written by newInstance; without arguments both ids
			// stay 0.
			roomId = arguments.getLong("intent_room_id");
			userId = arguments.getLong("intent_user_id");
		}
		// Wired before the details load, so the chat button works even if loading fails; it does
		// nothing when no listener is set.
		binding.chatButton.setOnClickListener(
				v -> {
					if (listener != null) {
						listener.onChatRequested(userId);
						dismissAllowingStateLoss();
					}
				}
		);
		loadDetails();
	}


	public UserProfileDialog display() {
		// host is the FragmentManager passed to newInstance through setHost.
		showDialog(host);
		return this;
	}

	public void setListener(UserProfileDialog.ProfileActionListener listener) {
		this.listener = listener;
	}

	public static UserProfileDialog newInstance(FragmentManager host, long roomId, long userId) {
		UserProfileDialog instance = new UserProfileDialog();
		instance.setHost(host);
		Bundle args = new Bundle();
		args.putLong("intent_room_id", roomId);
		args.putLong("intent_user_id", userId);
		instance.setArguments(args);
		return instance;
	}

	/**
	 * 绑定用戶信息
	 */
	private void bindProfile(SeatUser profile) {
		// Guards against a null profile, in which case nothing is bound.
		if (profile == null) {
			return;
		}
		// Stored for isRoomHost, which the analytics branches in the click handlers below read.
		userRole = profile.getRoomType();
		//头像
		Glide.with(this)
				.load(profile.getHeadPic())
				.apply(new RequestOptions()
						.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
						.placeholder(R.mipmap.default_avatar))
				.into(binding.avatarImage);
		//国旗
		Glide.with(this)
				.load(profile.getCountryIcon())
				.apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(2)))
						.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
				.into(binding.flagImage);

		//名字
		binding.nameText.setText(profile.getUserName());
		//魅力
		binding.contributeText.setText(String.valueOf(profile.getContribute()));

		// 房主
		binding.hostBadge.setVisibility(profile.isHost() ? View.VISIBLE : View.GONE);
		// 管理员按钮背景
		if (profile.getUserType() == 5) {
			// A user type of 5 gets the admin background and level image, and every other value
			// gets the anchor ones.
			binding.contributeText.setBackgroundResource(R.drawable.bg_admin);
			binding.levelImage.setImageResource(R.mipmap.admin_level);
		} else {
			binding.contributeText.setBackgroundResource(R.drawable.bg_anchor);
			binding.levelImage.setImageResource(R.mipmap.anchor_level);
		}


		// Only one of three layouts applies, checked in this order: room type 0, then the
		// signed-in user viewing their own profile, then everyone else. For example, the signed-in
		// user in room type 0 still gets the first layout.
		boolean hasSeatFlag = profile.getRoomType() == 0;
		boolean isPersonalFlag = profile.getUserId() == DevicePrefs.getInstance().getUserInfo().getUserId();
		if (hasSeatFlag) {
			binding.chatButton.setVisibility(View.VISIBLE);
			binding.seatButton.setVisibility(View.INVISIBLE);
			binding.actionLayout.setVisibility(View.VISIBLE);
		} else if (isPersonalFlag) {
			// On one's own profile, the mute row shows only while seated, and the follow button is
			// hidden.
			if (profile.isSit()) {
				binding.muteLayout.setVisibility(View.VISIBLE);
			}
			binding.followButton.setVisibility(View.INVISIBLE);
		} else {
			// For other users, the seat button shows only while they are seated.
			if (profile.isSit()) {
				binding.seatButton.setVisibility(View.VISIBLE);
			}
			binding.chatButton.setVisibility(View.VISIBLE);
			binding.actionLayout.setVisibility(View.VISIBLE);
		}

		//房主不显示静麦
		if (profile.isHost()) {
			// Runs after the branches above, so a host never shows mute or seat, whichever branch
			// ran.
			binding.muteLayout.setVisibility(View.GONE);
			binding.seatButton.setVisibility(View.INVISIBLE);
		}

		binding.moreButton.setOnClickListener(
				v -> {
					if (isRoomHost()) {
						MobclickAgent.onEvent(SocialApplication.getContext(), "room_host_profie_viewmore");
					}else {
						MobclickAgent.onEvent(SocialApplication.getContext(), "room_user_profie_viewmore");
					}
					DetailsActivity.startDetails(SocialApplication.getContext(), profile.getUserId(), -1);
				}
		);

		greeted = profile.isSaiHi();
		// 已经打过招呼了，则直接跳转到聊天页面即可
		if (greeted) {
			// The icon follows greeted: the chat icon once greeted, the greeting icon before that.
			binding.greetButton.setImageResource(R.mipmap.ic_im);
		} else {
			binding.greetButton.setImageResource(R.mipmap.ic_hi);
		}
		binding.greetButton.setOnClickListener(
				v -> {
					// Once greeted, a press opens the chat. Before that, a press sends a greeting,
					// shows a toast whose action opens the chat, and switches to the greeted state
					// so the next press opens the chat directly.
					if (greeted) {
						//已经打招呼了，直接跳转到聊天页面
						IMChatActivity.startChat(SocialApplication.getContext(), profile.getUserId(), ImMessageFactory.fromSeatUser(profile));
						if (isRoomHost()) {
							MobclickAgent.onEvent(SocialApplication.getContext(), "room_host_profie_im");
						}else {
							MobclickAgent.onEvent(SocialApplication.getContext(), "room_user_profie_im");
						}
					} else {
						//打招呼
						GiftManager.getInstance().sendSayHi(profile.getUserId(), ImMessageFactory.fromSeatUser(profile));
						ToastUtils2.showWithAction(true, ResourceUtils.getResources2().getString(R.string.hi_success),
								ResourceUtils.getResources2().getString(R.string.chat_now),
								R.mipmap.ic_hi_success, v1 ->
										IMChatActivity.startChat(SocialApplication.getContext(), userId, ImMessageFactory.fromSeatUser(profile)));
						binding.greetButton.setImageResource(R.mipmap.ic_im);
						greeted = true;

						if (isRoomHost()) {
							MobclickAgent.onEvent(SocialApplication.getContext(), "room_host_profie_hi");
						}else {
							MobclickAgent.onEvent(SocialApplication.getContext(), "room_user_profie_hi");
						}
					}
				}
		);

		followed = profile.isLike();

		binding.followButton.setOnClickListener(
				v -> {
					// Unfollowing restores the static follow icon, while following hides the
					// button and plays the follow animation once.
					if (followed) {
						binding.followAnimView.setVisibility(View.INVISIBLE);
						binding.followButton.setVisibility(View.VISIBLE);
						binding.followButton.setImageResource(R.mipmap.guanzhu);
					} else {
						binding.followButton.setVisibility(View.INVISIBLE);
						binding.followAnimView.setVisibility(View.VISIBLE);
						SvgaLoader.loadSvgaFromAssets("guanzhu.svga", binding.followAnimView);
						binding.followAnimView.setLoops(1);
						binding.followAnimView.setCallback(new RoomSvgaCallback(this));
					}
					// The event carries followed as it was before this press; for example, a press
					// while followed posts true, then followed becomes false.
					EventBus.getDefault().post(new LikeEvent(0, followed, profile.getUserId(), true));
					followed = !followed;
				}
		);

		int roomType = profile.getRoomType();
		// Room type 1 hides the kick button and room type 2 shows it; any other value leaves it
		// unchanged.
		if (roomType == 1) {
			binding.kickButton.setVisibility(View.GONE);
		}
		if (roomType == 2) {
			binding.kickButton.setVisibility(View.VISIBLE);
		}
		// Set after the room-type checks, so the icon matches followed as loaded from the profile.
		binding.followButton.setImageResource(followed ? R.mipmap.followed : R.mipmap.guanzhu);
		//连麦
		binding.seatButton.setOnClickListener(
				v -> {
					// Seat, mute and kick pass userId and the profile's seat id, then close the
					// dialog; without a listener the press does nothing.
					if (listener != null) {
						listener.onSeatRequested(userId, profile.getSeatId());
						dismissAllowingStateLoss();
					}
				}
		);
		//禁麦
		binding.muteButton.setOnClickListener(
				v -> {
					if (listener != null) {
						listener.onMuteRequested(userId, profile.getSeatId());
						dismissAllowingStateLoss();
					}
				}
		);

		//踢下麦
		binding.kickButton.setOnClickListener(
				v -> {
					if (listener != null) {
						listener.onKickRequested(userId, profile.getSeatId());
						dismissAllowingStateLoss();
					}
				}
		);

		//@用户
		binding.mentionButton.setOnClickListener(
				v -> {
					// Mention and gift log an analytics event even without a listener, but they
					// close the dialog only when a listener is set.
					if (listener != null) {
						listener.onMentionUser(userId, profile.getUserName());
						dismissAllowingStateLoss();
					}
					if (isRoomHost()) {
						MobclickAgent.onEvent(SocialApplication.getContext(), "room_host_profie_at");
					}else {
						MobclickAgent.onEvent(SocialApplication.getContext(), "room_user_profie_at");
					}

				}
		);

		//礼物
		binding.giftButton.setOnClickListener(
				v -> {
					if (listener != null) {
						listener.onSendGift(userId, profile.getUserName(), profile.getHeadPic());
						dismissAllowingStateLoss();
					}
					if (isRoomHost()) {
						MobclickAgent.onEvent(SocialApplication.getContext(), "room_host_profie_gift");
					}else {
						MobclickAgent.onEvent(SocialApplication.getContext(), "room_user_profie_gift");
					}
				}
		);
	}

	@Override
	public int getLayoutId() {
		return R.layout.room_dialog_user_profile;
	}

	/**
	 * Every callback receives userId from the arguments, not the loaded profile's id.
	 */
	public interface ProfileActionListener {
		void onSeatRequested(long userId, int seatId);

		void onMuteRequested(long userId, int seatId);

		void onKickRequested(long userId, int seatId);

		void onMentionUser(long userId, String userName);

		void onSendGift(long userId, String userName, String headPic);

		void onChatRequested(long userId);
	}
}
