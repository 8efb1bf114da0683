/*
 * An Rx observer that forwards each item to onSuccess and each error to onFailure. It also turns
 * byte counts into a whole-number upload percentage for onProgress. Completion does nothing.
 */
package com.torvivik.android.ui.upload;

import io.reactivex.observers.DisposableObserver;

public abstract class ProgressObserver<T> extends DisposableObserver<T> {
    public void updateProgress(long totalLength, long bytesWritten) {
        if (totalLength > 0) {
            // The multiplication is done in long arithmetic before the cast. For example, 500 of
            // 2000 bytes gives 100*500/2000 = 25. A total of zero or less, as for an unknown
            // length, sends no progress at all.
            onProgress((int) (100 * bytesWritten / totalLength));
        }
    }


    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable t);

    public abstract void onProgress(int progress);
}
