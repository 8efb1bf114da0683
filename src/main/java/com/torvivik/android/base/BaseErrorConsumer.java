package com.torvivik.android.base;

import com.torvivik.android.util.LogUtils;

import io.reactivex.functions.Consumer;

/**
 * Error consumer whose subclasses call super.accept first; it logs the error.
 */
public class BaseErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        LogUtils.logError(throwable);
    }
}
