/*
 * Checks the JSON objects that ClientInfoHelper builds from the Robolectric application: device
 * info, user info and application info. System properties are overridden through
 * ShadowSystemProperties, and phone and settings values are set through shadows, before each
 * build. The user-info test then changes the region properties step by step and rebuilds, so each
 * later case depends on the overrides made before it.
 */
package com.miui.zeus.utils.clientInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class ClientInfoHelperTest {
    /**
     * The Robolectric application supplies the context that every build call gets, and the display
     * metrics that the expected values are read from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceInfoHoldsTheDevicesValues() throws Exception {
        ShadowSystemProperties.override("ro.miui.ui.version.code", "14");
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V140");
        ShadowSystemProperties.override("ro.product.mod_device", "venus_global");
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();

        // The three MIUI properties are overridden above, so the version fields and isInter can be
        // checked against known strings.
        JSONObject info = ClientInfoHelper.buildDeviceInfo(app);

        assertEquals(metrics.widthPixels, info.getInt("screenWidth"));
        assertEquals(metrics.heightPixels, info.getInt("screenHeight"));
        // The expected density is truncated to an int. For example, a density of 2.75 is expected
        // as 2.
        assertEquals((int) metrics.density, info.getInt("screenDensity"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.DEVICE, info.getString("device"));
        assertEquals(Build.VERSION.RELEASE, info.getString("androidVersion"));
        assertEquals("14", info.getString("miuiVersion"));
        assertEquals("V140", info.getString("miuiVersionName"));
        assertTrue(info.has("bc"));
        assertEquals(Build.MANUFACTURER.toLowerCase(), info.getString("make"));
        // The mod_device override above is what this true value is expected to follow from.
        assertTrue(info.getBoolean("isInter"));
        assertEquals("android", info.getString("os"));
    }

    @Test
    public void userInfoAddsIdentifiersByRegion() throws Exception {
        ShadowSystemProperties.override("persist.sys.gaid", "gaid-1");
        // The permission is granted so that the IMEI set on the shadow TelephonyManager below can
        // be read.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei("861234567890123");
        shadowOf(tm).setSimOperator("46000");
        Settings.Secure.putString(app.getContentResolver(), "aaid", "aaid-1");

        // Neither EU nor international: the device identifiers.
        JSONObject info = ClientInfoHelper.buildCommonUserInfo(app);
        // The locale is expected in Locale.toString form, for example en_US, and not as a language
        // tag.
        assertEquals(java.util.Locale.getDefault().toString(), info.getString("locale"));
        assertEquals("46000", info.getString("serviceProvider"));
        // Two builds must give different triggerIds, so the id is made fresh on each call and not
        // cached.
        assertNotEquals(info.getString("triggerId"), ClientInfoHelper.buildCommonUserInfo(app).getString("triggerId"));
        // Only the presence of these keys is checked, because their values come from the
        // environment.
        for (String key : new String[] {"language", "country", "customization", "networkType", "connectionType", "ua", "mac", "androidId", "ip"}) {
            assertTrue(key, info.has(key));
        }
        assertEquals("861234567890123", info.getString("imei"));
        assertEquals("aaid-1", info.getString("aaid"));
        // The gaid property is set, but it is left out while the device is not treated as
        // international.
        assertFalse(info.has("gaid"));

        // International: gaid alone.
        ShadowSystemProperties.override("ro.product.mod_device", "venus_global");
        // This build runs after the mod_device override just above, so the device now counts as
        // international.
        info = ClientInfoHelper.buildCommonUserInfo(app);
        assertEquals("gaid-1", info.getString("gaid"));
        assertFalse(info.has("imei"));

        // EU, even when international: gaid only with personalized ads on.
        ShadowSystemProperties.override("ro.miui.region", "FR");
        // The region override is added on top of the international setting, so this case tests the
        // EU rule winning over it.
        info = ClientInfoHelper.buildCommonUserInfo(app);
        assertFalse(info.has("gaid"));
        assertFalse(info.has("imei"));
        // With personalized_ad_enabled set to 1, a fresh build brings gaid back.
        Settings.Secure.putInt(app.getContentResolver(), "personalized_ad_enabled", 1);
        assertEquals("gaid-1", ClientInfoHelper.buildCommonUserInfo(app).getString("gaid"));
    }

    @Test
    public void applicationInfoNamesThisAppAndItsVersion() throws Exception {
        JSONObject info = ClientInfoHelper.buildApplicationInfo(app);
        assertEquals("android", info.getString("platform"));
        // The package name and version are those of the app that the tests run against.
        assertEquals("com.belrelix.trainsimturbo", info.getString("packageName"));
        assertEquals("1.0", info.getString("version"));
        // A null context gives null rather than an empty object.
        assertNull(ClientInfoHelper.buildApplicationInfo(null));
        // An empty second argument also gives null.
        assertNull(ClientInfoHelper.buildCommonApplicationInfo(app, ""));
    }
}
