// Stand-in for the Android support library's AccessibilityNodeProvider wrapper (support-v4 r7, the
// version Maven Central serves, has none): only the members AccessibilityDelegateCompat calls.
package android.support.v4.view.accessibility;

/**
 * Holds a platform AccessibilityNodeProvider as an Object.
 */
public class AccessibilityNodeProviderCompat {
    private final Object provider;

    public AccessibilityNodeProviderCompat(Object provider) {
        this.provider = provider;
    }

    public Object getProvider() {
        return provider;
    }
}
