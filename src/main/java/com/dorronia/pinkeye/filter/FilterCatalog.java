/*
 * Lists the filters of the swipe ring and serves each one's label, icon, lookup table and starting
 * power for the back or front camera. All six arrays are read with the same filter index and hold
 * eleven entries each, so an index outside 0 to 10 throws ArrayIndexOutOfBoundsException. Tables
 * are decoded from resources on each request until runAsync has loaded them all once; after that
 * the loaded arrays are returned.
 */
package com.dorronia.pinkeye.filter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dorronia.pinkeye.PinkEyeApp;
import com.dorronia.pinkeye.R;

/**
 * The filters of the swipe ring: label, icon, lookup table for the back and the front camera, and
 * the starting power for each camera.
 */
public class FilterCatalog {
    /**
     * count() takes its value from this array's length, so every other array must grow with it.
     */
    private static final String[] LABELS = {
            "Pink", "Rose", "Peach", "Coral", "Blush", "Lilac",
            "Mint", "Sky", "Amber", "Mono", "Noir"
    };

    private static final int[] ICONS = {
            R.drawable.filter_icon_00, R.drawable.filter_icon_01, R.drawable.filter_icon_02,
            R.drawable.filter_icon_03, R.drawable.filter_icon_04, R.drawable.filter_icon_05,
            R.drawable.filter_icon_06, R.drawable.filter_icon_07, R.drawable.filter_icon_08,
            R.drawable.filter_icon_09, R.drawable.filter_icon_10
    };

    private static final int[] BACK_TABLES = {
            R.drawable.lut_back_00, R.drawable.lut_back_01, R.drawable.lut_back_02,
            R.drawable.lut_back_03, R.drawable.lut_back_04, R.drawable.lut_back_05,
            R.drawable.lut_back_06, R.drawable.lut_back_07, R.drawable.lut_back_08,
            R.drawable.lut_back_09, R.drawable.lut_back_10
    };

    private static final int[] FRONT_TABLES = {
            R.drawable.lut_front_00, R.drawable.lut_front_01, R.drawable.lut_front_02,
            R.drawable.lut_front_03, R.drawable.lut_front_04, R.drawable.lut_front_05,
            R.drawable.lut_front_06, R.drawable.lut_front_07, R.drawable.lut_front_08,
            R.drawable.lut_front_09, R.drawable.lut_front_10
    };

    /**
     * Used as each filter's starting strength, from 0.6 up to 1.0 on the back camera; for example
     * filter 3 starts at 0.7 there and at 0.5 on the front.
     */
    private static final float[] BACK_POWERS = {
            0.9f, 0.8f, 0.8f, 0.7f, 0.8f, 0.7f, 0.6f, 0.7f, 0.6f, 1.0f, 1.0f
    };

    // Faces take softer tables on the front camera.
    private static final float[] FRONT_POWERS = {
            0.7f, 0.6f, 0.6f, 0.5f, 0.6f, 0.5f, 0.5f, 0.5f, 0.5f, 1.0f, 1.0f
    };

    // Filled by runAsync; until then each table is decoded when asked for.
    private static volatile Bitmap[] backBitmaps;
    private static volatile Bitmap[] frontBitmaps;

    public static int count() {
        return LABELS.length;
    }

    public static int iconFor(int index) {
        return ICONS[index];
    }

    public static String labelFor(int index) {
        return LABELS[index];
    }

    public static float powerFor(int index, boolean front) {
        return front ? FRONT_POWERS[index] : BACK_POWERS[index];
    }

    /**
     * Before runAsync finishes, every call decodes a new bitmap from resources on the calling
     * thread.
     */
    public static Bitmap bitmapFor(int index, boolean front) {
        Bitmap[] loaded = front ? frontBitmaps : backBitmaps;
        if (null != loaded) {
            return loaded[index];
        }
        return decode(front ? FRONT_TABLES[index] : BACK_TABLES[index]);
    }

    /**
     * Loads every table off the UI thread, then runs done on the UI thread.
     */
    public static void runAsync(final Runnable done) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap[] back = new Bitmap[BACK_TABLES.length];
                Bitmap[] front = new Bitmap[FRONT_TABLES.length];
                // Uses back.length for both arrays, which works because both table arrays have the
                // same length.
                for (int i = 0; i < back.length; ++i) {
                    back[i] = decode(BACK_TABLES[i]);
                    front[i] = decode(FRONT_TABLES[i]);
                }
                // Each array is published only after it is fully filled, so a reader sees either
                // null or a complete array. The back array is published before the front one.
                backBitmaps = back;
                frontBitmaps = front;
                // done runs on the main thread after both arrays are published.
                new Handler(Looper.getMainLooper()).post(done);
            }
        }).start();
    }

    private static Bitmap decode(int resource) {
        // Needs PinkEyeApp.onCreate to have run; before that getInstance returns null and this
        // throws.
        Resources resources = PinkEyeApp.getInstance().getResources();
        return BitmapFactory.decodeResource(resources, resource);
    }
}
