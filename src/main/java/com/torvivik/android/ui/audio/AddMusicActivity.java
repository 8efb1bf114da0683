/*
 * Lets the user pick songs to add to a room's music list. It starts from the songs MusicRepository
 * already holds and scans device storage when it holds none. selectedCount starts at the size of
 * the saved list, and the confirm button is enabled only when the count exceeds that size; the
 * same check decides whether leaving shows the discard dialog. Scanning needs storage permission,
 * runs behind a looping SVGA animation and merges the songs it finds into the repository.
 * Confirming persists each chosen song, closes the screen and posts an EventBus string.
 */
package com.torvivik.android.ui.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.binding.ActivityAddMusicBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.ui.anchor.media.MusicInfo;
import com.torvivik.android.ui.anchor.media.MusicRepository;
import com.torvivik.android.ui.anchor.media.NumberFormatter;
import com.torvivik.android.ui.audio.adapter.MemberAdapter;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.SvgaLoader;
import com.torvivik.android.widget.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddMusicActivity extends BaseActivity<ActivityAddMusicBinding> implements androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback {

    private MemberAdapter musicAdapter;
    private List<MusicInfo> mediaList;
    private List<MusicInfo> savedMusic;
    /**
     * Number of songs counted as chosen. loadMedia seeds it with the saved list's size, and each
     * row tap moves it by one.
     */
    private int selectedCount;
    /**
     * Counts repeats of the scanning animation; it is reset to 0 when a scan finishes or is
     * cancelled.
     */
    private int scanCount;
    /**
     * True from the start of a scan until its result is shown or the scan is cancelled; the scan
     * button is ignored meanwhile.
     */
    private boolean scanning;
    /**
     * Set from the intent_empty extra; picks which update event saveSelection posts.
     */
    private boolean emptyMode;

    /**
     * Returns true when it showed the dialog, so callers skip their own finish. An enabled confirm
     * button means more songs are chosen than saved, which counts as unsaved changes.
     */
    private boolean showDiscardDialog() {
        if (binding.confirmButton.isEnabled()) {
            MessageDialog dialog = MessageDialog.newInstance(getSupportFragmentManager(),
                    true, false, getString(R.string.live_room_tip_title),
                    getString(R.string.live_room_music_discard_changes),
                    getString(R.string.live_room_discard), getString(R.string.live_room_continue_edit));
            // The cancel listener clears the selected flag on every listed song before closing, so
            // no song leaves this screen still marked. The ok listener only dismisses, and editing
            // goes on.
            dialog.setCancelListener(v -> {
                if (musicAdapter != null) {
                    List<MusicInfo> list = musicAdapter.getData();
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            MusicInfo musicInfo = list.get(i);
                            musicInfo.setSelected(false);
                        }
                    }
                }
                finish();
                dialog.dismiss();
            });
            dialog.setOkListener(v -> dialog.dismiss());
            dialog.show();
            return true;
        }
        return false;
    }
    private void initAdapter() {
        musicAdapter = new MemberAdapter();
        musicAdapter.bindToRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        musicAdapter.setNewData(mediaList);
        musicAdapter.setEmptyView(R.layout.view_empty_music_add);
        // Example: with 2 saved songs selectedCount starts at 2. Tapping an unchosen song makes it
        // 3 and enables confirm; tapping it again returns it to 2 and disables confirm.
        musicAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter, view, position) -> {
            List<Object> list = adapter.getData();
            if (list.size() == 0) return;
            Object o = list.get(position);
            if (o instanceof MusicInfo) {
                MusicInfo info = (MusicInfo)o;
                // The flag is flipped first, and the counter then follows the new value.
                info.setSelected(!info.isChosen());
                if (!info.isChosen()) {
                    selectedCount--;
                } else {
                    selectedCount++;
                }
            }
            // Every row is redrawn so the changed check state shows.
            musicAdapter.notifyDataSetChanged();
            updateConfirmButton();
        });
    }

    /**
     * Must run before initAdapter, which fills the adapter from mediaList.
     */
    private void loadMedia() {
        mediaList = MusicRepository.getInstance().getMusicList();
        savedMusic = MusicRepository.getInstance().getSavedMusic();
        if (mediaList != null && mediaList.size() != 0) {
            if (savedMusic != null) {
                selectedCount = savedMusic.size();
                // The adapter does not exist yet here, so updateConfirmButton skips its empty-list
                // check and shows the count.
                updateConfirmButton();
            }
        } else {
            binding.confirmButton.setVisibility(View.INVISIBLE);
            // With no stored songs the confirm button is hidden and a scan starts; the scan waits
            // if permission has to be asked first.
            scanMusic();
        }
    }

    private void saveSelection() {
        if (musicAdapter != null) {
            List<MusicInfo> list = musicAdapter.getData();
            for (int i = 0; i < list.size(); i++) {
                MusicInfo musicInfo = list.get(i);
                // Only chosen songs are written back. Each joins the music list, loses its
                // selected and running flags and gets the current time as its update time.
                if (musicInfo.isChosen()) {
                    musicInfo.setInMusicList(true);
                    musicInfo.setSelected(false);
                    musicInfo.setRunning(false);
                    musicInfo.setUpdateTime(System.currentTimeMillis());
                    MusicRepository.getInstance().updateMusic(musicInfo);
                }
            }
            finish();
            // The screen closes first and the event follows; emptyMode decides which of the two
            // event strings is posted.
            if (emptyMode) {
                EventBus.getDefault().post("EVENT_UPDATE_MUSIC_LIST_FOR_EMPTY");
            } else {
                EventBus.getDefault().post("EVENT_UPDATE_MUSIC_LIST");
            }
        }
    }

    private void scanMusic() {
        // Without permission nothing happens here. onRequestPermissionsResult calls this again
        // when code 1001 is granted.
        if (!checkStoragePermission(1001)) return;
        scanning = true;
        // The list and the confirm button are hidden while the scanning layout and its animation
        // are shown.
        binding.confirmButton.setVisibility(View.INVISIBLE);
        binding.recyclerView.setVisibility(View.INVISIBLE);
        binding.scanningLayout.setVisibility(View.VISIBLE);
        SvgaLoader.loadSvgaFromAssets("scanning_music.svga", binding.svgaView);
        binding.svgaView.setLoops(-1);
        binding.svgaView.setCallback(new com.opensource.svgaplayer.SVGACallback() {
            @Override
            public void onRepeat() {
                // the scan only starts once the animation has played through at least once
                if (scanCount >= 1) {
                    // Trace: on the first repeat scanCount is 0, so it only becomes 1; on the
                    // second repeat scan is called, and its callback resets scanCount to 0.
                    NumberFormatter.getInstance().scan(list -> {
                        List<MusicInfo> result = MusicRepository.getInstance().getMusicList();
                        // If the repository already has songs, only scanned songs it does not
                        // contain (by equals) are appended, both to it and to the shown list.
                        // Otherwise the whole scan result becomes both.
                        if (result != null && result.size() != 0) {
                            for (int i = 0; i < list.size(); i++) {
                                MusicInfo musicInfo = list.get(i);
                                if (!result.contains(musicInfo)) {
                                    result.add(musicInfo);
                                    MusicRepository.getInstance().addMusic(musicInfo);
                                }
                            }
                        } else {
                            result = new ArrayList<>(list);
                            MusicRepository.getInstance().addMusicList(list);
                        }
                        // Shows the list and the confirm count again, then stops the animation and
                        // clears the scan state so the scan button works again.
                        binding.recyclerView.setVisibility(View.VISIBLE);
                        musicAdapter.setNewData(result);
                        updateConfirmButton();
                        binding.svgaView.stopAnimation();
                        binding.scanningLayout.setVisibility(View.INVISIBLE);
                        scanCount = 0;
                        scanning = false;
                    });
                }
                scanCount++;
            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void updateConfirmButton() {
        // If the adapter exists but has no rows, the button is left as it is; before the adapter
        // exists this check is skipped.
        if (musicAdapter != null && musicAdapter.getData().size() == 0) return;
        // Example: 3 chosen with a room limit of 10 gives the confirm label followed by (3/10).
        String text = ResourceUtils.getString2(R.string.live_room_confirm) + " ("
               + selectedCount + "/" + DevicePrefs.getInstance().getRoomMusicNumLimit() + ")";
        binding.confirmButton.setVisibility(View.VISIBLE);
        binding.confirmButton.setText(text);
        // Enabled only when more songs are chosen than were saved, for example 3 chosen with 2
        // saved.
        binding.confirmButton.setEnabled(selectedCount > savedMusic.size());
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, AddMusicActivity.class);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    public static void startEmpty(Context context, boolean isEmpty) {
        Intent starter = new Intent(context, AddMusicActivity.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // readIntent reads this extra into emptyMode.
        starter.putExtra("intent_empty", isEmpty);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_music;
    }

    @Override
    protected void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, emptyMode stays false.
            emptyMode = intent.getBooleanExtra("intent_empty", false);
        }
    }

    @Override
    protected void initData() {

        bindViews();

        // loadMedia has to come before initAdapter, because the adapter is filled from mediaList.
        loadMedia();

        initAdapter();

        binding.backButton.setOnClickListener(v -> {
            if (showDiscardDialog()) return;
            finish();
        });

        binding.confirmButton.setOnClickListener(v -> saveSelection());

        binding.rescanButton.setOnClickListener(v -> {
            // This button cancels a running scan. It stops the formatter's scan and the animation,
            // resets the scan state and shows the list again; updateConfirmButton then brings the
            // count back if there are rows.
            NumberFormatter.getInstance().stopScan();
            binding.scanningLayout.setVisibility(View.INVISIBLE);
            binding.svgaView.stopAnimation();
            scanCount = 0;
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.confirmButton.setVisibility(View.INVISIBLE);
            updateConfirmButton();
            scanning = false;
        });
        binding.scanButton.setOnClickListener(v -> {
            // Ignored while a scan is running, so no second scan starts.
            if (scanning) return;
            scanMusic();
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same discard check as the back button.
        if (showDiscardDialog()) return;
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The scan restarts only for request code 1001 when its first result is granted; a denial
        // leaves the screen as it was.
        if (requestCode == 1001 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scanMusic();
        }
    }

    @Override
    public boolean checkStoragePermission(int requestCode) {
        // Before API level M, storage access needs no runtime request, so true is returned at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous: false makes scanMusic stop, and the answer arrives
                // in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
                return false;
            }
        }
        return true;
    }
}
