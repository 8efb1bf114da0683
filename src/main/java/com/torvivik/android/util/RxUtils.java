/*
 * Disposes a Disposable unless it is null or already disposed, so callers can call it more than
 * once.
 */
package com.torvivik.android.util;

import io.reactivex.disposables.Disposable;

public class RxUtils {


    public static void disposeSafely(Disposable d){

        if (d!=null&&!d.isDisposed()){
            d.dispose();
        }
    }

}
