/*
 * MoPub native network listener with empty handlers; AdHelper subclasses it for the splash
 * request, and requestNativeAd takes one.
 */
package com.torvivik.android.ads;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

public class NativeLoadListener implements MoPubNative.MoPubNativeNetworkListener {

    @Override
    public void onNativeLoad(NativeAd nativeAd) {

    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {

    }
}
