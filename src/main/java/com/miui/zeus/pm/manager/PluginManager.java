package com.miui.zeus.pm.manager;

import com.miui.zeus.log.MLog;

/**
 * Loads the plugin built into the app: the IPlugin class that the plugin's name names.
 */
public final class PluginManager {

    /**
     * Throws when no such class is built in or it is not an IPlugin.
     */
    public IPlugin loadPluginBlocked(String pluginName) throws Exception {
        MLog.debug("PluginManager", "loadPluginBlocked " + pluginName);
        Class<?> pluginClass = Class.forName(pluginName, true, PluginManager.class.getClassLoader());
        return (IPlugin) pluginClass.getDeclaredConstructor().newInstance();
    }
}
