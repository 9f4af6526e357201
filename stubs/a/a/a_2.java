// Stand-in for the obfuscated observable library behind the store (not served by any registry):
// a_2 is a value source that can be read and subscribed to.
package a.a;

import java.util.ArrayList;
import java.util.List;

public class a_2<T> {
    volatile T value;
    final List<c<T>> subscribers = new ArrayList<c<T>>();

    /**
     * The current value.
     */
    public T a() {
        return value;
    }

    /**
     * Subscribes to later values; the current one is not replayed.
     */
    public void a(c<T> subscriber) {
        subscribers.add(subscriber);
    }
}
