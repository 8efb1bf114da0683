/*
 * Shows a full-screen dialog with a horizontal row of recommended users that the caller passes in
 * as a serialized list. newInstance stores the list and the host; onViewCreated reads the list
 * back, blocks cancelling, builds the adapter and sets initialized; onDismiss clears it again. A
 * child click on a row acts on the user's showFunc value: 1 sends a greeting and switches the row
 * to 2, 2 opens a chat and 3 posts a CallEvent. Between onAttach and onDetach the dialog listens
 * on EventBus, where a SayHiEvent with fromType 1017 switches its row to 2.
 */
package com.torvivik.android.ui.limited;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.RoomListBindingBase;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.RecommendUserInfo;
import com.torvivik.android.ui.common.CallEvent;
import com.torvivik.android.ui.common.SayHiEvent;
import com.torvivik.android.ui.details.DetailsActivity;
import com.torvivik.android.ui.limited.adapter.OfferAdapter;
import com.torvivik.android.ui.message.IMChatActivity;
import com.torvivik.android.ui.message.ImMessageFactory;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.cloud.im.live.GiftManager;
import com.cloud.im.user.IMUser;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InviteDialogFragment extends BaseDialogFragment<RoomListBindingBase> {
    /**
     * Built in initAdapter and cleared by nothing, so onDismiss and the event handler check it for
     * null.
     */
    private OfferAdapter adapter;
    /**
     * Read from the arguments in onViewCreated before initAdapter uses it; it stays null if no
     * arguments were set.
     */
    private ArrayList<RecommendUserInfo> inviteList;
    /**
     * True from the end of onViewCreated until onDismiss; isDialogShowing returns it.
     */
    private boolean initialized;

    public static InviteDialogFragment newInstance(androidx.fragment.app.FragmentManager host, ArrayList<RecommendUserInfo> regionEntryList) {
        InviteDialogFragment fragment = new InviteDialogFragment();
        Bundle bundle = new Bundle();
        // The "InviteList" key must match the one read in onViewCreated.
        bundle.putSerializable("InviteList", regionEntryList);
        fragment.setArguments(bundle);
        // The stored host is the FragmentManager that showDialogAt later passes to showDialog.
        fragment.setHost(host);
        return fragment;
    }

    private void initAdapter() {
        adapter = new OfferAdapter();
        adapter.bindToRecyclerView(binding.recyclerView);
        LinearLayoutManager manager = new CustomLinearLayoutManager(SocialApplication.getAppContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(manager);
        adapter.setNewData(inviteList);
        // A row tap opens the user's details; when albums are enabled it sends a one-element array
        // holding the head picture. Both paths pass 1017, the same value the SayHiEvent handler
        // filters on.
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter1, view1, position) -> {
            RecommendUserInfo socialUserProfile = (RecommendUserInfo) adapter1.getData().get(position);
            if (ScreenUtils.shouldShowAlbum()) {
                DetailsActivity.startWithAlbum(SocialApplication.getAppContext(), socialUserProfile.getUserId(), position,
                        new String[]{socialUserProfile.getHeadPic()}, 1017);
            } else {
                DetailsActivity.openDetails(SocialApplication.getAppContext(), socialUserProfile.getUserId(), position, 1017);
            }
        });
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter1, view1, position) -> {
            RecommendUserInfo followUserInfo = (RecommendUserInfo) adapter1.getData().get(position);
            // For case 1 the switch only breaks, and the greeting runs below; cases 2 and 3 act
            // here and then return at the showFunc check.
            switch (followUserInfo.getShowFunc()) {
                case 1:
                    break;
                case 2:
                    IMChatActivity.startChat(SocialApplication.getAppContext(), followUserInfo.getUserId(),
                            ImMessageFactory.fromRecommendUserInfo(followUserInfo));
                    break;
                case 3:
                    // The static source is set before posting, so CallEvent receivers read this
                    // dialog's tag.
                    CallEvent.source = "user_recommend_dialog";
                    EventBus eventbus = EventBus.getDefault();
                    eventbus.post(new CallEvent(followUserInfo.getUserId(), 2, ImMessageFactory.fromRecommendUserInfo(followUserInfo)));
                    break;
            }
            // Only showFunc 1 goes on to the greeting; for example, a first tap with 1 greets and
            // sets 2, and a second tap then opens the chat.
            if (followUserInfo.getShowFunc() != 1) {
                return;
            }
            GiftManager.getInstance().sendSayHi(followUserInfo.getUserId(),
                    ImMessageFactory.fromRecommendUserInfo(followUserInfo));
            ToastUtils2.showPrompt(true,
                    ResourceUtils.getResources().getString(R.string.common_dialog_title_successful),
                    ResourceUtils.getResources().getString(R.string.common_dialog_sub_title_successful),
                    R.drawable.call_pull_success_icon,
                    view -> IMChatActivity.startChat(SocialApplication.getAppContext(), followUserInfo.getUserId(),
                            ImMessageFactory.fromRecommendUserInfo(followUserInfo)));
            // After greeting, the row switches to the chat action and is redrawn.
            followUserInfo.setShowFunc(2);
            adapter.notifyItemChanged(position);

        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach, so this dialog receives SayHiEvent only while
        // attached.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the dialog without a title bar, using the default theme (0).
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Each dismissal clears this device preference flag, stops the adapter's animation and
        // marks the dialog as not showing.
        DevicePrefs.getInstance().setStartAppOnlyOneHome(false);
        if (adapter != null) {
            adapter.stopAnimation();
        }
        initialized = false;
        MobclickAgent.onEvent(getContext(),"host_recommened_window_cancel");
        EventTracker.getInstance().track("host_recommened_window_cancel");
    }

    @Subscribe
    public void onEvent(SayHiEvent request) {
        if (request == null) {
            return;
        }
        // Only SayHiEvents with fromType 1017, the source value passed when opening details from
        // this dialog, update a row here.
        if (request.getFromType() != 1017) {
            return;
        }
        int adapterPosition = request.getPosition();
        long userId = request.getUserId();
        IMUser impUser = request.getTargetUser();

        if (adapter != null) {
            // The event's position must index into the adapter data; the row is switched to
            // showFunc 2 and rebound with a payload.
            RecommendUserInfo followUserInfo = adapter.getData().get(adapterPosition);
            followUserInfo.setShowFunc(2);
            adapter.notifyItemChanged(adapterPosition, "payload");
        }
        ToastUtils2.showPrompt(true,
                ResourceUtils.getResources().getString(R.string.common_dialog_title_successful),
                ResourceUtils.getResources().getString(R.string.common_dialog_sub_title_successful),
                R.drawable.call_pull_success_icon,
                view -> IMChatActivity.startChat(SocialApplication.getAppContext(), userId, impUser));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            inviteList = (ArrayList<RecommendUserInfo>) bundle.getSerializable("InviteList");
        }
        // Not cancelable and not closed by outside touches, so only the close button dismisses the
        // dialog.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Swallow the back key so the dialog closes only through the close button
        getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        // Must come after inviteList is read above, since initAdapter hands that list to the
        // adapter.
        initAdapter();
        binding.closeButton.setOnClickListener(v -> {
            // Dismisses even after the host saved its state, which would otherwise throw.
            dismissAllowingStateLoss();
        });
        initialized = true;
    }

    @Override
    public boolean isDialogShowing() {
        return initialized;
    }

    @Override
    public BaseDialogFragment showNow() {
        // showNow delegates to showDialogAt, which shows the dialog on the host stored by
        // newInstance.
        return showDialogAt();
    }

    public InviteDialogFragment showDialogAt() {
        showDialog(host);
        return this;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        // Makes the window fill the screen with no decor padding and a transparent background;
        // configureWindow runs before the attributes are applied.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window win = getDialog().getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            configureWindow(win);
            win.setAttributes(lp);
            win.setBackgroundDrawable(new ColorDrawable());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_recommed_user_layout;
    }
}
