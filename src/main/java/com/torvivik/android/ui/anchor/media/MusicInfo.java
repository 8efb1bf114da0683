/*
 * Mutable holder for one music track's metadata (singer, song, file path, duration, display name)
 * plus three UI-state flags and an update timestamp. Equality and hashing use only the path, so
 * two instances with the same path count as the same track whatever their id, names or flags.
 */
package com.torvivik.android.ui.anchor.media;

import java.util.Objects;

public class MusicInfo {

    /**
     * Boxed, so it is null until set, for example on an instance made with the no-argument
     * constructor.
     */
    private Long id;
    private String singer;
    private String song;
    private String path;
    private int duration;
    private String name;
    private boolean running;
    private boolean inMusicList;
    private boolean selected;
    private long updateTime;


    /**
     * Sets every field at once; no value is checked or defaulted.
     */
    public MusicInfo(Long id, String singer, String song, String path, int duration, String name, boolean running, boolean inMusicList, boolean selected, long updateTime) {
        this.id = id;
        this.singer = singer;
        this.song = song;
        this.path = path;
        this.duration = duration;
        this.name = name;
        this.running = running;
        this.inMusicList = inMusicList;
        this.selected = selected;
        this.updateTime = updateTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only path is compared, and getClass() rather than instanceof means a subclass instance never
     * equals a MusicInfo; two null paths compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || MusicInfo.class != o.getClass()) return false;
        MusicInfo musicInfo = (MusicInfo) o;
        return Objects.equals(path, musicInfo.path);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSinger() {
        return singer;
    }

    /**
     * Hashes the path alone to stay consistent with equals; a null path gives 31, since
     * Objects.hash wraps it in a one-element array.
     */
    @Override
    public int hashCode() {
        return Objects.hash(path);
    }

    public String getSong() {
        return song;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isInMusicList() {
        return inMusicList;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Returns the same selected flag as isSelected.
     */
    public boolean isChosen() {
        return selected;
    }

    @Override
    public String toString() {
        return "MusicInfo{" +
                "id=" + id +
                ", singer='" + singer + '\'' +
                ", song='" + song + '\'' +
                ", path='" + path + '\'' +
                ", duration=" + duration +
                ", name='" + name + '\'' +
                ", isRunning=" + running +
                ", inMusicList=" + inMusicList +
                ", isSelected=" + selected +
                ", updateTime=" + updateTime +
                '}';
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Path is the equality and hash key, so changing it on an instance already held in a
     * hash-based set or map leaves that entry under its old hash.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns the same value as isInMusicList.
     */
    public boolean isInMusicListCheck() {
        return inMusicList;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Writes the same field as setSelected.
     */
    public void setSelectedFlag(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the same value as isRunning.
     */
    public boolean isRunningCheck() {
        return running;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInMusicList(boolean inMusicList) {
        this.inMusicList = inMusicList;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Leaves object fields null, numbers 0 and flags false until setters fill them.
     */
    public MusicInfo() {
    }
}
