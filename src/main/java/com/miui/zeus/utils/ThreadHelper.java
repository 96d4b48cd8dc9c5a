package com.miui.zeus.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadHelper {

    /**
     * The SDK's shared executor for work that must not run on the main thread.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
}
