package com.torvivik.android.base;

import com.torvivik.android.util.LogUtils;

import io.reactivex.functions.Consumer;

/**
 * Result consumer whose subclasses call super.accept first; it logs the result.
 */
public class BaseConsumer<T> implements Consumer<T> {

    @Override
    public void accept(T result) {
        LogUtils.debug(getClass().getSimpleName(), "result: " + result);
    }
}
