/*
 * Shows an invitation card built from a LiveMessage. It shows the sender's avatar and name. When
 * the message carries a RoomMessageExtra with room info, it also shows the room owner's avatar,
 * country icon and gender-based texts, plus the online count and a badge chosen by the sender's
 * uin. The message passes through newInstance into a field, while the arguments bundle set there
 * makes onViewCreated block back presses and outside touches. The close button dismisses, the
 * action button calls the listener from setClickListener, and adjustWindow makes the window full
 * width with a transparent background.
 */
package com.torvivik.android.ui.audio.dialog;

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
import com.cloud.im.model.live.LiveMessage;
import com.cloud.im.model.live.LiveRoomInfo;
import com.cloud.im.model.live.RoomMessageExtra;
import com.cloud.im.user.IMUser;
import com.torvivik.android.R;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.RoomUserBinding;
import com.torvivik.android.util.ScreenUtils;

import java.util.Locale;

public class RoomUserDialog extends BaseDialogFragment<RoomUserBinding> {
    /**
     * Optional. The action button never dismisses the dialog itself, so with no listener it does
     * nothing.
     */
    private View.OnClickListener clickListener;
    /**
     * Kept only in this field and not in the arguments, so a recreated fragment has no message and
     * shows just the layout.
     */
    private LiveMessage message;

    public static RoomUserDialog newInstance(FragmentManager manager, LiveMessage message) {
        RoomUserDialog dialog = new RoomUserDialog();
        dialog.setArguments(new Bundle());
        dialog.setHost(manager);
        dialog.message = message;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the no-title transparent
        // style to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // newInstance always sets a bundle, so this block runs. The key listener returns true for
        // back, which consumes it, and lets other keys through.
        if (getArguments() != null) {
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }

        if (message != null) {
            // Both image loads use the drawable roomImage currently shows as the placeholder, with
            // full disk caching and the memory cache enabled.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(binding.roomImage.getDrawable())
                    .skipMemoryCache(false);
            Glide.with(binding.avatarImage).load(message.fromAvatar).apply(requestOptions).into(binding.avatarImage);
            binding.nameText.setText(message.fromNick);
            // Without a RoomMessageExtra, only the sender's avatar and name are filled in.
            if (message.extData instanceof RoomMessageExtra){
                RoomMessageExtra extra = (RoomMessageExtra) message.extData;
                LiveRoomInfo room = extra.roomInfo;
                if (room != null) {
                    IMUser owner = room.owner;
                    if (owner != null) {
                        RequestOptions roomOptions = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(binding.roomImage.getDrawable())
                                .skipMemoryCache(false);
                        Glide.with(binding.roomImage).load(owner.getAvatar()).apply(roomOptions).into(binding.roomImage);

                        Glide.with(binding.countryIcon).load(owner.getCountryIcon()).apply(RequestOptions
                                .bitmapTransform(new RoundedCorners(ScreenUtils.dpToPx(4)))
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(binding.countryIcon);
                        // Gender 1 selects the male title and button text; any other value selects
                        // the female ones.
                        if (owner.getGender() == 1) {
                            binding.titleText.setText(getString(R.string.invite_title_male));
                            binding.actionButton.setText(getString(R.string.invite_send_male));
                        } else {
                            binding.titleText.setText(getString(R.string.invite_title_female));
                            binding.actionButton.setText(getString(R.string.invite_send_female));
                        }
                    }
                    // The count is set even when the owner is null, and Locale.ENGLISH keeps ASCII
                    // digits whatever the device locale is.
                    binding.countText.setText(String.format(Locale.ENGLISH, "%d", room.onlineCount));

                    // badge picked by the last digit of the sender's uin
                    String fromUin = String.valueOf(message.fromUin);
                    // Example: uin 1234567 gives "7" and entry badgeIds[7]. The table repeats a
                    // three-entry cycle, so digits 0, 3, 6 and 9 share one image.
                    String lastDigit = fromUin.substring(fromUin.length() - 1);
                    int [] badgeIds = {2131230865, 2131230866, 2131230867, 2131230865, 2131230866, 2131230867, 2131230865, 2131230866, 2131230867, 2131230865};
                    // A last character that is a digit parses to 0 through 9, which indexes within
                    // the ten entries.
                    binding.badgeImage.setImageResource(badgeIds[Integer.parseInt(lastDigit)]);
                }
            }
        }

        binding.closeButton.setOnClickListener(v -> dismiss());
        binding.actionButton.setOnClickListener(v -> {
            if (clickListener != null){
                clickListener.onClick(v);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_room_user;
    }

    @Override
    public BaseDialogFragment showNow() {
        showSelf();
        return this;
    }

    public RoomUserDialog showSelf(){
        showDialog(host);
        return this;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        if (dialog != null){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window win = getDialog().getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            configureWindow(win);
            win.setAttributes(lp);
            win.setBackgroundDrawable(new ColorDrawable());
        }
    }
}
