package com.live.game.network;

/**
 * The game panel's end of the link to the game server. The server answers each request through
 * sendResponse or sendError, under the request's command; the receiver gets the answer.
 */
public class ClientConnection {

    public interface Receiver {

        void onResponse(int cmd, byte[] body);

        void onError(int cmd, int code, String message);
    }

    private final Receiver receiver;

    public ClientConnection(Receiver receiver) {
        this.receiver = receiver;
    }

    public void sendResponse(int cmd, byte[] body) {
        receiver.onResponse(cmd, body);
    }

    public void sendError(int cmd, int code, String message) {
        receiver.onError(cmd, code, message);
    }
}
