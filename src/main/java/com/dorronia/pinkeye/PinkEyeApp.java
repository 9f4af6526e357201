package com.dorronia.pinkeye;

import android.app.Application;

/**
 * The application. DensityUtil and RatioStore reach resources and preferences through
 * getInstance(), so it is kept as soon as the process creates it.
 */
public class PinkEyeApp extends Application {
    /**
     * Null until onCreate runs, and set once per process.
     */
    private static PinkEyeApp instance;

    public static PinkEyeApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
