// Stand-in for the Android support library's ContextCompat (not served by any registry here): only the permission check this project makes.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /**
     * This needs API 23, unlike the support library's version.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
