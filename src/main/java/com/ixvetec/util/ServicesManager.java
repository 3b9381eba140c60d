/*
 * Holds one static context, set within this package by NetworkConfig.configure and read from
 * anywhere; getGlobalContext returns null until it is set.
 */
package com.ixvetec.util;

import android.content.Context;

/**
 * Keeps the application context for code that has no context of its own.
 */
public final class ServicesManager {
    private static Context globalContext;

    private ServicesManager() {
    }

    public static Context getGlobalContext() {
        return globalContext;
    }

    static void setGlobalContext(Context context) {
        globalContext = context;
    }
}
