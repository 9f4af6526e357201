// Stand-in for the Android support library's AppCompatActivity (not served by any registry here): the project only uses Activity members.
package android.support.v7.app;

import android.app.Activity;

/**
 * Extends Activity; the real class extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
