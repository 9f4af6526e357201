// Stand-in for the Android support library's AccessibilityNodeProvider wrapper (not served by any registry here): only the members b.java calls.
package android.support.v4.h.a;

/**
 * Holds a platform AccessibilityNodeProvider as an Object.
 */
public class h {
    private final Object a;

    public h(Object provider) {
        a = provider;
    }

    public Object a() {
        return a;
    }
}
