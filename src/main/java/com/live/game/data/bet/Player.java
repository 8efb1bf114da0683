package com.live.game.data.bet;

/**
 * A player shown at the sic bo table.
 */
public class Player {
    public String userName;
    public String avatar;
    public long uid;
}
