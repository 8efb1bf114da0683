package com.torvivik.android.ui.anchor.media;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivik.android.SocialApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs found on the device, kept in preferences as JSON: every scanned song, and with
 * inMusicList set the ones picked for the room's music list. Each song gets an id when added.
 */
public class MusicRepository {
    private static final String PREFS = "music_repository";
    private static final String KEY = "music";
    private static MusicRepository instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private final List<MusicInfo> songs;

    private MusicRepository(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        List<MusicInfo> stored = gson.fromJson(prefs.getString(KEY, "[]"),
                new TypeToken<List<MusicInfo>>() { }.getType());
        songs = stored != null ? stored : new ArrayList<>();
    }

    public static synchronized MusicRepository getInstance() {
        if (instance == null) {
            instance = new MusicRepository(SocialApplication.getAppContext());
        }
        return instance;
    }

    /** Every stored song, in the order added; a copy. */
    public synchronized List<MusicInfo> getMusicList() {
        return new ArrayList<>(songs);
    }

    /** The songs in the room's music list, in the order added. */
    public synchronized List<MusicInfo> getSavedMusic() {
        List<MusicInfo> saved = new ArrayList<>();
        for (MusicInfo info : songs) {
            if (info.isInMusicList()) {
                saved.add(info);
            }
        }
        return saved;
    }

    public synchronized void addMusic(MusicInfo info) {
        if (!songs.contains(info)) {
            info.setId(nextId());
            songs.add(info);
            save();
        }
    }

    public synchronized void addMusicList(List<MusicInfo> list) {
        for (MusicInfo info : list) {
            if (!songs.contains(info)) {
                info.setId(nextId());
                songs.add(info);
            }
        }
        save();
    }

    /** Stores the new state of a song (matched by path). */
    public synchronized void updateMusic(MusicInfo info) {
        int index = songs.indexOf(info);
        if (index >= 0) {
            songs.set(index, info);
            save();
        }
    }

    private long nextId() {
        long max = 0;
        for (MusicInfo info : songs) {
            if (info.getId() != null && info.getId() > max) {
                max = info.getId();
            }
        }
        return max + 1;
    }

    private void save() {
        prefs.edit().putString(KEY, gson.toJson(songs)).apply();
    }
}
