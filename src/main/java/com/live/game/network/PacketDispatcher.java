/*
 * Keeps one static listener list shared by all callers, and dispatch calls each listener's
 * onPacket in registration order on the caller's own thread.
 */
package com.live.game.network;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the server's pushes to the registered listeners.
 */
public class PacketDispatcher {

    public interface Listener {

        void onPacket(int cmd, byte[] data);
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners during dispatch; the running loop
     * keeps iterating the snapshot taken when it began.
     */
    private static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(Listener listener) {
        // Registering a listener already present (by equals) leaves a single entry, so it is
        // called once per packet.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static void dispatch(int cmd, byte[] data) {
        for (Listener listener : listeners) {
            listener.onPacket(cmd, data);
        }
    }
}
