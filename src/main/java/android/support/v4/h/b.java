package android.support.v4.h;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Each instance owns a delegate built from itself by the implementation chosen for the API level.
 * The public methods forward to the shared static delegate c_3, not to this instance's own a.
 */
public class b {
    private static b_2 b;
    private static final Object c_3;
    /**
     * Runs after the static block has already chosen b. On the d fallback this is null.
     */
    final Object a = b.a(this);

    /**
     * Returns null on d, and on c whenever the underlying provider is null.
     */
    public android.support.v4.h.a.h a(View host) {
        return b.a(c_3, host);
    }

    Object a() {
        return this.a;
    }

    public void a(View host, int eventType) {
        b.a(c_3, host, eventType);
    }

    public void a(View host, android.support.v4.h.a.c info) {
        b.a(c_3, host, info);
    }

    public void a(View host, AccessibilityEvent event) {
        b.d(c_3, host, event);
    }

    public boolean a(View host, int action, Bundle args) {
        return b.a(c_3, host, action, args);
    }

    /**
     * On d this always returns true, so the child's event is let through.
     */
    public boolean a(ViewGroup host, View child, AccessibilityEvent event) {
        return b.a(c_3, host, child, event);
    }

    public boolean b(View host, AccessibilityEvent event) {
        return b.a(c_3, host, event);
    }

    public void c(View host, AccessibilityEvent event) {
        b.c(c_3, host, event);
    }

    public void d(View host, AccessibilityEvent event) {
        b.b(c_3, host, event);
    }

    public b() {}

    /**
     * One method per forwarded call. a() builds the shared static delegate, and a(b) builds a
     * delegate bound to one bridge instance.
     */
    interface b_2 {

        android.support.v4.h.a.h a(Object delegate, View host);

        Object a();

        Object a(b bridge);

        void a(Object delegate, View host, int eventType);

        void a(Object delegate, View host, android.support.v4.h.a.c info);

        boolean a(Object delegate, View host, int action, Bundle args);

        boolean a(Object delegate, View host, AccessibilityEvent event);

        boolean a(Object delegate, ViewGroup host, View child, AccessibilityEvent event);

        void b(Object delegate, View host, AccessibilityEvent event);

        void c(Object delegate, View host, AccessibilityEvent event);

        void d(Object delegate, View host, AccessibilityEvent event);
    }

    /**
     * Fallback below API 14: calls do nothing, objects come back null and booleans come back
     * false, except the child-event request.
     */
    static class d implements b_2 {
        d() {}

        @Override
        public android.support.v4.h.a.h a(Object delegate, View host) {
            return null;
        }

        @Override
        public Object a() {
            return null;
        }

        @Override
        public Object a(b bridge) {
            return null;
        }

        @Override
        public void a(Object delegate, View host, int eventType) {}

        @Override
        public void a(Object delegate, View host, android.support.v4.h.a.c info) {}

        @Override
        public boolean a(Object delegate, View host, int action, Bundle args) {
            return false;
        }

        @Override
        public boolean a(Object delegate, View host, AccessibilityEvent event) {
            return false;
        }

        @Override
        public boolean a(Object delegate, ViewGroup host, View child, AccessibilityEvent event) {
            return true;
        }

        @Override
        public void b(Object delegate, View host, AccessibilityEvent event) {}

        @Override
        public void c(Object delegate, View host, AccessibilityEvent event) {}

        @Override
        public void d(Object delegate, View host, AccessibilityEvent event) {}
    }

    /**
     * API 14 and 15. Provider lookup and action handling are not overridden, so they keep d's null
     * and false.
     */
    static class a_2 extends d {
        a_2() {}

        @Override
        public Object a() {
            return android.support.v4.h.c.a();
        }

        @Override
        public Object a(final b bridge) {
            // Names do not line up: callback b calls bridge.d, and callback d calls bridge.a(View,
            // AccessibilityEvent). Keep this pairing when editing.
            return android.support.v4.h.c.a(new android.support.v4.h.c.a_2() {
                @Override
                public void a(View host, int eventType) {
                    bridge.a(host, eventType);
                }

                @Override
                public void a(View host, Object info) {
                    // Raw info is wrapped before it reaches the bridge. The reverse call,
                    // a(Object, View, c), unwraps it with info.a().
                    bridge.a(host, new android.support.v4.h.a.c(info));
                }

                @Override
                public boolean a(View host, AccessibilityEvent event) {
                    return bridge.b(host, event);
                }

                @Override
                public boolean a(ViewGroup host, View child, AccessibilityEvent event) {
                    return bridge.a(host, child, event);
                }

                @Override
                public void b(View host, AccessibilityEvent event) {
                    bridge.d(host, event);
                }

                @Override
                public void c(View host, AccessibilityEvent event) {
                    bridge.c(host, event);
                }

                @Override
                public void d(View host, AccessibilityEvent event) {
                    bridge.a(host, event);
                }
            });
        }

        @Override
        public void a(Object delegate, View host, int eventType) {
            android.support.v4.h.c.a(delegate, host, eventType);
        }

        @Override
        public void a(Object delegate, View host, android.support.v4.h.a.c info) {
            android.support.v4.h.c.a(delegate, host, info.a());
        }

        @Override
        public boolean a(Object delegate, View host, AccessibilityEvent event) {
            return android.support.v4.h.c.a(delegate, host, event);
        }

        @Override
        public boolean a(Object delegate, ViewGroup host, View child, AccessibilityEvent event) {
            return android.support.v4.h.c.a(delegate, host, child, event);
        }

        @Override
        public void b(Object delegate, View host, AccessibilityEvent event) {
            android.support.v4.h.c.b(delegate, host, event);
        }

        @Override
        public void c(Object delegate, View host, AccessibilityEvent event) {
            android.support.v4.h.c.c(delegate, host, event);
        }

        @Override
        public void d(Object delegate, View host, AccessibilityEvent event) {
            android.support.v4.h.c.d(delegate, host, event);
        }
    }

    /**
     * API 16 and up. Adds the provider lookup and action handling on top of a_2.
     */
    static class c extends a_2 {
        c() {}

        @Override
        public android.support.v4.h.a.h a(Object delegate, View host) {
            Object provider = android.support.v4.h.d.a(delegate, host);
            // A null provider stays null instead of being wrapped.
            return provider != null ? new android.support.v4.h.a.h(provider) : null;
        }

        @Override
        public Object a(final b bridge) {
            return android.support.v4.h.d.a(new android.support.v4.h.d.a_2() {
                @Override
                public Object a(View host) {
                    android.support.v4.h.a.h provider = bridge.a(host);
                    // Unwraps the provider for the platform side, passing null through.
                    return provider != null ? provider.a() : null;
                }

                @Override
                public void a(View host, int eventType) {
                    bridge.a(host, eventType);
                }

                @Override
                public void a(View host, Object info) {
                    bridge.a(host, new android.support.v4.h.a.c(info));
                }

                @Override
                public boolean a(View host, int action, Bundle args) {
                    return bridge.a(host, action, args);
                }

                @Override
                public boolean a(View host, AccessibilityEvent event) {
                    return bridge.b(host, event);
                }

                @Override
                public boolean a(ViewGroup host, View child, AccessibilityEvent event) {
                    return bridge.a(host, child, event);
                }

                @Override
                public void b(View host, AccessibilityEvent event) {
                    bridge.d(host, event);
                }

                @Override
                public void c(View host, AccessibilityEvent event) {
                    bridge.c(host, event);
                }

                @Override
                public void d(View host, AccessibilityEvent event) {
                    bridge.a(host, event);
                }
            });
        }

        @Override
        public boolean a(Object delegate, View host, int action, Bundle args) {
            return android.support.v4.h.d.a(delegate, host, action, args);
        }
    }

    static {
        // Choose the implementation for the running API level.
        if (Build.VERSION.SDK_INT >= 16) {
            // Checks go from the highest level down, so the first match wins.
            b = new c();
        } else if (Build.VERSION.SDK_INT >= 14) {
            b = new a_2();
        } else {
            b = new d();
        }
        // Must come after b is set. It is null on the d fallback.
        c_3 = b.a();
    }
}
