/*
 * Asks the user to confirm a paid action. It shows the action's title, a message naming the price
 * and the balance, and a Confirm button that shows the price beside a diamond icon. newInstance
 * stores the room id, seat id and action type in the arguments. onViewCreated reads them, picks
 * the strings and price for that type from the stored config and builds the texts. Confirm hands
 * the three values back through OnPaidActionListener without closing the dialog, and Cancel
 * dismisses it.
 */
package com.torvivik.android.ui.audio.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.binding.DialogPaidActionBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.ConfigData;
import com.torvivik.android.util.ResourceUtils;

public class PaidActionDialog extends BaseBindingDialog<DialogPaidActionBinding> {

    private PaidActionDialog.OnPaidActionListener listener;

    public void setListener(PaidActionDialog.OnPaidActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The balance label uses the diamonds from the user info, while the message below uses the
        // config balance; the two come from different stored objects.
        binding.tvBalance.setText(String.valueOf(DevicePrefs.getInstance().getUserInfo().getDiamonds()));

        Bundle bundle = getArguments();
        if (bundle != null) {
            long roomId = bundle.getLong("intent_room_id");
            // newInstance stores the seat id under the key intent_user_id, so both sides must keep
            // using the same key.
            int seatId = bundle.getInt("intent_user_id");
            int type = bundle.getInt("intent_type");
            ConfigData configData = DevicePrefs.getInstance().getConfigInfo();
            // The value 80 remains only for types outside 1000 to 1002. In that case all three ids
            // stay 0, so neither the message nor the button uses it.
            int price = 80;
            int balance = configData.getBalance();
            int titleId = 0, messageId = 0, buttonId = 0;
            // Each known type sets three string ids and replaces the price with its config price.
            // An unknown type leaves the layout's own texts and gives Confirm no click listener.
            switch (type) {
                case 1000:
                    titleId = R.string.paid_enter_room_title;
                    messageId = R.string.paid_enter_room_dialog_title;
                    buttonId = R.string.button_title_enter_room;
                    price = configData.getEnterRoomPrice();
                    break;
                case 1001:
                    titleId = R.string.paid_add_follow_title;
                    messageId = R.string.paid_add_follow_dialog_title;
                    buttonId = R.string.button_title_add_follow;
                    price = configData.getAddFollowPrice();
                    break;
                case 1002:
                    titleId = R.string.paid_send_msg_title;
                    messageId = R.string.paid_send_msg_dialog_title;
                    buttonId = R.string.button_title_send_msg;
                    price = configData.getPrivateMessagePrice();
                    break;
            }
            if (titleId != 0) {
                binding.tvTitle.setText(titleId);
            }
            if (messageId != 0) {
                binding.tvMessage.setText(ResourceUtils.getFormattedString(messageId, String.valueOf(price), String.valueOf(balance)));
            }
            if (buttonId != 0) {
                // The button text is prefix plus suffix. Example: with the label Enter and a price
                // of 50, the prefix is "Enter ( " (8 chars), and the suffix is two spaces, then
                // 50, a space, the price word and a closing parenthesis.
                String prefix = ResourceUtils.getString(buttonId) + " ( ";
                String suffix = "  " + price + " " + ResourceUtils.getString(R.string.price_ruby) + ")";
                SpannableString spannableString = new SpannableString(prefix + suffix);
                // the icon replaces the first space after the prefix
                ImageSpan imageSpan = new ImageSpan(SocialApplication.getContext(), R.drawable.ic_diamond, ImageSpan.ALIGN_BASELINE);
                // With that 8-char prefix, the span covers index 8 up to 9, which is the first of
                // the two spaces, so one space stays between the icon and the price.
                spannableString.setSpan(imageSpan, prefix.length(), prefix.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                binding.tvConfirm.setText(spannableString);
                // Confirm does not dismiss the dialog; the listener gets the room id, seat id and
                // type and decides what follows.
                binding.tvConfirm.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onConfirm(roomId, seatId, type);
                    }
                });
            }
            // Cancel is wired only when arguments exist; newInstance always sets them.
            binding.tvCancel.setOnClickListener(v -> {
                dismiss();
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_paid_action;
    }

    public PaidActionDialog show() {
        showDialog(host);
        return this;
    }

    /**
     * This is the factory that supplies the arguments onViewCreated needs. Without them, the
     * dialog shows only the balance.
     */
    public static PaidActionDialog newInstance(FragmentManager fragmentManager, long roomId, int seatId, int type) {
        PaidActionDialog dialog = new PaidActionDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("intent_room_id", roomId);
        bundle.putInt("intent_user_id", seatId);
        bundle.putInt("intent_type", type);
        dialog.setArguments(bundle);
        dialog.setHost(fragmentManager);
        return dialog;
    }

    /**
     * Receives the same three values that were passed to newInstance, unchanged.
     */
    public interface OnPaidActionListener {
        void onConfirm(long roomId, int seatId, int type);
    }

}
