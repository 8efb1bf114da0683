package com.live.game;

import java.util.List;

/**
 * What the game panel asks of the room that hosts it.
 */
public interface GameCallback {

    void onGameActionFailed(long otherId, int type, long roomId, int code);

    void onGameStart();

    void onGameReady();

    void loadAvatar(String fid, AvatarCallback callback);

    void onUserClick(long receiverId);

    void onShowRule(int gameId);

    void onGameMessage(long id, int type, String message);

    void onGameResult(long id, long winnerId, long amount, GameResult result);

    void onGameEnd(long currentUserId);

    void onGameExit();

    void onRechargeClick(long id);

    void onShowDiceRecords(long id, int code, List<Integer> dices);

    void onMusicSwitch(boolean open);

    /** Whether the host lets games open in the room. */
    boolean isGameEnabled();

    /** The game's panel was closed. */
    void onGameClose();

    /** The return key was pressed while the game was showing. */
    void onReturnPressed();
}
