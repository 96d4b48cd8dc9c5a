package com.xiaomi.ad.api;

/**
 * The plugin's settings, which the host pushes into it once it is loaded.
 */
public interface IPluginMimoPluginConfig {

    void setDebugOn(boolean debugOn);

    void setStagingOn(boolean stagingOn);

    void setValidatePair(String appKey, String appToken);

    void setVersion(String version);

    void setSdkVersion(String sdkVersion);

    final class Joiner {
        static final String IMPL_CLASS = "com.xiaomi.ad.plugin.PluginMimoPluginConfig";

        /**
         * A new instance of the plugin's implementation; throws when the loader has none.
         */
        public static IPluginMimoPluginConfig join(ClassLoader classLoader) throws Exception {
            return (IPluginMimoPluginConfig) classLoader.loadClass(IMPL_CLASS).getDeclaredConstructor().newInstance();
        }
    }
}
