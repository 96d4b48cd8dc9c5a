package com.xiaomi.ad.common;

import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers the DebugReceiver and hands staging changes to the plugin.
 */
public final class Debugger {

    public Debugger(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DebugReceiver.ACTION_DEBUG_ON);
        filter.addAction(DebugReceiver.ACTION_DEBUG_OFF);
        filter.addAction(DebugReceiver.ACTION_STAGING_ON);
        filter.addAction(DebugReceiver.ACTION_STAGING_OFF);
        // Exported: the switches are broadcast from outside the app.
        context.registerReceiver(new DebugReceiver(this), filter, Context.RECEIVER_EXPORTED);
    }

    void onStagingChanged(boolean stagingOn) {
        PluginHelper.getInstance().setStagingOn(stagingOn);
    }
}
