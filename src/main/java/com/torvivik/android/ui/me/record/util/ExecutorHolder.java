/*
 * Holds one lazily created instance, made once under the synchronized getInstance. That instance
 * hands out a cached thread pool built on the first getExecutor call and reused after.
 */
package com.torvivik.android.ui.me.record.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    private static ExecutorHolder instance;

    private ExecutorService executor;

    private ExecutorHolder() {
        int numCores = Runtime.getRuntime().availableProcessors();
    }

    public static synchronized ExecutorHolder getInstance() {
        if (instance == null) {
            instance = new ExecutorHolder();
        }

        return instance;
    }

    /**
     * 返回一个ExecutorService
     */
    public ExecutorService getExecutor() {
        if (executor == null) {
            // Grows threads on demand and reuses idle ones.
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
