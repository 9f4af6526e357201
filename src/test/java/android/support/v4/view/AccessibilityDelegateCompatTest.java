/*
 * Robolectric tests of the path from a platform view through the bridge to a compat subclass. The
 * first test checks that an override receives the platform's own view and node, and that calling
 * super reaches the platform's default behaviour. The second checks that each platform event call
 * lands on the override of the same name. Both attach the bridge with viewWith.
 */
package android.support.v4.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityDelegateCompatTest {

    /**
     * Gives the view both text and a content description, so the asserts can tell which of them
     * reached an event or a node.
     */
    private static TextView viewWith(AccessibilityDelegateCompat compat) {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("Shutter");
        view.setContentDescription("Take photo");
        // The test relies on getBridge being usable as the platform's View.AccessibilityDelegate.
        view.setAccessibilityDelegate((View.AccessibilityDelegate) compat.getBridge());
        return view;
    }

    @Test
    public void overrideGetsThePlatformCallAndSuperReachesThePlatformDefault() {
        final List<Object> seen = new ArrayList<Object>();
        TextView host = viewWith(new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
                seen.add(view);
                seen.add(info.getImpl());
                super.onInitializeAccessibilityNodeInfo(view, info);
            }
        });

        AccessibilityNodeInfo node = host.createAccessibilityNodeInfo();
        // The wrapper's getImpl is the very node the view returns, so the view and the node
        // reached the override unchanged and in that order.
        assertEquals(Arrays.<Object>asList(host, node), seen);
        // With a delegate set, only the platform default copies the view's text into the node.
        assertEquals("Shutter", String.valueOf(node.getText()));

        // Methods left alone reach the platform too: event set-up, then populating, which goes
        // out through the bridge and back into the view's own text.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        host.onInitializeAccessibilityEvent(event);
        assertEquals("Take photo", String.valueOf(event.getContentDescription()));
        host.dispatchPopulateAccessibilityEvent(event);
        // The event's text list holds one entry, so its toString is "[Shutter]".
        assertEquals("[Shutter]", event.getText().toString());
    }

    @Test
    public void eachPlatformEventCallReachesItsOwnOverride() {
        final List<String> calls = new ArrayList<String>();
        TextView view = viewWith(new AccessibilityDelegateCompat() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                calls.add("send");
            }

            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                calls.add("sendUnchecked");
            }

            @Override
            public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                calls.add("dispatchPopulate");
                // No override calls super, so no event is sent or filled in and only the call
                // itself is recorded.
                return false;
            }

            @Override
            public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                calls.add("populate");
            }

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                calls.add("initialize");
            }
        });

        // Each platform call is checked for where it lands.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        view.sendAccessibilityEventUnchecked(event);
        view.dispatchPopulateAccessibilityEvent(event);
        view.onPopulateAccessibilityEvent(event);
        view.onInitializeAccessibilityEvent(event);
        // Five calls give five entries in call order. For example, "populate" appears once, from
        // the direct call, because the dispatchPopulate override does not call on to populate.
        assertEquals(Arrays.asList("send", "sendUnchecked", "dispatchPopulate", "populate", "initialize"), calls);
    }
}
