/*
 * Runs the in-app game server. dispatch() is called for each client request: it picks the active
 * GameLogic from a fixed id-to-instance registry using LiveGameManager's current game id, then
 * queues a copy of the request. A single GameLoopThread drains the queue and routes each request
 * to the logic, except heartbeat, balance and exit, which it answers itself. The same thread calls
 * tick() whenever the logic's interval has passed, and any packets the logic returns are posted to
 * the app through the window's event queue. currentLogic is shared between callers of dispatch()
 * and the loop thread, and both read or write it only while holding the GameDispatcher.class lock.
 */
package com.live.game.logic;

import android.util.SparseArray;

import app.log.Logger;
import base.common.util.math.RandomUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.live.game.games.MCGameId;
import com.live.game.network.ClientConnection;
import com.live.game.network.MCCmd;
import com.live.game.network.MCStatusCode;
import com.live.game.network.PacketDispatcher;
import com.live.joystick.core.Task;
import com.live.joystick.core.Window2;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class GameDispatcher {

    /**
     * Started on the first dispatch() and never replaced afterwards.
     */
    private static GameLoopThread loopThread;

    /**
     * Holds one long-lived instance per game id; switching games reuses the same object and relies
     * on reset() to reinitialise it.
     */
    private static SparseArray<GameLogic> logicsById;

    /**
     * The logic that receives all requests and ticks; null until a registered game id is seen.
     */
    private static GameLogic currentLogic;

    public static void dispatch(int cmd, byte[] body, ClientConnection connection) {
        if (loopThread == null) {
            loopThread = new GameLoopThread();
            loopThread.start();
        }

        if (logicsById == null) {
            logicsById = new SparseArray<>();

            logicsById.put(MCGameId.Plane1004.code, new PlaneGame());
            logicsById.put(MCGameId.SicBo1000.code, new SicBoGame());
            logicsById.put(MCGameId.Fish1002.code, new FishGame());
            logicsById.put(MCGameId.Slots1007.code, new SlotsGame());
        }

        synchronized (GameDispatcher.class) {
            // The game id is read on every request, so a change in LiveGameManager switches the
            // logic on the next dispatch.
            int newGameId = com.live.game.manager.LiveGameManager.getInstance().getGameId();
            // If the first id is not registered, currentLogic stays null and the request is still
            // queued, and routeRequest then answers it with GameServerError.
            if (currentLogic == null) {
                currentLogic = logicsById.get(newGameId);

                if (currentLogic != null) {
                    currentLogic.reset();
                }
            } else if (currentLogic.getGameId() != newGameId) {
                // Switching to an unregistered id leaves currentLogic null and returns before
                // queueing, so this request gets no reply; later requests take the null branch
                // above.
                currentLogic = logicsById.get(newGameId);

                if (currentLogic == null) {
                    Logger.warn(
                            "LocalServer",
                            "本地游戏逻辑", newGameId + "尚未实现"
                    );
                    return;
                }
                currentLogic.reset();
            }
        }

        // Queued outside the lock; the loop thread handles one queued request per iteration.
        loopThread.enqueue(cmd, body, connection);
    }

    private static void pushToApp(final byte[] bytes) {
        // 先将推送事件提交到 Window2 上执行
        Window2 window = com.live.game.manager.LiveGameManager.getInstance().getWindow();
        // If no window is available, the packet is dropped.
        if (window != null) {
            // The task captures the bytes and dispatches them as a kGameChannelNotifyApp packet
            // when the window runs the queued event.
            window.queueEvent(new Task() {
                @Override
                public void run() {
                    // 再将通知派发给应用
                    PacketDispatcher.dispatch(
                            MCCmd.kGameChannelNotifyApp.code,
                            bytes
                    );
                }
            });
        }
    }

    /**
     * Runs only on the loop thread under the class lock. Heartbeat, balance, exit and error paths
     * return early and push nothing; the enter, channel and raw paths fall through and push
     * whatever packet list the logic returned.
     */
    private static void routeRequest(int cmd, byte[] body, ClientConnection connection) {
        com.live.game.model.protobuf.PbLiveGame.EnterGameRsp.Builder builder = null;
        List<ByteString> retData = null;

        if (currentLogic != null) {
            // These three commands are served without calling the logic's handlers; only the
            // balance query reads state from it.
            if (cmd == MCCmd.kLiveGameHeartbeatReq.code) {
                sendHeartbeat(connection);
                return;
            } else if (cmd == MCCmd.kGameQueryBalanceReq.code) {
                sendBalance(connection, currentLogic.getBalance());
                return;
            } else if (cmd == MCCmd.kExitGameReq.code) {
                sendExit(connection);
                return;
            } else if (cmd == MCCmd.kEnterGameReq.code || cmd == MCCmd.kCreateGameRoomReq.code) {
                // Enter and create-room both get the same EnterGameRsp, which the logic fills with
                // its config before it is sent.
                builder = buildGameInfo(body);
                if (builder == null) {
                    connection.sendError(cmd, MCStatusCode.Unknown.code, "invalid request body");
                    return;
                }
                retData = currentLogic.fillInitData(builder);

                if (builder != null) {
                    connection.sendResponse(cmd, builder.build().toByteArray());
                }
            } else if (cmd == MCCmd.kGameChannel2SvrReq.code) {
                try {
                    com.live.game.model.protobuf.PbLiveGame.GameChannelPacket req = com.live.game.model.protobuf.PbLiveGame.GameChannelPacket.parseFrom(body);
                    retData = currentLogic.onChannelMessage(connection, req);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    connection.sendError(cmd, MCStatusCode.Unknown.code, e.getMessage());
                    return;
                }
            } else {
                // Every other command goes to the logic's raw handler, which decides whether to
                // reply.
                retData = currentLogic.onRawMessage(connection, cmd, body);
            }
        } else {
            Logger.warn(
                    "LocalServer",
                    "没有游戏逻辑实例, 无法处理客户端请求"
            );
            connection.sendError(cmd, MCStatusCode.GameServerError.code, "game logic unavailable");
            return;
        }

        if (retData != null && !retData.isEmpty()) {
            for (ByteString bytes : retData) {
                pushToApp(bytes.toByteArray());
            }
        }
    }

    private static void sendBalance(ClientConnection connection, long balance) {
        if (connection != null) {
            com.live.game.model.protobuf.PbLiveGame.QueryBalanceRsp.Builder builder = com.live.game.model.protobuf.PbLiveGame.QueryBalanceRsp.newBuilder();
            builder.setBalance(balance);

            com.live.game.model.protobuf.PbLiveGame.QueryBalanceRsp reply = builder.build();
            connection.sendResponse(
                    MCCmd.kGameQueryBalanceReq.code,
                    reply.toByteArray()
            );
        }
    }

    private static void sendExit(ClientConnection connection) {
        if (connection != null) {
            connection.sendResponse(
                    MCCmd.kExitGameReq.code,
                    null
            );
        }
    }

    private static void sendHeartbeat(ClientConnection connection) {
        if (connection != null) {
            connection.sendResponse(
                    MCCmd.kLiveGameHeartbeatReq.code,
                    null
            );
        }
    }

    /**
     * Requires a non-null currentLogic, which routeRequest guarantees. The request is parsed only
     * so that a malformed body yields null; none of its fields is read, and the four bet options
     * are the same for every game.
     */
    private static com.live.game.model.protobuf.PbLiveGame.EnterGameRsp.Builder buildGameInfo(byte[] body) {
        try {
            com.live.game.model.protobuf.PbLiveGame.EnterGameReq req = com.live.game.model.protobuf.PbLiveGame.EnterGameReq.parseFrom(body);
            com.live.game.model.protobuf.PbLiveGame.EnterGameRsp.Builder builder = com.live.game.model.protobuf.PbLiveGame.EnterGameRsp.newBuilder();

            builder.setGameId(currentLogic.getGameId());
            builder.setBalance(currentLogic.getBalance());

            builder.addBetOptions(10L);
            builder.addBetOptions(100L);
            builder.addBetOptions(1000L);
            builder.addBetOptions(10000L);

            return builder;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Single worker that serialises all game work, so requests and ticks never run at the same
     * time.
     */
    private static class GameLoopThread extends Thread {

        // 休眠控制, sleep时长在这个范围内随机
        private long minSleepMs = 10;
        private long maxSleepMs = 200;

        /**
         * Starting at -1 makes the first check after a logic appears tick immediately.
         */
        private long lastTickMs = -1L;

        private volatile boolean stopped;

        /**
         * A LinkedBlockingQueue built without a capacity is bounded only by Integer.MAX_VALUE, so
         * put in enqueue does not wait in practice.
         */
        private LinkedBlockingQueue<PendingRequest> requestQueue = new LinkedBlockingQueue<>();

        @Override
        public void run() {
            while (!stopped) {
                // The poll does not block, so the loop keeps ticking while no request is waiting.
                PendingRequest pendingRequest = requestQueue.poll();

                synchronized (GameDispatcher.class) {
                    if (pendingRequest != null) {
                        routeRequest(pendingRequest.cmd, pendingRequest.body, pendingRequest.connection);
                    }

                    if (currentLogic != null) {
                        long now = System.currentTimeMillis();
                        // The gap is measured from the last tick rather than a fixed schedule, so
                        // a long sleep delays later ticks instead of causing catch-up bursts.
                        if (now - lastTickMs >= currentLogic.getTickIntervalMs()) {
                            List<ByteString> retData = currentLogic.tick();

                            if (retData != null && !retData.isEmpty()) {
                                for (ByteString bytes : retData) {
                                    pushToApp(bytes.toByteArray());
                                }
                            }
                            lastTickMs = now;
                        }
                    }
                }

                try {
                    // Sleeping outside the lock lets dispatch() take the lock meanwhile.
                    Thread.sleep(RandomUtils.randomLong(minSleepMs, maxSleepMs));
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the loop carries on.
                    e.printStackTrace();
                }
            }
        }

        private void enqueue(int cmd, byte[] body, ClientConnection connection) {
            try {
                requestQueue.put(new PendingRequest(
                        cmd, body, connection
                ));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A snapshot of one request as it stood when dispatch() was called.
     */
    private static class PendingRequest {

        private int cmd;
        private byte[] body;

        private ClientConnection connection;

        private PendingRequest(int cmd, byte[] body, ClientConnection connection) {
            this.cmd = cmd;

            // The body is copied so the caller may reuse its buffer. A null body is
            // stored as null.
            if (body != null) {
                this.body = new byte[body.length];
                System.arraycopy(body, 0, this.body, 0, body.length);
            }

            this.connection = connection;
        }

    }

}
