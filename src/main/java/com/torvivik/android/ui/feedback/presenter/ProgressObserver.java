/*
 * Base for observers that also take upload progress: onNext and onError forward to onSuccess and
 * onFailure, completion is ignored, and updateProgress turns byte counts into a whole percentage.
 */
package com.torvivik.android.ui.feedback.presenter;

import io.reactivex.observers.DisposableObserver;

public abstract class ProgressObserver<T> extends DisposableObserver<T> {


    @Override
    public void onComplete() {
        //nothing to do
    }


    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);

    public abstract void onProgress(int progress);

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    /**
     * Skips totals of zero or below; e.g. 500 of 2000 bytes gives 25, truncated toward zero.
     */
    public void updateProgress(long totalLength, long bytesWritten) {
        if (totalLength > 0) {
            onProgress((int) (bytesWritten * 100 / totalLength));
        }
    }

}
