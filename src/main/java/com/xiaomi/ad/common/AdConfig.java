package com.xiaomi.ad.common;

import com.miui.zeus.utils.DebugSettings;

/**
 * This app's ad settings, and the debug and staging switches.
 */
public final class AdConfig {

    private static final String PLUGIN_NAME = "com.xiaomi.ad.plugin.MimoPlugin";
    private static final String SDK_VERSION = "1.0.0";
    // Placeholders: the real key and token are issued by the ad service for this app.
    private static final String APP_KEY = "com.belrelix.trainsimturbo";
    private static final String APP_TOKEN = "trainsimturbo_token";

    public static void setDebugOn(boolean debugOn) {
        DebugSettings.setDebugOn(debugOn);
        PluginHelper.getInstance().setDebugOn(debugOn);
    }

    public static void setStagingOn(boolean stagingOn) {
        DebugSettings.setStagingOn(stagingOn);
    }

    public static String getPluginName() {
        return PLUGIN_NAME;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getAppKey() {
        return APP_KEY;
    }

    public static String getAppToken() {
        return APP_TOKEN;
    }
}
