package com.live.game.manager;

import com.live.game.logic.GameDispatcher;
import com.live.game.network.ClientConnection;
import com.live.game.network.MCCmd;
import com.live.joystick.core.Window2;

/**
 * The running game: its id, the window its pushes are delivered on, and the connection its
 * requests go out on. Requests go to the in-process game server.
 */
public class LiveGameManager {

    private static final LiveGameManager INSTANCE = new LiveGameManager();

    private volatile int gameId;
    private volatile Window2 window;
    private volatile ClientConnection connection;

    public static LiveGameManager getInstance() {
        return INSTANCE;
    }

    public void open(int gameId, Window2 window, ClientConnection connection) {
        this.gameId = gameId;
        this.window = window;
        this.connection = connection;
    }

    /**
     * Stops delivering to the closed game. The id stays, so the server keeps its logic until the
     * next game opens.
     */
    public void close() {
        window = null;
        connection = null;
    }

    public int getGameId() {
        return gameId;
    }

    public Window2 getWindow() {
        return window;
    }

    /**
     * Sends a request of the running game; nothing when no game is open.
     */
    public void send(int cmd, byte[] body) {
        ClientConnection connection = this.connection;
        if (connection != null) {
            GameDispatcher.dispatch(cmd, body, connection);
        }
    }

    /**
     * Asks for the balance again, e.g. after a recharge.
     */
    public void refresh() {
        send(MCCmd.kGameQueryBalanceReq.code, null);
    }
}
