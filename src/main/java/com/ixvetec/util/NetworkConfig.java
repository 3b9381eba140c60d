/*
 * Sets up networking once per process: the context goes to ServicesManager first, so it is there
 * even when installing the disk cache fails, and the response cache then lives in an "http" folder
 * under the app's cache directory.
 */
package com.ixvetec.util;

import java.io.File;
import java.io.IOException;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.util.Log;

/**
 * App-wide network setup, run by each build's App at start.
 */
public final class NetworkConfig {
    private final static String TAG = NetworkConfig.class.getSimpleName();
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the most the response cache may hold.
     */
    private final static long HTTP_CACHE_SIZE = 10 * 1024 * 1024;

    private NetworkConfig() {
    }

    /**
     * Hands the context to ServicesManager and installs the HTTP response cache, so that downloads
     * made with HttpURLConnection are cached. The app goes on without the cache if it can't be
     * installed.
     */
    public static void configure(Context context) {
        ServicesManager.setGlobalContext(context);
        try {
            HttpResponseCache.install(new File(context.getCacheDir(), "http"), HTTP_CACHE_SIZE);
        } catch (IOException e) {
            Log.w(TAG, "HTTP response cache not installed", e);
        }
    }
}
