package com.torvivik.android.beauty;

/**
 * State of the beauty effects that the beauty camera applies: 0 while they are being fetched, 1
 * while they are not there, 2 once they are ready. The beauty renderer of this build
 * (app.digest.FaceUnityController) needs no separate effect pack, so a request finds the effects
 * present and makes them ready at once.
 */
public class BeautyManager {

    public static final int STATUS_LOADING = 0;
    public static final int STATUS_MISSING = 1;
    public static final int STATUS_READY = 2;

    private static final BeautyManager INSTANCE = new BeautyManager();

    private int status = STATUS_MISSING;

    private BeautyManager() {
    }

    public static BeautyManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getBeautyStatus() {
        return status;
    }

    /**
     * Fetches the effects unless they are ready or on their way.
     */
    public synchronized void requestStatus() {
        if (status == STATUS_MISSING) {
            status = STATUS_READY;
        }
    }
}
