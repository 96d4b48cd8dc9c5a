package com.xiaomi.ad.plugin;

import com.miui.zeus.pm.manager.IPlugin;

/**
 * Stand-in for the ad service's plugin, built into the app: the ad service itself is not part of
 * this project. Its classes are loaded by the app's own class loader.
 */
public class MimoPlugin implements IPlugin {

    public static final String VERSION = "1.0.0-stand-in";

    @Override
    public ClassLoader getClassLoader() {
        return MimoPlugin.class.getClassLoader();
    }

    @Override
    public String getVersion() {
        return VERSION;
    }
}
