/*
 * Hands out a single PluginManager, created when the class loads and shared by every caller.
 */
package com.miui.zeus.pm.manager;

public final class PluginFactory {

    private static final PluginManager PLUGIN_MANAGER = new PluginManager();

    public static PluginManager getPluginManager() {
        return PLUGIN_MANAGER;
    }
}
