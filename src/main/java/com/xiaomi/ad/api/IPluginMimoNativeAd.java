package com.xiaomi.ad.api;

/**
 * The plugin's native ad.
 */
public interface IPluginMimoNativeAd {

    final class Joiner {
        static final String IMPL_CLASS = "com.xiaomi.ad.plugin.PluginMimoNativeAd";

        /**
         * A new instance of the plugin's implementation; throws when the loader has none.
         */
        public static IPluginMimoNativeAd join(ClassLoader classLoader) throws Exception {
            return (IPluginMimoNativeAd) classLoader.loadClass(IMPL_CLASS).getDeclaredConstructor().newInstance();
        }
    }
}
