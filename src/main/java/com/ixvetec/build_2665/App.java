/*
 * Passes the application context to NetworkConfig.configure once the base Application.onCreate has
 * run.
 */
package com.ixvetec.build_2665;

import android.app.Application;

import com.ixvetec.util.NetworkConfig;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        NetworkConfig.configure(getApplicationContext());
    }

}
