package com.miui.zeus.pm.manager;

/**
 * A loaded ad plugin: its class loader and its version.
 */
public interface IPlugin {

    ClassLoader getClassLoader();

    String getVersion();
}
