package com.xiaomi.ad.plugin;

import com.xiaomi.ad.api.IPluginMimoNativeAd;

/**
 * Stand-in for the ad plugin's native ad: no ad service is here, so it holds nothing.
 */
public class PluginMimoNativeAd implements IPluginMimoNativeAd {
}
