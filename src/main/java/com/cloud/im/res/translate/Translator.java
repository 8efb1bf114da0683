/*
 * A client-side translation entry point whose one behavior is to report failure asynchronously,
 * ignoring the language and text.
 */
package com.cloud.im.res.translate;

import com.cloud.im.IMSApplication;

/**
 * 客户端翻译. 本机没有翻译引擎, 所以总是回调失败, 由调用方改用服务端翻译.
 */
public class Translator {

    public interface Listener {
        void onTranslated(String text);

        void onTranslateFailed(String message);
    }

    public static void translate(String lang, String text, Listener listener) {
        // Posting rather than calling directly means the listener runs after translate returns, on
        // the main thread.
        IMSApplication.getInstance().getMainHandler().post(() -> listener.onTranslateFailed("no client translator"));
    }
}
