/*
 * A focusable PopupWindow, inflated from the audio_menu data-binding layout, with three option
 * buttons. setAction gives those buttons their labels and click handlers for one of four mode
 * codes. Modes 1000 and 1003 share the first and third options and differ only in the second
 * button's label and action code. Modes 1001 and 1002 share the first option and hide the third.
 * The setters only store values, so they can be called before or after setAction.
 */
package com.torvivik.android.ui.audio.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;

import com.torvivik.android.R;
import com.torvivik.android.binding.AudioMenuBinding;
import com.torvivik.android.ui.audio.RoomTimeInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Popup whose option buttons post a RoomTimeInfo with roomId, seatId and an action code on the
 * EventBus, then dismiss. The ids must be set before a tap, since they are read at click time.
 */
public class AudioMenuPopup extends PopupWindow {
    /**
     * Assigned through every constructor via inflateLayout; setAction still checks it for null.
     */
    private AudioMenuBinding binding;
    private long roomId;
    private int seatId;

    public AudioMenuPopup(Context context) {
        this(context, null);
    }

    public AudioMenuPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so each instance inflates its layout exactly once.
     */
    public AudioMenuPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent and not attached, because setContentView hands the
        // root to the popup.
        binding = DataBindingUtil.inflate(inflater, R.layout.audio_menu, null, false);
        setContentView(binding.getRoot());
        // Lets the popup take input focus while it is shown.
        setFocusable(true);
    }


    /**
     * 设置Menu控制模式
     */
    public void setAction(int mode) {
        if (binding == null) return;
        // Each case replaces earlier click listeners, because setOnClickListener keeps one
        // listener per view. Unknown codes leave the buttons as they were.
        switch (mode) {
            case 1000:
                binding.firstOption.setText(R.string.audio_network_room);
                binding.secondOption.setText(R.string.audio_text_room);
                binding.thirdOption.setText(R.string.audio_chat_room);
                binding.firstOption.setOnClickListener(v -> postAction1000());
                binding.secondOption.setOnClickListener(v -> postAction4());
                binding.thirdOption.setOnClickListener(v -> postAction3());
                break;
            case 1001:
                binding.firstOption.setText(R.string.mac);
                binding.secondOption.setText(R.string.audio_remove);
                binding.thirdOption.setVisibility(View.GONE);
                binding.firstOption.setOnClickListener(v -> postAction1001());
                binding.secondOption.setOnClickListener(v -> postAction1());
                break;
            case 1002:
                binding.firstOption.setText(R.string.mac);
                binding.secondOption.setText(R.string.audio_go_pay);
                binding.firstOption.setOnClickListener(v -> postAction1001());
                binding.secondOption.setOnClickListener(v -> postAction2());
                binding.thirdOption.setVisibility(View.GONE);
                break;
            case 1003:
                binding.firstOption.setText(R.string.audio_network_room);
                binding.secondOption.setText(2131822337);
                binding.thirdOption.setText(R.string.audio_chat_room);
                binding.firstOption.setOnClickListener(v -> postAction1000());
                binding.secondOption.setOnClickListener(v -> postAction5());
                binding.thirdOption.setOnClickListener(v -> postAction3());
                break;
            default:
                break;
        }
        // PopupWindow.update applies the new content if the popup is already showing.
        update();
    }


    /**
     * Code 1 is reached only through the second button in mode 1001.
     */
    private void postAction1() {
        EventBus.getDefault().post(new RoomTimeInfo(roomId, seatId, 1));
        dismiss();
    }

    /**
     * Only actions 1000 and 1001 pass userId along.
     */
    private void postAction1000() {
        EventBus.getDefault().post(new RoomTimeInfo(roomId, seatId, 1000, userId));
        dismiss();
    }

    /**
     * Code 3 is bound to the third button in modes 1000 and 1003.
     */
    private void postAction3() {
        EventBus.getDefault().post(new RoomTimeInfo(roomId, seatId, 3));
        dismiss();
    }

    private void postAction4() {
        EventBus.getDefault().post(new RoomTimeInfo(roomId, seatId, 4));
        dismiss();
    }

    /**
     * Shared by the first button in modes 1001 and 1002, so both modes post the same code.
     */
    private void postAction1001() {
        EventBus.getDefault().post(new RoomTimeInfo(roomId, seatId, 1001, userId));
        dismiss();
    }

    /**
     * Code 5 is bound only in mode 1003, in place of code 4 from mode 1000.
     */
    private void postAction5() {
        EventBus.getDefault().post(new RoomTimeInfo(roomId, seatId, 5));
        dismiss();
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Stays 0 when setUid was never called.
     */
    private long userId;

    /**
     * Read by the handlers for codes 1000 and 1001 at click time.
     */
    public void setUid(long userId) {
        this.userId = userId;
    }

    /**
     * Code 2 is bound to the second button in mode 1002.
     */
    private void postAction2() {
        EventBus.getDefault().post(new RoomTimeInfo(roomId, seatId, 2));
        dismiss();
    }

    /**
     * Stays 0 until set; every posted RoomTimeInfo carries whatever value is current at the tap.
     */
    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }
}
