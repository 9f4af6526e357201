// Stand-in for the Android support library's AlertDialog (not served by any registry here): only the Builder calls this project makes.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    /**
     * Hands every call on to the platform builder, so the shown dialog is a platform AlertDialog.
     */
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            builder.setItems(items, listener);
            return this;
        }

        /**
         * The support library's show() returns its own AlertDialog instead.
         */
        public android.app.AlertDialog show() {
            return builder.show();
        }
    }
}
