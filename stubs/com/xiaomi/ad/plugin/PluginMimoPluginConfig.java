/*
 * Keeps every value the host pushes in a public field and logs it at debug level; only the app
 * token goes unlogged.
 */
package com.xiaomi.ad.plugin;

import com.miui.zeus.log.MLog;
import com.xiaomi.ad.api.IPluginMimoPluginConfig;

/**
 * Stand-in for the ad plugin's config: records and logs what the host gives it.
 */
public class PluginMimoPluginConfig implements IPluginMimoPluginConfig {

    public boolean debugOn;
    public boolean stagingOn;
    public String appKey;
    public String appToken;
    public String version;
    public String sdkVersion;

    @Override
    public void setDebugOn(boolean debugOn) {
        MLog.debug("PluginMimoPluginConfig", "debugOn " + debugOn);
        this.debugOn = debugOn;
    }

    @Override
    public void setStagingOn(boolean stagingOn) {
        MLog.debug("PluginMimoPluginConfig", "stagingOn " + stagingOn);
        this.stagingOn = stagingOn;
    }

    @Override
    public void setValidatePair(String appKey, String appToken) {
        MLog.debug("PluginMimoPluginConfig", "appKey " + appKey);
        this.appKey = appKey;
        this.appToken = appToken;
    }

    @Override
    public void setVersion(String version) {
        MLog.debug("PluginMimoPluginConfig", "version " + version);
        this.version = version;
    }

    @Override
    public void setSdkVersion(String sdkVersion) {
        MLog.debug("PluginMimoPluginConfig", "sdkVersion " + sdkVersion);
        this.sdkVersion = sdkVersion;
    }
}
