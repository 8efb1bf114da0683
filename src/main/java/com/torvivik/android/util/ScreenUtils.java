/*
 * Static helpers with no state of their own. Sizes come either from the system display metrics or
 * from a given context's resources, and app strings and package facts come from the application
 * context or the context passed in. Several methods only return another's result, such as dpToPx,
 * toPx and dp for dp2px, or getLocalizedTag and getCachedString for getLocalized. The resource and
 * package lookups fall back to 0, "", "0" or false instead of throwing.
 */
package com.torvivik.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.torvivik.android.SocialApplication;

import java.util.Locale;

/**
 * Screen sizes and unit conversion, layout direction, and the app and device facts that the
 * requests and reports send.
 */
public class ScreenUtils {

    /**
     * Resources.getSystem() gives the display's metrics regardless of the app's configuration. The
     * overloads that take a Context read that context's resources instead, which may differ.
     */
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int toPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // The platform's status_bar_height dimen is looked up by name; an id of 0 means it is
        // absent and the height is reported as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Screens narrower than 360 dp.
     */
    public static boolean isCompactScreen() {
        // Density is a float, so the width in dp is computed in floating point: 1080 px at density
        // 3.0 is exactly 360 dp and is not compact.
        return metrics().widthPixels / metrics().density < 360;
    }

    /**
     * Screens at least 720 dp tall.
     */
    public static boolean isLargeScreen() {
        // Example: 2160 px at density 3.0 is 720 dp, which counts as large.
        return metrics().heightPixels / metrics().density >= 720;
    }

    public static boolean isTablet() {
        // smallestScreenWidthDp does not change with rotation, so the answer is the same in either
        // orientation.
        return SocialApplication.getAppContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Whether a user's avatar opens in the album with a shared-element transition (API 21+),
     * rather than on the details screen.
     */
    public static boolean shouldShowAlbum() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAvatarPreviewEnabled() {
        return shouldShowAlbum();
    }

    public static boolean isRtl() {
        // Follows the default locale, not the resolved layout direction of any view.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The app's string resource of that name in the current language, or "" when there is none.
     */
    public static String getLocalized(String name) {
        Context context = SocialApplication.getAppContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 for an unknown name, which is why 0 selects the "" fallback.
        return id != 0 ? context.getString(id) : "";
    }

    public static String getLocalizedTag(String name) {
        return getLocalized(name);
    }

    public static String getCachedString(String name) {
        return getLocalized(name);
    }

    /**
     * Huawei Mobile Services are on the device.
     */
    public static boolean isHmsSupported() {
        try {
            // The lookup only checks that the package is installed; NameNotFoundException means it
            // is absent.
            SocialApplication.getAppContext().getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Reads the int versionCode field and gives "0" when the package info cannot be read.
        return info != null ? String.valueOf(info.versionCode) : "0";
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The install channel from the manifest's UMENG_CHANNEL meta-data, or "".
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // GET_META_DATA is what fills metaData. A missing bundle or key gives "", and a failed
            // lookup is logged before falling through to "".
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                return channel != null ? channel.toString() : "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logError(e);
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure may return null here; it becomes "" so callers always get a string.
        return id != null ? id : "";
    }

    public static String getDeviceInfo(Context context) {
        // Brand and model, then "Android", the release name, and the SDK level in parentheses.
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
    }
}
