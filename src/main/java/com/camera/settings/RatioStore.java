/*
 * Persists the square-ratio flag in private shared preferences and reads it back for the reducer's
 * initial state. The subscription writes only when the flag differs from the last value it saw.
 */
package com.camera.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorronia.pinkeye.PinkEyeApp;

import state.observe.Observable;
import state.observe.Observer;

public class RatioStore {

    /**
     * Initialized when the class is loaded, so the application instance must already exist by
     * then.
     */
    private static final SharedPreferences prefs = PinkEyeApp.getInstance().getSharedPreferences("mainData", Context.MODE_PRIVATE);

    public RatioStore(Observable<RatioSettings> observable) {
        observable.subscribe(new Observer<RatioSettings>() {

            // Starts as not square, so a first emission of false writes nothing.
            RatioSettings lastSettings = new RatioSettings();

            @Override
            public void onChanged(RatioSettings item) {
                // apply() writes asynchronously; unchanged values are skipped entirely.
                if (lastSettings.square != item.square) {
                    prefs.edit()
                            .putBoolean("1x1Ratio", item.square)
                            .apply();
                }
                lastSettings = item;
            }
        });
    }

    /**
     * Returns not square when the key has never been written.
     */
    public static RatioSettings loadSettings() {
        return new RatioSettings(
                prefs.getBoolean("1x1Ratio", false)
        );
    }

}
