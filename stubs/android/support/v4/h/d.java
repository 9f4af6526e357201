// Stand-in for the Android support library's API 16 accessibility delegate bridge (not served by any registry here): only the members b.java calls.
package android.support.v4.h;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * Adds the node provider lookup and action handling to c's bridge.
 */
class d {

    interface a_2 extends c.a_2 {

        Object a(View host);

        boolean a(View host, int action, Bundle args);
    }

    static Object a(final a_2 bridge) {
        return new c.b_2(bridge) {
            @Override
            public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
                return (AccessibilityNodeProvider) bridge.a(host);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                return bridge.a(host, action, args);
            }
        };
    }

    static Object a(Object delegate, View host) {
        return ((View.AccessibilityDelegate) delegate).getAccessibilityNodeProvider(host);
    }

    static boolean a(Object delegate, View host, int action, Bundle args) {
        return ((View.AccessibilityDelegate) delegate).performAccessibilityAction(host, action, args);
    }
}
