/*
 * Gathers device, user and application facts into separate JSONObjects, each built fresh on every
 * call from static helpers and platform fields. Every builder catches any exception, logs it and
 * returns whatever keys were put before the failure, so callers may get a partial object rather
 * than an error. User info picks its identifiers by region and consent. The application builders
 * return null, not an empty object, when the context or package name is missing.
 */
package com.miui.zeus.utils.clientInfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.log.MLog;
import com.miui.zeus.utils.SystemUtils;
import com.miui.zeus.utils.TriggerIdUtils;
import com.miui.zeus.utils.clientInfo.utils.AdvertisingIdHelper;
import com.miui.zeus.utils.device.DeviceUtils;
import com.miui.zeus.utils.network.NetworkUtils;

import java.util.Locale;

import org.json.JSONObject;

public final class ClientInfoHelper {

	public static JSONObject buildDeviceInfo(Context context) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("screenWidth", DeviceUtils.getScreenWidth(context));
			obj.put("screenHeight", DeviceUtils.getScreenHeight(context));
			// The int cast truncates the density toward zero, so 2.75 is sent as 2.
			obj.put("screenDensity", (int) DeviceUtils.getScreenDensity(context));
			obj.put("model", Build.MODEL);
			obj.put("device", Build.DEVICE);
			obj.put("androidVersion", DeviceUtils.getAndroidVersion(context));
			obj.put("miuiVersion", DeviceUtils.getMiuiVersion());
			obj.put("miuiVersionName", DeviceUtils.getMiuiVersionName());
			obj.put("bc", SystemUtils.getBc());
			obj.put("make", Build.MANUFACTURER.toLowerCase(Locale.US));
			obj.put("isInter", SystemUtils.isInternational());
			obj.put("os", "android");
		} catch (Exception ex) {
			MLog.error("ClientInfoHelper", "buildDeviceInfo exception", ex);
		}
		return obj;
	}

    public static JSONObject buildCommonUserInfo(Context context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("locale", DeviceUtils.getLocale());
            obj.put("language", DeviceUtils.getLanguage());
            obj.put("country", DeviceUtils.getCountry());
            obj.put("customization", DeviceUtils.getCustomization());
            obj.put("networkType", NetworkUtils.getNetworkType(context));
            obj.put("connectionType", NetworkUtils.getConnectionType(context));
            obj.put("ua", DeviceUtils.getUserAgent());
            obj.put("serviceProvider", NetworkUtils.getServiceProvider(context));
            obj.put("triggerId", TriggerIdUtils.getTriggerId());
            // The EU check comes first, so an EU device that is also international gets a gaid
            // only with personalized ads enabled. With that setting off, no advertising identifier
            // is added at all.
            if (SystemUtils.isEuRegion()) {
                MLog.info("ClientInfoHelper", "Is in EU region");
                if (SystemUtils.isPersonalizedAdEnabled(context)) {//if set personalizedAdEnabled open
                    MLog.info("ClientInfoHelper", "Open personalizedAdEnabled");
                    obj.put("gaid", AdvertisingIdHelper.getInstance().getAdvertisingId());
                }
            } else if (SystemUtils.isInternational()) {
                obj.put("gaid", AdvertisingIdHelper.getInstance().getAdvertisingId());
            } else {
                obj.put("imei", DeviceUtils.getImei(context));
                obj.put("mac", DeviceUtils.getMac(context));
                obj.put("aaid", SystemUtils.getAaid(context));
                obj.put("androidId", DeviceUtils.getAndroidId(context));
                obj.put("ip", NetworkUtils.getIp());
            }

        } catch (Exception ex) {
            MLog.error("ClientInfoHelper", "buildCommonUserInfo exception", ex);
        }
        return obj;
    }

	/**
	 * Uses the calling context's own package name; a null context yields null without any logging.
	 */
	public static JSONObject buildApplicationInfo(Context context) {
		if (context == null) {
			return null;
		}
		return buildCommonApplicationInfo(context, context.getPackageName());
	}

	public static JSONObject buildCommonApplicationInfo(Context context,
			String packageName) {
		// Stays null when context is null or packageName is null or empty, so callers must check
		// for null.
		JSONObject jsonObject = null;
		if (context != null && !TextUtils.isEmpty(packageName)) {
			jsonObject = new JSONObject();
			try {
				jsonObject.put("platform",
                        DeviceUtils.getPlatform());
				jsonObject.put("packageName", packageName);
				jsonObject.put("version", DeviceUtils.getAppVersion(context, packageName));
			} catch (Exception ex) {
                MLog.error("ClientInfoHelper", "buildCommonApplicationInfo exception", ex);
			}
		}
		return jsonObject;
	}

}
