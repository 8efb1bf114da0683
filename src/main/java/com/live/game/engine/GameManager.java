package com.live.game.engine;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.protobuf.InvalidProtocolBufferException;
import com.live.game.GameCallback;
import com.live.game.GameConfig;
import com.live.game.manager.LiveGameManager;
import com.live.game.model.protobuf.PbLiveGame;
import com.live.game.network.ClientConnection;
import com.live.game.network.MCCmd;
import com.live.game.network.PacketDispatcher;
import com.live.game.user.UserSession;
import com.live.joystick.core.TextureService;
import com.live.joystick.core.Window2;

/**
 * Runs one game at a time in the room's game container. In mock mode, the only one this build
 * has, the game panel talks to the in-process game server (GameDispatcher).
 */
public class GameManager {

    private static final long HEARTBEAT_INTERVAL_MS = 10000L;

    private static GameManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final boolean mockMode = true;
    private boolean debugMode;
    private GameCallback callback;
    private GameConfig config;
    private Activity activity;
    private ViewGroup container;
    private Session session;

    public static synchronized GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    public boolean isMockMode() {
        return mockMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        if (session != null) {
            session.window.debugEnabled = debugMode;
        }
    }

    public void setCallback(GameCallback callback) {
        this.callback = callback;
    }

    public GameCallback getCallback() {
        return callback;
    }

    public void setConfig(GameConfig config) {
        this.config = config;
        if (config != null) {
            UserSession.getInstance().setUid(config.uid);
        }
    }

    public GameConfig getConfig() {
        return config;
    }

    public void attach(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Leaves the running game: the server is told, and its panel and window go.
     */
    public void reset() {
        Session old = session;
        session = null;
        if (old != null) {
            LiveGameManager.getInstance().send(MCCmd.kExitGameReq.code, null);
            old.close();
            LiveGameManager.getInstance().close();
        }
    }

    /**
     * Opens the game's panel in the attached container and enters the game. A gameId of 0 or less
     * starts nothing.
     */
    public void startGame(int gameId, int role, long hostUid, long roomId, long sessionId, String ext) {
        if (gameId <= 0 || activity == null || container == null) {
            return;
        }
        reset();

        Window2 window = new Window2(container.getWidth(), container.getHeight());
        window.debugEnabled = debugMode;
        window.putService("SERVICE_TEXTURE", new TextureService());

        session = new Session(gameId, roomId, window);
        LiveGameManager.getInstance().open(gameId, window, session.connection);
        PacketDispatcher.addListener(session.panel);
        container.addView(session.panel, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        PbLiveGame.EnterGameReq.Builder req = PbLiveGame.EnterGameReq.newBuilder();
        req.setGameId(gameId);
        req.setRole(role);
        req.setHostUid(hostUid);
        req.setRoomId(roomId);
        req.setSessionId(sessionId);
        req.setExt(ext == null ? "" : ext);
        LiveGameManager.getInstance().send(MCCmd.kEnterGameReq.code, req.build().toByteArray());
        mainHandler.postDelayed(session.heartbeat, HEARTBEAT_INTERVAL_MS);

        if (callback != null) {
            callback.onGameStart();
        }
    }

    /**
     * One entered game: its panel, its window and its connection. Answers reach the panel on the
     * main thread; those of a closed session are dropped, except the exit.
     */
    private class Session implements ClientConnection.Receiver {

        final Window2 window;
        final GamePanel panel;
        final ClientConnection connection = new ClientConnection(this);
        boolean closed;

        final Runnable heartbeat = new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    LiveGameManager.getInstance().send(MCCmd.kLiveGameHeartbeatReq.code, null);
                    mainHandler.postDelayed(this, HEARTBEAT_INTERVAL_MS);
                }
            }
        };

        Session(int gameId, long roomId, Window2 window) {
            this.window = window;
            this.panel = new GamePanel(activity, GameManager.this, gameId, roomId);
        }

        void close() {
            closed = true;
            mainHandler.removeCallbacks(heartbeat);
            PacketDispatcher.removeListener(panel);
            if (panel.getParent() instanceof ViewGroup) {
                ((ViewGroup) panel.getParent()).removeView(panel);
            }
            window.destroy();
        }

        @Override
        public void onResponse(final int cmd, final byte[] body) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (cmd == MCCmd.kExitGameReq.code) {
                        if (callback != null) {
                            callback.onGameExit();
                        }
                    } else if (!closed) {
                        try {
                            panel.onResponse(cmd, body);
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void onError(final int cmd, final int code, final String message) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!closed) {
                        panel.onError(cmd, code, message);
                    }
                }
            });
        }
    }
}
