package com.miui.zeus.utils;

import java.util.UUID;

public final class TriggerIdUtils {

    /**
     * A new id for each request.
     */
    public static String getTriggerId() {
        return UUID.randomUUID().toString();
    }
}
