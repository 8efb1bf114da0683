package com.live.game.games.sound.core;

/**
 * Switches of the game sounds: on or off (the room's music switch) and paused while the room is in
 * the background.
 */
public class GameSoundManager {

    private static GameSoundManager instance;

    private boolean enabled = true;
    private boolean paused;

    public static synchronized GameSoundManager getInstance() {
        if (instance == null) {
            instance = new GameSoundManager();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void release() {
        paused = false;
        enabled = true;
    }
}
