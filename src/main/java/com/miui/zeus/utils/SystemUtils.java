package com.miui.zeus.utils;

import android.content.Context;
import android.os.SystemProperties;
import android.provider.Settings;

import com.miui.zeus.utils.device.DeviceUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The ROM's build and region flags, from its system properties and settings.
 */
public final class SystemUtils {

    private static final List<String> EU_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY",
            "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL",
            "PL", "PT", "RO", "SK", "SI", "ES", "SE");

    /**
     * The build's characteristics, such as default or tablet.
     */
    public static String getBc() {
        return SystemProperties.get("ro.build.characteristics", "");
    }

    /**
     * International builds name a global device variant.
     */
    public static boolean isInternational() {
        return SystemProperties.get("ro.product.mod_device", "").contains("_global");
    }

    /**
     * True when the ROM's region is a country of the EU.
     */
    public static boolean isEuRegion() {
        return EU_COUNTRIES.contains(SystemProperties.get("ro.miui.region", ""));
    }

    public static boolean isPersonalizedAdEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "personalized_ad_enabled", 0) == 1;
    }

    public static String getAaid(Context context) {
        return DeviceUtils.emptyIfNull(Settings.Secure.getString(context.getContentResolver(), "aaid"));
    }
}
