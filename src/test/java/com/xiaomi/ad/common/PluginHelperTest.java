package com.xiaomi.ad.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belrelix.trainsimturbo.MainActivity;
import com.miui.zeus.utils.DebugSettings;
import com.miui.zeus.utils.ThreadHelper;
import com.xiaomi.ad.plugin.MimoPlugin;
import com.xiaomi.ad.plugin.PluginMimoNativeAd;
import com.xiaomi.ad.plugin.PluginMimoPluginConfig;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginHelperTest {

    /** The helper is a process-wide singleton, which outlives a test; each test starts with none. */
    @Before
    public void newHelper() throws Exception {
        newHelperStatics();
    }

    /**
     * This is public and static so that other test classes can reset the same state. The field is
     * static, so setting it needs a null target.
     */
    public static void newHelperStatics() throws Exception {
        Field instance = PluginHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DebugSettings.setDebugOn(false);
        DebugSettings.setStagingOn(false);
    }

    @Test
    public void startLoadsPluginOffMainThreadAndConfiguresIt() throws Exception {
        // Staging is turned on before loading, so the config set at load time is expected to pick
        // it up. Debug stays off from the reset.
        DebugSettings.setStagingOn(true);
        PluginMimoPluginConfig config = startAndLoad();
        assertFalse(config.debugOn);
        assertTrue(config.stagingOn);
        assertEquals(AdConfig.getAppKey(), config.appKey);
        assertEquals(AdConfig.getAppToken(), config.appToken);
        assertEquals(MimoPlugin.VERSION, config.version);
        assertEquals(AdConfig.getSdkVersion(), config.sdkVersion);
    }

    @Test
    public void debugAndStagingBroadcastsReachSettingsAndPlugin() throws Exception {
        PluginMimoPluginConfig config = startAndLoad();
        broadcast("com.xiaomi.ad.intent.DEBUG_ON");
        broadcast("com.xiaomi.ad.intent.STAGING_ON");
        assertTrue(DebugSettings.isDebugOn() && config.debugOn);
        assertTrue(DebugSettings.isStagingOn() && config.stagingOn);

        broadcast("com.xiaomi.ad.intent.DEBUG_OFF");
        broadcast("com.xiaomi.ad.intent.STAGING_OFF");
        assertFalse(DebugSettings.isDebugOn() || config.debugOn);
        assertFalse(DebugSettings.isStagingOn() || config.stagingOn);
    }

    @Test
    public void nativeAdProxyAndClassLoaderComeFromPluginOffMainThread() throws Exception {
        PluginHelper helper = PluginHelper.getInstance();
        // The call is submitted to the executor because the same call on the main thread throws,
        // as the next test shows.
        Object ad = ThreadHelper.EXECUTOR.submit(helper::createNativeAdProxy).get();
        assertTrue(ad instanceof PluginMimoNativeAd);
        assertSame(MimoPlugin.class.getClassLoader(), ThreadHelper.EXECUTOR.submit(helper::getPluginClassLoader).get());
    }

    @Test
    public void nativeAdProxyOnMainThreadThrowsAndLoadsNothing() {
        assertThrows(IllegalStateException.class, () -> PluginHelper.getInstance().createNativeAdProxy());
        // A rejected main-thread call must not start or finish a load.
        assertFalse(PluginHelper.getInstance().isLoadSucceeded());
    }

    public static PluginMimoPluginConfig startAndLoad() throws Exception {
        // Launching MainActivity through create, start and resume is what starts the plugin load
        // that is polled for below.
        Robolectric.buildActivity(MainActivity.class).create().start().resume();
        PluginHelper helper = PluginHelper.getInstance();
        // The load runs on another thread, so this polls it at most 250 times, 20 ms apart, for
        // about 5 seconds.
        for (int i = 0; i < 250 && !helper.isLoadSucceeded(); i++) {
            Thread.sleep(20);
        }
        assertTrue(helper.isLoadSucceeded());
        // The config is a private field, so it is read by reflection to check what the helper set
        // on it.
        Field config = PluginHelper.class.getDeclaredField("pluginConfig");
        config.setAccessible(true);
        return (PluginMimoPluginConfig) config.get(helper);
    }

    private static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        // Idling the main looper runs the registered receivers before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
