package com.miui.zeus.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.miui.zeus.log.MLog;
import com.miui.zeus.utils.device.DeviceUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The active network's values; "" where there is none.
 */
public final class NetworkUtils {

    /**
     * The mobile network's subtype, such as LTE; "" on Wi-Fi or with no network.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info == null ? "" : DeviceUtils.emptyIfNull(info.getSubtypeName());
    }

    /**
     * The kind of connection, such as WIFI or MOBILE.
     */
    public static String getConnectionType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info == null ? "" : DeviceUtils.emptyIfNull(info.getTypeName());
    }

    /**
     * The SIM's operator as MCC and MNC.
     */
    public static String getServiceProvider(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : DeviceUtils.emptyIfNull(tm.getSimOperator());
    }

    /**
     * The first IPv4 address that is not a loopback one.
     */
    public static String getIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            MLog.error("NetworkUtils", "getIp exception", e);
        }
        return "";
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            MLog.error("NetworkUtils", "getActiveNetworkInfo exception", e);
            return null;
        }
    }
}
