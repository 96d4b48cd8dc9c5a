/*
 * Keeps one lazily loaded plugin and the configuration proxy created from its class loader.
 * Loading blocks and runs under the instance lock. The first success sets mLoadSucceeded, stores
 * the plugin and configures it, while a failure changes nothing, so the next call retries. Every
 * accessor that needs the plugin goes through getPlugin and can trigger loading, so it must run
 * off the main thread. loadPluginAsync hands that work to the shared executor, and the setters
 * forward to the proxy only once it exists.
 */
package com.xiaomi.ad.common;

import com.miui.zeus.log.MLog;
import com.miui.zeus.pm.manager.IPlugin;
import com.miui.zeus.pm.manager.PluginFactory;
import com.miui.zeus.utils.DebugSettings;
import com.miui.zeus.utils.ThreadHelper;
import com.miui.zeus.utils.device.DeviceUtils;
import com.xiaomi.ad.api.IPluginMimoNativeAd;
import com.xiaomi.ad.api.IPluginMimoPluginConfig;

public final class PluginHelper {
    /**
     * Volatile so the double-checked creation in getInstance hands a fully constructed object to
     * other threads.
     */
    private static volatile PluginHelper instance;

    private IPluginMimoPluginConfig pluginConfig;
    private volatile IPlugin plugin;
    private volatile boolean mLoadSucceeded;
    private PluginHelper() {

    }

    public static PluginHelper getInstance() {
        if (instance == null) {
            synchronized (PluginHelper.class) {
                if (instance == null) {
                    instance = new PluginHelper();
                }
            }
        }
        return instance;
    }

    public void loadPluginAsync() {
        ThreadHelper.EXECUTOR.execute(new LoadPluginTask(this, "PluginHelper", "asyncLoadPlugin exception"));
    }

    final void loadPlugin() {
        DeviceUtils.ensureNotMainThread();
        // The lock is reentrant, so when configurePlugin's nested path leads back here, it finds
        // mLoadSucceeded true and returns at once.
        synchronized (instance) {
            if (mLoadSucceeded) {
                return;
            }
            IPlugin tmpPlugin = null;
            try {
                tmpPlugin = PluginFactory.getPluginManager().loadPluginBlocked(AdConfig.getPluginName());
            } catch (Exception e) {
                MLog.error("PluginHelper", "loadPluginBlocked exception", e);
            }
            // A null plugin, whether returned or caused by a caught exception, leaves
            // mLoadSucceeded false so a later call tries again.
            if (tmpPlugin == null) {
                MLog.error("PluginHelper", "Load plugin failed!");
                return;
            }
            MLog.debug("PluginHelper", "Load plugin succeeded");
            // The flag and the plugin are set before configuring, because configuring re-enters
            // loadPlugin through getPluginClassLoader. That call needs the early return and a
            // non-null plugin.
            mLoadSucceeded = true;
            plugin = tmpPlugin;
            /*
            要对插件进行一些基础设置
             */
            configurePlugin();
        }

    }

    public boolean isLoadSucceeded() {
        return mLoadSucceeded;
    }

    /**
     * On first use this blocks until loading finishes or fails, and it returns null after a
     * failure.
     */
    private IPlugin getPlugin() {
        loadPlugin();
        return plugin;
    }

    /**
     * Returns null when the plugin is unavailable or when joining the interface through its class
     * loader throws.
     */
    public IPluginMimoNativeAd createNativeAdProxy() {
        ClassLoader pluginClassLoader = getPluginClassLoader();
        if (null == pluginClassLoader) {
            return null;
        }
        IPluginMimoNativeAd pluginMimoNativeAdProxy = null;
        try {
            pluginMimoNativeAdProxy = IPluginMimoNativeAd.Joiner.join(pluginClassLoader);
        } catch (Exception e) {
            MLog.error("PluginHelper", "createPluginMimoNativeAdProxyBlocked exception", e);
        }
        return pluginMimoNativeAdProxy;
    }

    /**
     * Does nothing until configurePlugin has created pluginConfig, so calls made before a
     * successful load are not remembered.
     */
    public void setDebugOn(boolean debugOn) {
        if (pluginConfig != null) {
            try {
                MLog.debug("PluginHelper", "Debug " + debugOn);
                pluginConfig.setDebugOn(debugOn);
            } catch (Exception e) {
                MLog.error("PluginHelper", "setPluginDebugOn exception", e);
            }
        }
    }

    public void setStagingOn(boolean stagingOn) {
        if (pluginConfig != null) {
            try {
                MLog.debug("PluginHelper", "Staging " + stagingOn);
                pluginConfig.setStagingOn(stagingOn);
            } catch (Exception e) {
                MLog.error("PluginHelper", "setPluginStagingOn exception", e);
            }
        }
    }

    public ClassLoader getPluginClassLoader() {
        ClassLoader classLoader = null;
        IPlugin plugin = getPlugin();
        if (plugin != null) {
            try {
                classLoader = plugin.getClassLoader();
            } catch (Exception ex) {
                MLog.error("PluginHelper", "getPluginClassLoaderBlocked exception", ex);
            }
        }
        return classLoader;
    }

    private IPluginMimoPluginConfig createPluginConfigProxy() {
        ClassLoader pluginClassLoader = getPluginClassLoader();
        if (null == pluginClassLoader) {
            return null;
        }
        IPluginMimoPluginConfig pluginConfigProxy = null;
        try {
            pluginConfigProxy = IPluginMimoPluginConfig.Joiner.join(pluginClassLoader);
        } catch (Exception e) {
            MLog.error("PluginHelper", "createPluginMimoPluginConfigProxy exception", e);
        }
        return pluginConfigProxy;
    }

    /**
     * pluginConfig is assigned first because each setter below checks it, and if proxy creation
     * fails they all become no-ops. The debug and staging values come from DebugSettings, not
     * AdConfig.
     */
    private void configurePlugin() {
        pluginConfig = createPluginConfigProxy();

        setDebugOn(DebugSettings.isDebugOn());
        setStagingOn(DebugSettings.isStagingOn());
        setValidatePair();
        setVersion(plugin.getVersion().toString());
        setSdkVersion(AdConfig.getSdkVersion());

    }

    /**
     * Logs only the app key; the token is passed on but not logged.
     */
    private void setValidatePair() {
        if (pluginConfig != null) {
            try {
                MLog.debug("PluginHelper", "VP: " + AdConfig.getAppKey());
                pluginConfig.setValidatePair(AdConfig.getAppKey(), AdConfig.getAppToken());
            } catch (Exception e) {
                MLog.error("PluginHelper", "setValidatePair exception", e);
            }
        }
    }

    private void setVersion(String version) {
        if (pluginConfig != null) {
            try {
                MLog.debug("PluginHelper", "setVersion:" + version);
                pluginConfig.setVersion(version);
            } catch (Exception e) {
                MLog.error("PluginHelper", "setVersionCode exception", e);
            }
        }
    }

    private void setSdkVersion(String sdkVersion) {
        if (pluginConfig != null) {
            try {
                MLog.debug("PluginHelper", "setSdkVersion:" + sdkVersion);
                pluginConfig.setSdkVersion(sdkVersion);
            } catch (Exception e) {
                MLog.error("PluginHelper", "setSdkVersion exception", e);
            }
        }
    }

}
