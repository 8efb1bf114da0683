/*
 * Serializable game entry pairing an id and a name, both fixed at construction, with a selected
 * flag that setSelected can change later, for example when a choice is toggled in a list.
 */
package com.torvivik.android.ui.audio.y2;

import java.io.Serializable;

public class SelectableGame implements Serializable {

    private int gameId;
    private boolean selected;
    private String gameName;

    public SelectableGame(int gameId, boolean selected, String gameName) {
        this.gameId = gameId;
        this.selected = selected;
        this.gameName = gameName;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
