package com.live.game;

/**
 * The user the game is played as, and the language of its texts.
 */
public class GameConfig {
    public String language;
    public long uid;
    public String nickname;
    public String avatar;
}
