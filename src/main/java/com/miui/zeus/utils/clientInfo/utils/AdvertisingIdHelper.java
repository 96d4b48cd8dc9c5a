package com.miui.zeus.utils.clientInfo.utils;

import android.os.SystemProperties;

/**
 * The device's advertising id (gaid), as its system properties hold it; "" when there is none.
 */
public final class AdvertisingIdHelper {

    private static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    public static AdvertisingIdHelper getInstance() {
        return INSTANCE;
    }

    public String getAdvertisingId() {
        return SystemProperties.get("persist.sys.gaid", "");
    }
}
