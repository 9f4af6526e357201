// Stand-in for the Android support library's ActivityCompat (not served by any registry here; support-v4 r7's is too old): only the permission calls this project makes.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    /**
     * This always calls the API 23 method; the support library's version does not do so below API
     * 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
