/*
 * Shared SDK components: BackgroundExecutor is one process-wide cached thread pool, which makes
 * threads on demand and reuses idle ones, for work kept off the main thread.
 */
package com.cloud.im.res;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 内共用的组件
 */
public class ImComponents {

    /**
     * 后台线程池: 读写缓存、加载消息、下载文件
     */
    public static class BackgroundExecutor {

        private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

        private final ExecutorService executor = Executors.newCachedThreadPool();

        public static BackgroundExecutor getInstance() {
            return INSTANCE;
        }

        public void execute(Runnable runnable) {
            executor.execute(runnable);
        }
    }
}
