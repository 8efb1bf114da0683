/*
 * Runs the fish rules unchanged, reporting only a different game id.
 */
package com.live.game.logic;

import com.live.game.games.MCGameId;

public class PlaneGame extends FishGame {

    @Override
    public int getGameId() {
        return MCGameId.Plane1004.code;
    }

}
