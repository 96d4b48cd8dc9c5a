/*
 * Reads screen metrics, platform and ROM versions, locale and device identifiers. Lookups that can
 * throw, such as the telephony, Wi-Fi and package queries, catch the exception, log it and return
 * an empty string, and platform results that may be null go through emptyIfNull.
 * ensureNotMainThread guards blocking work by comparing the current looper with the main one.
 */
package com.miui.zeus.utils.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.miui.zeus.log.MLog;

import java.util.Locale;

/**
 * The device's own values; a value the platform lacks or refuses for want of a permission is "".
 */
public final class DeviceUtils {

    public static int getScreenWidth(Context context) {
        // This is the pixel width of the current display metrics, so it changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The context is not used; the release string comes from Build.
     */
    public static String getAndroidVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getMiuiVersion() {
        // A system property that is unset yields the given default of "".
        return SystemProperties.get("ro.miui.ui.version.code", "");
    }

    public static String getMiuiVersionName() {
        return SystemProperties.get("ro.miui.ui.version.name", "");
    }

    public static String getLocale() {
        // Locale.toString joins language and country with an underscore, for example en_US.
        return Locale.getDefault().toString();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getCustomization() {
        return SystemProperties.get("ro.miui.customized.region", "");
    }

    public static String getUserAgent() {
        // http.agent is the runtime's default HTTP user agent; if it is unset, "" is returned.
        return System.getProperty("http.agent", "");
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei needs the phone-state permission; a SecurityException, or a null manager
            // causing a NullPointerException, lands in the catch.
            return emptyIfNull(tm.getImei());
        } catch (Exception e) {
            MLog.error("DeviceUtils", "getImei exception", e);
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            // The manager is taken from the application context; a null manager or null connection
            // info throws and is caught.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return emptyIfNull(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            MLog.error("DeviceUtils", "getMac exception", e);
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return emptyIfNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getAppVersion(Context context, String packageName) {
        try {
            // A package that is not installed throws NameNotFoundException, which returns "";
            // versionName itself may also be null.
            return emptyIfNull(context.getPackageManager().getPackageInfo(packageName, 0).versionName);
        } catch (Exception e) {
            MLog.error("DeviceUtils", "getAppVersion exception", e);
            return "";
        }
    }

    /**
     * Blocking work such as loading the plugin must not run on the main thread.
     */
    public static void ensureNotMainThread() {
        // myLooper is null on a plain thread, so only a thread running the main looper fails this
        // check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on the main thread");
        }
    }

    public static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
