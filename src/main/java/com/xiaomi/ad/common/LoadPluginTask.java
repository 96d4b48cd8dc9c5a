package com.xiaomi.ad.common;

import com.miui.zeus.log.MLog;

/**
 * Loads the plugin on the thread that runs it and logs what it throws.
 */
final class LoadPluginTask implements Runnable {

    private final PluginHelper pluginHelper;
    private final String tag;
    private final String message;

    LoadPluginTask(PluginHelper pluginHelper, String tag, String message) {
        this.pluginHelper = pluginHelper;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            pluginHelper.loadPlugin();
        } catch (Exception e) {
            MLog.error(tag, message, e);
        }
    }
}
