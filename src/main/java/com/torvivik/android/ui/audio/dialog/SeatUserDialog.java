/*
 * Shows an invitation to a seat, built from a LiveMessage. It shows the sender's avatar and name.
 * When the message carries a SeatMessageExtra, it also records the seat id and shows the owner's
 * images, gender-based texts, the online count and a badge chosen by the sender's uin. The message
 * passes through newInstance into a field, and the empty arguments bundle set there makes
 * onViewCreated block back presses and outside touches. The close button dismisses, while the
 * action button only calls the listener, which can read getSeatId.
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
import com.cloud.im.model.live.SeatMessageExtra;
import com.cloud.im.user.IMUser;
import com.torvivik.android.R;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.RoomUserBinding;
import com.torvivik.android.util.ScreenUtils;

import java.util.Locale;

public class SeatUserDialog extends BaseDialogFragment<RoomUserBinding> {
    private View.OnClickListener clickListener;
    /**
     * Kept only in this field, so a recreated fragment has no message, and no seat id is read.
     */
    private LiveMessage message;
    /**
     * Copied from the SeatMessageExtra in onViewCreated. It stays 0 before that, or when the
     * message carries some other extra.
     */
    private int seatId;

    public static SeatUserDialog newInstance(FragmentManager manager, LiveMessage message) {
        SeatUserDialog dialog = new SeatUserDialog();
        dialog.setArguments(new Bundle());
        dialog.setHost(manager);
        dialog.message = message;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called in onCreate, before the dialog exists, for the transparent
        // no-title style to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bundle from newInstance makes this run. Returning true for back consumes it, so only
        // the close button can dismiss the dialog.
        if (getArguments() != null) {
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }

        if (message != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(binding.roomImage.getDrawable())
                    .skipMemoryCache(false);
            Glide.with(binding.avatarImage).load(message.fromAvatar).apply(requestOptions).into(binding.avatarImage);
            binding.nameText.setText(message.fromNick);
            if (message.extData instanceof SeatMessageExtra){
                SeatMessageExtra extra = (SeatMessageExtra) message.extData;
                // The seat id is stored before the room check, so it is set even when roomInfo is
                // null.
                seatId = extra.seatId;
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
                        // Gender 1 selects the male strings; every other value selects the female
                        // strings.
                        if (owner.getGender() == 1) {
                            binding.titleText.setText(getString(R.string.invite_title_male));
                            binding.actionButton.setText(getString(R.string.invite_send_male));
                        } else {
                            binding.titleText.setText(getString(R.string.invite_title_female));
                            binding.actionButton.setText(getString(R.string.invite_send_female));
                        }
                    }
                    // Locale.ENGLISH formats the online count with ASCII digits on every device
                    // locale.
                    binding.countText.setText(String.format(Locale.ENGLISH, "%d", room.onlineCount));

                    // badge picked by the last digit of the sender's uin
                    String fromUin = String.valueOf(message.fromUin);
                    // Example: uin 1234560 gives "0" and badgeIds[0]. Entries cycle every three, so 0, 3,
                    // 6 and 9 map to one image.
                    String lastDigit = fromUin.substring(fromUin.length() - 1);
                    int [] badgeIds = {2131230865, 2131230866, 2131230867, 2131230865, 2131230866, 2131230867, 2131230865, 2131230866, 2131230867, 2131230865};
                    // The last character of a numeric uin is a digit from 0 to 9, so it indexes
                    // within the ten entries.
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

    /**
     * Meaningful only after onViewCreated has read the message; before that it returns 0.
     */
    public int getSeatId() {
        return seatId;
    }

    public SeatUserDialog showSelf(){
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
