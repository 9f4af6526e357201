/*
 * Gives code one accessibility delegate class to program against on every API level, with a stub
 * that does nothing below API 14. A static block picks an AccessibilityDelegateImpl by SDK_INT and
 * has it build one shared default delegate. Each instance then gets its own bridge from the same
 * IMPL. The bridge is what a view takes as its delegate: its callbacks call this class's public
 * methods, which a subclass may override, and the base versions pass the call on through IMPL to
 * the shared delegate. Class initialisation sets IMPL and DEFAULT_DELEGATE before any instance can
 * build its bridge.
 */
package android.support.v4.view;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Each instance owns a delegate built from itself by the implementation chosen for the API level.
 * The public methods forward to the shared static DEFAULT_DELEGATE, not to this instance's own
 * mBridge.
 */
public class AccessibilityDelegateCompat {
    /**
     * Assigned only in the static block below. Every public method and every bridge goes through
     * this one object, so its class decides what each API level can do.
     */
    private static AccessibilityDelegateImpl IMPL;
    /**
     * One object shared by all instances and passed as the delegate argument of every IMPL call
     * made from the public methods. The stub ignores that argument, so the null it holds there is
     * never used.
     */
    private static final Object DEFAULT_DELEGATE;
    /**
     * Runs after the static block has already chosen IMPL. On the stub fallback this is null.
     */
    final Object mBridge = IMPL.newAccessibilityDelegateBridge(this);

    /**
     * Returns null on the stub, and on JellyBean whenever the underlying provider is null.
     */
    public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View host) {
        return IMPL.getAccessibilityNodeProvider(DEFAULT_DELEGATE, host);
    }

    /**
     * The object a view should be given as its accessibility delegate; the test casts it to
     * View.AccessibilityDelegate and sets it on a TextView. It is null wherever mBridge is null.
     */
    Object getBridge() {
        return this.mBridge;
    }

    public void sendAccessibilityEvent(View host, int eventType) {
        // The bridge's callbacks call these public methods, so the call that leaves here goes to
        // the shared delegate and not back into mBridge. A subclass that skips super stops the
        // call here.
        IMPL.sendAccessibilityEvent(DEFAULT_DELEGATE, host, eventType);
    }

    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // The test shows that super here is what copies the view's text into the node once a
        // delegate is set.
        IMPL.onInitializeAccessibilityNodeInfo(DEFAULT_DELEGATE, host, info);
    }

    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        IMPL.sendAccessibilityEventUnchecked(DEFAULT_DELEGATE, host, event);
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Only the JellyBean bridge calls this from the platform. The Ics bridge has no such
        // callback, so on API 14 and 15 an override is reached only by direct calls.
        return IMPL.performAccessibilityAction(DEFAULT_DELEGATE, host, action, args);
    }

    /**
     * On the stub this always returns true, so the child's event is let through.
     */
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return IMPL.onRequestSendAccessibilityEvent(DEFAULT_DELEGATE, host, child, event);
    }

    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // Returns false on the stub; elsewhere it returns whatever the shared delegate's dispatch
        // returns.
        return IMPL.dispatchPopulateAccessibilityEvent(DEFAULT_DELEGATE, host, event);
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        IMPL.onPopulateAccessibilityEvent(DEFAULT_DELEGATE, host, event);
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        IMPL.onInitializeAccessibilityEvent(DEFAULT_DELEGATE, host, event);
    }

    /**
     * Empty, but the mBridge initializer runs as part of construction, so every subclass,
     * anonymous ones included, gets a bridge that calls its own overrides.
     */
    public AccessibilityDelegateCompat() {}

    /**
     * One method per forwarded call. newAccessibilityDelegateDefaultImpl() builds the shared static
     * delegate, and newAccessibilityDelegateBridge builds a delegate bound to one instance.
     */
    interface AccessibilityDelegateImpl {

        AccessibilityNodeProviderCompat getAccessibilityNodeProvider(Object delegate, View host);

        /**
         * Called once, from the static block, after IMPL is chosen.
         */
        Object newAccessibilityDelegateDefaultImpl();

        /**
         * The returned object holds the compat it was built for and calls its methods, so
         * overrides take effect through it.
         */
        Object newAccessibilityDelegateBridge(AccessibilityDelegateCompat compat);

        void sendAccessibilityEvent(Object delegate, View host, int eventType);

        void onInitializeAccessibilityNodeInfo(Object delegate, View host, AccessibilityNodeInfoCompat info);

        boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args);

        boolean dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event);

        boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event);

        void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event);

        void onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event);

        void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event);
    }

    /**
     * Used below API 14. Every method does nothing and returns null or false, except
     * onRequestSendAccessibilityEvent, which returns true.
     */
    static class AccessibilityDelegateStubImpl implements AccessibilityDelegateImpl {
        AccessibilityDelegateStubImpl() {}

        @Override
        public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(Object delegate, View host) {
            return null;
        }

        @Override
        public Object newAccessibilityDelegateDefaultImpl() {
            return null;
        }

        @Override
        public Object newAccessibilityDelegateBridge(AccessibilityDelegateCompat compat) {
            // Null here makes mBridge null for every instance, so getBridge returns null below API
            // 14.
            return null;
        }

        @Override
        public void sendAccessibilityEvent(Object delegate, View host, int eventType) {}

        @Override
        public void onInitializeAccessibilityNodeInfo(Object delegate, View host, AccessibilityNodeInfoCompat info) {}

        @Override
        public boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args) {
            return false;
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            return false;
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event) {
            return true;
        }

        @Override
        public void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {}

        @Override
        public void onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {}

        @Override
        public void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event) {}
    }

    /**
     * API 14 and 15. Provider lookup and action handling are not overridden, so they keep the
     * stub's null and false.
     */
    static class AccessibilityDelegateIcsImpl extends AccessibilityDelegateStubImpl {
        AccessibilityDelegateIcsImpl() {}

        @Override
        public Object newAccessibilityDelegateDefaultImpl() {
            // Builds the object that becomes DEFAULT_DELEGATE on API 14 and 15.
            return AccessibilityDelegateCompatIcs.newAccessibilityDelegateDefaultImpl();
        }

        @Override
        public Object newAccessibilityDelegateBridge(final AccessibilityDelegateCompat compat) {
            // Every callback of this bridge forwards to the same-named method of compat, so
            // virtual dispatch reaches a subclass override. No provider or action callback is
            // given here.
            return AccessibilityDelegateCompatIcs.newAccessibilityDelegateBridge(new AccessibilityDelegateCompatIcs.AccessibilityDelegateBridge() {
                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    compat.sendAccessibilityEvent(host, eventType);
                }

                @Override
                public void onInitializeAccessibilityNodeInfo(View host, Object info) {
                    // Raw info is wrapped before it reaches the compat. The reverse call,
                    // onInitializeAccessibilityNodeInfo(Object, View, ...), unwraps it with
                    // info.getImpl().
                    compat.onInitializeAccessibilityNodeInfo(host, new AccessibilityNodeInfoCompat(info));
                }

                @Override
                public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                    // The compat's boolean goes back to the platform as is.
                    return compat.dispatchPopulateAccessibilityEvent(host, event);
                }

                @Override
                public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                    return compat.onRequestSendAccessibilityEvent(host, child, event);
                }

                @Override
                public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                    compat.onInitializeAccessibilityEvent(host, event);
                }

                @Override
                public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                    compat.onPopulateAccessibilityEvent(host, event);
                }

                @Override
                public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                    compat.sendAccessibilityEventUnchecked(host, event);
                }
            });
        }

        @Override
        public void sendAccessibilityEvent(Object delegate, View host, int eventType) {
            // delegate is DEFAULT_DELEGATE as passed by the public methods; it is handed to the
            // helper unchanged.
            AccessibilityDelegateCompatIcs.sendAccessibilityEvent(delegate, host, eventType);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(Object delegate, View host, AccessibilityNodeInfoCompat info) {
            // Unwraps the compat node for the helper; a null info throws NullPointerException
            // here.
            AccessibilityDelegateCompatIcs.onInitializeAccessibilityNodeInfo(delegate, host, info.getImpl());
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            return AccessibilityDelegateCompatIcs.dispatchPopulateAccessibilityEvent(delegate, host, event);
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event) {
            return AccessibilityDelegateCompatIcs.onRequestSendAccessibilityEvent(delegate, host, child, event);
        }

        @Override
        public void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            AccessibilityDelegateCompatIcs.onInitializeAccessibilityEvent(delegate, host, event);
        }

        @Override
        public void onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            AccessibilityDelegateCompatIcs.onPopulateAccessibilityEvent(delegate, host, event);
        }

        @Override
        public void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event) {
            AccessibilityDelegateCompatIcs.sendAccessibilityEventUnchecked(delegate, host, event);
        }
    }

    /**
     * API 16 and up. Adds the provider lookup and action handling on top of the Ics one.
     */
    static class AccessibilityDelegateJellyBeanImpl extends AccessibilityDelegateIcsImpl {
        AccessibilityDelegateJellyBeanImpl() {}

        @Override
        public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(Object delegate, View host) {
            // A null provider stays null rather than being wrapped, so callers test for null and
            // not for an empty wrapper.
            Object provider = AccessibilityDelegateCompatJellyBean.getAccessibilityNodeProvider(delegate, host);
            return provider != null ? new AccessibilityNodeProviderCompat(provider) : null;
        }

        @Override
        public Object newAccessibilityDelegateBridge(final AccessibilityDelegateCompat compat) {
            // Builds the JellyBean bridge, which covers the Ics bridge's callbacks plus provider
            // lookup and action handling.
            return AccessibilityDelegateCompatJellyBean.newAccessibilityDelegateBridge(new AccessibilityDelegateCompatJellyBean.AccessibilityDelegateBridgeJellyBean() {
                @Override
                public Object getAccessibilityNodeProvider(View host) {
                    AccessibilityNodeProviderCompat provider = compat.getAccessibilityNodeProvider(host);
                    // The reverse of the wrap above: the raw provider is taken back out of the
                    // compat, and null passes through.
                    return provider != null ? provider.getProvider() : null;
                }

                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    compat.sendAccessibilityEvent(host, eventType);
                }

                @Override
                public void onInitializeAccessibilityNodeInfo(View host, Object info) {
                    compat.onInitializeAccessibilityNodeInfo(host, new AccessibilityNodeInfoCompat(info));
                }

                @Override
                public boolean performAccessibilityAction(View host, int action, Bundle args) {
                    // With this callback, overrides of performAccessibilityAction are reached from
                    // the platform only on API 16 and up.
                    return compat.performAccessibilityAction(host, action, args);
                }

                @Override
                public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                    return compat.dispatchPopulateAccessibilityEvent(host, event);
                }

                @Override
                public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                    return compat.onRequestSendAccessibilityEvent(host, child, event);
                }

                @Override
                public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                    compat.onInitializeAccessibilityEvent(host, event);
                }

                @Override
                public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                    compat.onPopulateAccessibilityEvent(host, event);
                }

                @Override
                public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                    compat.sendAccessibilityEventUnchecked(host, event);
                }
            });
        }

        @Override
        public boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args) {
            // Forwards to the JellyBean helper; below API 16 the stub's false is used instead.
            return AccessibilityDelegateCompatJellyBean.performAccessibilityAction(delegate, host, action, args);
        }
    }

    static {
        // Choose the implementation for the running API level.
        if (Build.VERSION.SDK_INT >= 16) {
            // For example SDK_INT 21 or 16 lands here, 15 or 14 gives the Ics impl, and 13 gives
            // the stub.
            IMPL = new AccessibilityDelegateJellyBeanImpl();
        } else if (Build.VERSION.SDK_INT >= 14) {
            IMPL = new AccessibilityDelegateIcsImpl();
        } else {
            IMPL = new AccessibilityDelegateStubImpl();
        }
        // Must come after IMPL is set. It is null on the stub fallback.
        DEFAULT_DELEGATE = IMPL.newAccessibilityDelegateDefaultImpl();
    }
}
