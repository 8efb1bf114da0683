/*
 * Shows the playlist held by the MusicManager singleton and lets the user play, remove, add or
 * clear songs and change the loop mode. onViewCreated fills the count label and the list, wires
 * the buttons and draws the stored loop mode. Row taps write each changed MusicInfo back through
 * MusicManager and drive the MusicPlayer singleton. Between onAttach and onDetach the dialog is
 * registered on the default EventBus, so string events posted elsewhere can reload the rows from
 * MusicManager. The label shows the song count against the room limit from DevicePrefs.
 */
package com.torvivik.android.ui.audio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.binding.MusicListBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.config.LoopVolumePrefs;
import com.torvivik.android.ui.anchor.media.MusicInfo;
import com.torvivik.android.ui.anchor.media.MusicManager;
import com.torvivik.android.ui.audio.AddMusicActivity;
import com.torvivik.android.ui.audio.TextHolder;
import com.torvivik.android.ui.audio.adapter.UserAdapter;
import com.torvivik.android.ui.audio.player.MusicPlayer;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.widget.CustomLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MusicListDialog extends BaseBindingDialog<MusicListBinding> {
    /**
     * Created in setupAdapter during onViewCreated and null before that, which is why onEvent
     * checks it.
     */
    private UserAdapter adapter;

    /**
     * Only stores the host FragmentManager that showSelf later uses; nothing is shown until
     * showSelf is called.
     */
    public static MusicListDialog newInstance(FragmentManager manager) {
        MusicListDialog dialog = new MusicListDialog();
        dialog.setHost(manager);
        return dialog;
    }

    /**
     * Nothing changes until the user confirms; the cancel button only dismisses the confirm
     * dialog.
     */
    private void showClearConfirm() {
        // The child fragment manager ties the confirm dialog to this one.
        MessageDialog dialog = MessageDialog.newInstance(this.getChildFragmentManager(), true, false,
                getString(R.string.audio_info), getString(R.string.confirm_clear_music_play_now),
                getString(R.string.clear), getString(R.string.cancel));
        // MusicManager's list and the adapter's rows are cleared separately so that both agree.
        // refreshCount then reads a count of 0 and stops the player itself.
        dialog.setOkListener(v -> {
            MusicManager.getInstance().clear();
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            refreshCount();
            MusicPlayer.getInstance().stop();
            dialog.dismiss();
        });
        dialog.setCancelListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * The count comes from MusicManager's list, not from the adapter, and a null list counts as 0.
     * Example: 3 songs and a limit of 50 give "(3 / 50 " followed by the suffix string and ")".
     * Whenever the count is 0 the player is stopped, so removing the last song ends playback.
     */
    private void refreshCount() {
        List<MusicInfo> musicList = MusicManager.getInstance().getMusicList();
        int count = musicList != null ? musicList.size() : 0;
        if (count == 0) {
            MusicPlayer.getInstance().stop();
        }
        binding.countText.setText("(" +
                count + " / " +
                DevicePrefs.getInstance().getRoomMusicNumLimit() + " " +
                ResourceUtils.getResString(R.string.music_list_suffix) +
                ")");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach, so onEvent can run before the view and adapter
        // exist; the adapter null checks cover that case.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * EVENT_UPDATE_MUSIC_LIST reloads the rows and the count. EVENT_UPDATE_MUSIC_SELECT reloads
     * only the rows, leaving the count label as it is. Other strings are ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals("EVENT_UPDATE_MUSIC_LIST", event)) {
            if (adapter != null) {
                adapter.setNewData(MusicManager.getInstance().getMusicList());
                refreshCount();
            }
        }
        if (TextUtils.equals("EVENT_UPDATE_MUSIC_SELECT", event)) {
            if (adapter != null) {
                adapter.setNewData(MusicManager.getInstance().getMusicList());
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the same label format as refreshCount but does not stop the player when the list is
        // empty, so opening the dialog alone never stops playback.
        List<MusicInfo> list = MusicManager.getInstance().getMusicList();
        int count = list != null ? list.size() : 0;
        binding.countText.setText("(" + count + " / " +
                DevicePrefs.getInstance().getRoomMusicNumLimit() + " " +
                ResourceUtils.getResString(R.string.music_list_suffix) +
                ")");

        setupAdapter(list);

        binding.addButton.setOnClickListener(v -> AddMusicActivity.start(SocialApplication.getContext()));

        binding.clearButton.setOnClickListener(v -> {
            showClearConfirm();
        });

        binding.playModeButton.setOnClickListener(v -> {
            updatePlayMode(true);
        });
        // With false the stored mode is only drawn and the preference stays untouched.
        updatePlayMode(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_music_list;
    }

    public MusicListDialog showSelf() {
        showDialog(host);
        return this;
    }

    // next == true switches to the following loop mode and stores it
    private void updatePlayMode(boolean next) {
        int type = LoopVolumePrefs.getInstance().getLoopType();
        int resId = R.drawable.bg_loop_playlist;
        int textId = R.string.loop_play;
        if (next) {
            // Each tap moves the stored value one step through 10000 → 10001 → 10002 → 10000 and
            // draws the icon and text that the display branch below uses for the new value.
            // Example: a stored 10002 becomes 10000 and is drawn as bg_loop_notall with loop_once.
            // An unknown value keeps its value and is drawn like 10000.
            switch (type) {
                case 10000:
                    resId = R.drawable.bg_loop_all;
                    textId = R.string.loop_single;
                    type = 10001;
                    break;
                case 10001:
                    resId = R.drawable.bg_loop_playlist;
                    textId = R.string.loop_play;
                    type = 10002;
                    break;
                case 10002:
                    resId = R.drawable.bg_loop_notall;
                    textId = R.string.loop_once;
                    type = 10000;
                    break;
                default:
                    resId = R.drawable.bg_loop_notall;
                    textId = R.string.loop_once;
                    break;
            }
        } else {
            // Draws the stored value without changing it; any value other than the three known
            // ones is drawn like 10000.
            switch (type) {
                case 10000:
                    resId = R.drawable.bg_loop_notall;
                    textId = R.string.loop_once;
                    break;
                case 10001:
                    resId = R.drawable.bg_loop_all;
                    textId = R.string.loop_single;
                    break;
                case 10002:
                    resId = R.drawable.bg_loop_playlist;
                    textId = R.string.loop_play;
                    break;
                default:
                    resId = R.drawable.bg_loop_notall;
                    textId = R.string.loop_once;
                    break;
            }
        }
        binding.playModeIcon.setImageResource(resId);
        binding.playModeText.setText(textId);

        // Only a tap writes the value; in the default case the unchanged value is written back.
        if (next) {
            LoopVolumePrefs.getInstance().setLoopType(type);
        }

    }

    /**
     * Called once from onViewCreated. The click listeners below read the rows through the
     * adapter's getData and keep MusicManager in step with every change.
     */
    private void setupAdapter(List<MusicInfo> items) {
        adapter = new UserAdapter();
        binding.recyclerView.setLayoutManager(new CustomLinearLayoutManager(SocialApplication.getContext()));
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.setNewData(items);
        adapter.setEmptyView(R.layout.empty_music_list);
        // Removes the tapped song from the list. The flag is persisted through MusicStore, and if
        // the song's id matches the player's track id, the player is told the track ended.
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter, view, position) -> {
            // The lambda's adapter parameter shadows the field, so the removal below goes through
            // this.adapter explicitly.
            List<MusicInfo> list = adapter.getData();
            if (list.size() == 0) {
                return;
            }

            Object item = list.get(position);
            // Rows that are not MusicInfo are skipped, and they cause no store update and no
            // removal.
            if (item instanceof MusicInfo) {
                MusicInfo info = (MusicInfo) item;
                info.setInMusicList(false);
                MusicManager.getInstance().updateMusic(info);
                if (info.getId().longValue() == MusicPlayer.getInstance().getTrackId()) {
                    MusicPlayer.getInstance().onTrackEnded();
                }
                // A failure in remove is only printed, so the count is still refreshed afterwards.
                try {
                    this.adapter.remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // refreshCount re-reads MusicManager's list after updateMusic, and a count of 0
                // stops the player.
                refreshCount();
            }
        });

        // Marks exactly the tapped row as running and every other row as not running. It writes
        // each item back to the store, then redraws all rows. The player's track id is set from the
        // id before play starts.
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            List<MusicInfo> list = this.adapter.getData();
            if (list.size() == 0) {
                return;
            }

            // Clearing every row and then setting only the match means no row stays running from
            // an earlier tap. Example: with three rows and a tap on position 1, rows 0 and 2 end
            // not running and row 1 running. Only row 1 posts a TextHolder with its name and
            // starts playing its path.
            for (int i = 0; i < list.size(); i++) {
                MusicInfo info = list.get(i);
                info.setRunning(false);
                if (position == i) {
                    info.setRunning(true);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder(info.getName()));
                    MusicPlayer.getInstance().setTrackId(info.getId().longValue());
                    MusicPlayer.getInstance().play(info.getPath());
                }
                MusicManager.getInstance().updateMusic(info);
            }
            // All rows are redrawn once, after every row has been updated.
            this.adapter.notifyDataSetChanged();
        });
    }
}
