/*
 * Holds ad unit identifiers as mutable static strings, grouped into rewarded video, interstitial
 * and native units. MoPubAdController maps placement names onto the video and interstitial fields.
 * AdHelper uses sdkAppId both to build the SDK configuration and as the unit for the native splash
 * request. The fields are not final, so they can be reassigned before they are read.
 */
package com.torvivik.android.ads;

/**
 * 广告单元ID
 */
public class AdUnitIds {
    // video
    public static String rewardedVideoUnitId0 = "YOUR_REWARDED_VIDEO_UNIT_ID_0";
    public static String rewardedVideoUnitId1 = "YOUR_REWARDED_VIDEO_UNIT_ID_1";
    public static String rewardedVideoUnitId2 = "YOUR_REWARDED_VIDEO_UNIT_ID_2";
    // interstitial
    public static String interstitialVipUnitId = "YOUR_INTERSTITIAL_VIP_UNIT_ID";
    public static String interstitialUserDetailUnitId = "YOUR_INTERSTITIAL_USER_DETAIL_UNIT_ID";
    public static String interstitialFreeGemsUnitId = "YOUR_INTERSTITIAL_FREE_GEMS_UNIT_ID";
    // native
    public static String sdkAppId = "YOUR_SDK_AD_UNIT_ID";
    public static String reservedUnitId1 = "YOUR_RESERVED_UNIT_ID_1";
    public static String reservedUnitId2 = "YOUR_RESERVED_UNIT_ID_2";
    public static String reservedUnitId3 = "YOUR_RESERVED_UNIT_ID_3";
    public static String nearbyNativeUnitId = "YOUR_NEARBY_NATIVE_UNIT_ID";
    public static String nativeInterUnitId = "YOUR_NATIVE_INTER_UNIT_ID";
    public static String reservedUnitId4 = "YOUR_RESERVED_UNIT_ID_4";
}
