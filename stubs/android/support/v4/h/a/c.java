// Stand-in for the Android support library's AccessibilityNodeInfo wrapper (not served by any registry here): only the members b.java calls.
package android.support.v4.h.a;

/**
 * Holds a platform AccessibilityNodeInfo as an Object.
 */
public class c {
    private final Object a;

    public c(Object info) {
        a = info;
    }

    public Object a() {
        return a;
    }
}
