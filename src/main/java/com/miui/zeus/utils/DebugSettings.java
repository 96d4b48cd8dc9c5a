/*
 * Keeps two process-wide switches in static volatile fields, so a value written on one thread is
 * seen by readers on other threads; both start off.
 */
package com.miui.zeus.utils;

/**
 * The debug and staging switches, as AdConfig records them.
 */
public final class DebugSettings {

    private static volatile boolean sDebugOn;
    private static volatile boolean sStagingOn;

    public static boolean isDebugOn() {
        return sDebugOn;
    }

    public static void setDebugOn(boolean debugOn) {
        sDebugOn = debugOn;
    }

    public static boolean isStagingOn() {
        return sStagingOn;
    }

    public static void setStagingOn(boolean stagingOn) {
        sStagingOn = stagingOn;
    }
}
