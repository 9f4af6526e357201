// Stand-in for the Android support library's API 14 accessibility delegate bridge (not served by any registry here): only the members b.java calls.
package android.support.v4.h;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Each letter pairs with one platform method, the same for a callback and for the static call of
 * that letter: a(int) sendAccessibilityEvent, a(info) onInitializeAccessibilityNodeInfo, a(event)
 * dispatchPopulateAccessibilityEvent, a(child) onRequestSendAccessibilityEvent, b
 * onInitializeAccessibilityEvent, c onPopulateAccessibilityEvent, d
 * sendAccessibilityEventUnchecked.
 */
class c {

    interface a_2 {

        void a(View host, int eventType);

        void a(View host, Object info);

        boolean a(View host, AccessibilityEvent event);

        boolean a(ViewGroup host, View child, AccessibilityEvent event);

        void b(View host, AccessibilityEvent event);

        void c(View host, AccessibilityEvent event);

        void d(View host, AccessibilityEvent event);
    }

    /**
     * A platform delegate whose callbacks go to the bridge. d extends it with the API 16 callbacks.
     */
    static class b_2 extends View.AccessibilityDelegate {
        private final a_2 target;

        b_2(a_2 target) {
            this.target = target;
        }

        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            target.a(host, eventType);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            target.a(host, info);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            return target.a(host, event);
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            return target.a(host, child, event);
        }

        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            target.b(host, event);
        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            target.c(host, event);
        }

        @Override
        public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
            target.d(host, event);
        }
    }

    static Object a() {
        return new View.AccessibilityDelegate();
    }

    static Object a(a_2 bridge) {
        return new b_2(bridge);
    }

    static void a(Object delegate, View host, int eventType) {
        ((View.AccessibilityDelegate) delegate).sendAccessibilityEvent(host, eventType);
    }

    static void a(Object delegate, View host, Object info) {
        ((View.AccessibilityDelegate) delegate).onInitializeAccessibilityNodeInfo(host, (AccessibilityNodeInfo) info);
    }

    static boolean a(Object delegate, View host, AccessibilityEvent event) {
        return ((View.AccessibilityDelegate) delegate).dispatchPopulateAccessibilityEvent(host, event);
    }

    static boolean a(Object delegate, ViewGroup host, View child, AccessibilityEvent event) {
        return ((View.AccessibilityDelegate) delegate).onRequestSendAccessibilityEvent(host, child, event);
    }

    static void b(Object delegate, View host, AccessibilityEvent event) {
        ((View.AccessibilityDelegate) delegate).onInitializeAccessibilityEvent(host, event);
    }

    static void c(Object delegate, View host, AccessibilityEvent event) {
        ((View.AccessibilityDelegate) delegate).onPopulateAccessibilityEvent(host, event);
    }

    static void d(Object delegate, View host, AccessibilityEvent event) {
        ((View.AccessibilityDelegate) delegate).sendAccessibilityEventUnchecked(host, event);
    }
}
