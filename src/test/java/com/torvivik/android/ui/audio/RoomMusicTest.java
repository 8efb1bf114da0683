/*
 * The test replaces the device's media store with DeviceSongs and grants storage read permission,
 * so the add-music scan finds exactly one song. From the room screen, the test checks the music
 * button's started intent and builds it into an AddMusicActivity by hand, because Robolectric only
 * records activity starts. After the song is picked and confirmed, the test waits on the room
 * screen for the playlist dialog to show it, then plays it, pauses it and clears the list through
 * a confirmation dialog. setUp and tearDown start and stop the IM server around each test;
 * playlist and row return null until their views exist, so they double as wait conditions.
 */
package com.torvivik.android.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torvivik.android.ui.audio.RoomTests.room;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.IMManager;
import com.cloud.im.IMSdk;
import com.cloud.im.live.LiveRoomManager;
import com.cloud.im.res.IdRes;
import com.cloud.imserver.ImServer;
import com.opensource.svgaplayer.SVGAImageView;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.audio.dialog.MusicListDialog;
import com.torvivik.android.ui.anchor.media.MusicManager;
import com.torvivik.android.ui.audio.player.MusicPlayer;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Room music for the room's owner: the music button with an empty playlist opens the add-music
 * screen, which scans the device's songs; the picked song lands in the room's playlist, tapping
 * it plays it in the music panel, and the panel's play button pauses it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMusicTest {

    /**
     * Started in setUp and stopped in tearDown.
     */
    private ImServer imServer;
    /**
     * Null until the test builds the room screen; tearDown checks it.
     */
    private ActivityController<AudioRoomActivity> screen;

    @Before
    public void setUp() throws Exception {
        imServer = ServerSession.joinedImServer(AppServer.shared());
        IMSdk.builder().setUrl("127.0.0.1:" + imServer.start(0));
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        LiveRoomManager.getInstance().leaveRoom();
        IMManager.getInstance().logout();
        imServer.stop();
    }

    @Test
    public void addSongToPlaylistPlayAndPause() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registering the provider under MediaStore.AUTHORITY sends the app's media store queries
        // to DeviceSongs.
        Robolectric.buildContentProvider(DeviceSongs.class).create(MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ServerSession owner = ServerSession.signIn("5550699");
        long roomId = room(owner, "Music night");
        owner.imLogin();
        screen = Robolectric.buildActivity(AudioRoomActivity.class,
                AudioRoomActivity.createRoomIntent(app, roomId, 1)).setup();
        AudioRoomActivity activity = screen.get();
        ServerSession.await(() -> activity.findViewById(IdRes.menu_music).getVisibility() == View.VISIBLE);

        activity.findViewById(IdRes.menu_music).performClick();
        // The room screen's start is read from Robolectric's queue, and AddMusicActivity is built
        // from that same intent so its extras come along.
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddMusicActivity.class.getName(), add.getComponent().getClassName());
        ActivityController<AddMusicActivity> addScreen = Robolectric.buildActivity(AddMusicActivity.class, add).setup();
        AddMusicActivity adding = addScreen.get();
        RecyclerView found = adding.findViewById(R.id.recycler_view);
        SVGAImageView scanning = adding.findViewById(R.id.svga_view);
        ServerSession.await(() -> {
            // Robolectric plays an endless animation's loop only once; the scan starts on a later
            // loop, so the scanning animation is played on as the device would.
            if (!scanning.isAnimating()) {
                scanning.startAnimation();
            }
            // Each pass runs 100 ms of main-looper time, which lets the scan's later loop and the
            // row binding take place.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return row(found, "Evening Song") != null;
        });
        row(found, "Evening Song").findViewById(R.id.iv_check).performClick();
        adding.findViewById(R.id.confirm_button).performClick();
        // Confirm finishes the add screen; the test then destroys it by hand, since nothing else
        // drives its lifecycle.
        assertTrue(adding.isFinishing());
        addScreen.pause().stop().destroy();

        // The playlist dialog and its row can appear some time after the add screen closes, so
        // each pass runs 200 ms of looper time before looking.
        ServerSession.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return playlist(activity) != null && row(playlist(activity), "Evening Song") != null;
        });
        // Tapping the row starts the song; after that the music panel's name matches and
        // MusicPlayer reports playing.
        row(playlist(activity), "Evening Song").performClick();
        ServerSession.await(() -> "Evening Song".contentEquals(activity.binding.musicLayout.tvMusicName.getText()));
        assertTrue(MusicPlayer.getInstance().isPlaying());

        // On a playing song the panel's play button pauses, so isPlaying turns false at once.
        activity.binding.musicLayout.ivPlay.performClick();
        assertFalse(MusicPlayer.getInstance().isPlaying());
        assertEquals(2131231551, shadowOf(activity.binding.musicLayout.ivPlay.getDrawable()).getCreatedFromResId());

        // Clear, confirmed, empties the playlist
        MusicListDialog musicList = RoomTests.dialog(activity, MusicListDialog.class);
        musicList.getView().findViewById(R.id.clear_button).performClick();
        // Idling lets the confirmation dialog attach as MusicListDialog's first child fragment
        // before the test looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog confirm = (MessageDialog) musicList.getChildFragmentManager().getFragments().get(0);
        TextView clear = confirm.getView().findViewById(R.id.u);
        assertEquals("Clear", clear.getText().toString());
        // The confirmation's button with id u is the Clear action; after it, both MusicManager's
        // list and the playlist's row are gone.
        clear.performClick();
        assertTrue(MusicManager.getInstance().getMusicList().isEmpty());
        assertNull(row(playlist(activity), "Evening Song"));
    }

    /** The device's media store, holding one song. */
    public static class DeviceSongs extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Singer", "Evening", "/sdcard/Music/evening.mp3", 185000, "Evening Song"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The playlist is the recycler of a MusicListDialog that has a view; it is null while no such
     * dialog is showing.
     */
    private static RecyclerView playlist(AudioRoomActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MusicListDialog && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    private static View row(RecyclerView list, String text) {
        // The list is measured and laid out at 1080x1920 before the search so its rows are bound;
        // only rows that fit in that height are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // contentEquals compares the title's CharSequence by content, so styled text matches
            // too; rows without a tv_title are skipped.
            if (title != null && text.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
