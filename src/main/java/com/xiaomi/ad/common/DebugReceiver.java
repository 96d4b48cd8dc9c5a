/*
 * Turns four broadcast actions into debug and staging switches in AdConfig. Only the staging
 * actions also notify the Debugger given at construction, and null intents or any other action are
 * ignored.
 */
package com.xiaomi.ad.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.zeus.log.MLog;

class DebugReceiver extends BroadcastReceiver {

    static final String ACTION_DEBUG_ON = "com.xiaomi.ad.intent.DEBUG_ON";
    static final String ACTION_DEBUG_OFF = "com.xiaomi.ad.intent.DEBUG_OFF";
    static final String ACTION_STAGING_ON = "com.xiaomi.ad.intent.STAGING_ON";
    static final String ACTION_STAGING_OFF = "com.xiaomi.ad.intent.STAGING_OFF";

    /**
     * Must be non-null whenever a staging action can arrive, since both staging branches call it
     * unconditionally.
     */
    final Debugger stagingListener;

    DebugReceiver(Debugger stagingListener) {
        this.stagingListener = stagingListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        MLog.debug("Debugger", "action = " + action);
        if (ACTION_DEBUG_ON.equals(action)) {
            AdConfig.setDebugOn(true);
        } else if (ACTION_DEBUG_OFF.equals(action)) {
            AdConfig.setDebugOn(false);
        } else if (ACTION_STAGING_ON.equals(action)) {
            AdConfig.setStagingOn(true);
            stagingListener.onStagingChanged(true);
        } else if (ACTION_STAGING_OFF.equals(action)) {
            AdConfig.setStagingOn(false);
            stagingListener.onStagingChanged(false);
        }
    }


}
