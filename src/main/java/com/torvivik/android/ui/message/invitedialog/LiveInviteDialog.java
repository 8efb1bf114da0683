/*
 * Shows a dialog card with an avatar, a name and age, a country and flag, and a price. newInstance
 * keeps the OnlineUser in a field and sets an empty arguments bundle and the host. onViewCreated
 * fills the views from inviteNotify when it is set, and otherwise from that user. It then wires
 * close, which dismisses and logs an analytics event, and confirm, which forwards the click to an
 * optional listener.
 */
package com.torvivik.android.ui.message.invitedialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.model.mediacall.livevideo.IMLiveVideoInviteNotify;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.LiveInviteBinding;
import com.torvivik.android.model.response.OnlineUser;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.SvgaLoader;

public class LiveInviteDialog extends BaseDialogFragment<LiveInviteBinding> {
    /**
     * Held in this field rather than in the arguments bundle, and read in onViewCreated.
     */
    private OnlineUser userInfo;
    private View.OnClickListener confirmListener;
    /**
     * Checked before userInfo in onViewCreated, and takes precedence over it when non-null.
     */
    private IMLiveVideoInviteNotify inviteNotify;

    public static LiveInviteDialog newInstance(FragmentManager manager, OnlineUser userInfo) {
        LiveInviteDialog dialog = new LiveInviteDialog();
        Bundle bundle = new Bundle();
        // The bundle is empty, but because it is non-null the arguments check in onViewCreated
        // passes, which is what turns off cancelling.
        dialog.setArguments(bundle);
        dialog.setHost(manager);
        dialog.userInfo = userInfo;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_live_invite;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AskDialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        if (inviteNotify != null) {
            // The avatar's current drawable serves as the placeholder, so the old image stays
            // visible until the new one loads; results are cached on disk in all forms.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(binding.ivAvatar.getDrawable()).skipMemoryCache(false);
            Glide.with(binding.ivAvatar).load(inviteNotify.avatar).apply(options).into(binding.ivAvatar);
            binding.tvNameAge.setText(String.format("%s %s", inviteNotify.fromNickname, inviteNotify.age));

            // The flag gets 4dp rounded corners, converted to pixels by ScreenUtils.dp2px.
            Glide.with(binding.ivCountryFlag)
                    .load(inviteNotify.countryIcon)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(4))).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(binding.ivCountryFlag);
            binding.tvCountry.setText(inviteNotify.country);
        } else if (userInfo != null) {
            // Only this branch also fills the price and starts the playing.svga animation; the
            // inviteNotify branch leaves both as the layout sets them.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(binding.ivAvatar.getDrawable()).skipMemoryCache(false);
            Glide.with(binding.ivAvatar).load(userInfo.getHeadPic()).apply(options).into(binding.ivAvatar);
            binding.tvNameAge.setText(String.format("%s %s", userInfo.getUserName(), userInfo.getAge()));
            Glide.with(binding.ivCountryFlag)
                    .load(userInfo.getNationalFlag())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(4))).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(binding.ivCountryFlag);
            binding.tvCountry.setText(userInfo.getCountry());
            binding.tvPrice.setText(String.valueOf(userInfo.getPrice()));
            SvgaLoader.loadSvgaFromAssets("playing.svga", binding.svgaPlaying);
        }
        binding.btnClose.setOnClickListener(v -> {
            dismiss();
            // The analytics event is logged after dismiss, with the host activity as context.
            MobclickAgent.onEvent(getHostActivity(), "invite_close_click");
        });
        binding.btnConfirm.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onClick(v);
        });
    }

    /**
     * showNow does not show the dialog by itself. show is what calls showDialog(host).
     */
    @Override
    public BaseDialogFragment showNow() {
        // show uses the manager passed to newInstance.
        show();
        return this;
    }

    public LiveInviteDialog show() {
        showDialog(host);
        return this;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = getHostActivity();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Width matches the parent but height wraps the content, so unlike the two gift
            // dialogs this window is only as tall as the card.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            configureWindow(window);
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }
}
