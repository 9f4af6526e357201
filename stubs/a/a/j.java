// Stand-in for the obfuscated observable library behind the store (not served by any registry):
// j makes a store's value source and publishes each new value to its subscribers.
package a.a;

import java.util.ArrayList;

public class j<T> {
    private final a_2<T> source = new a_2<T>();

    /**
     * Sets the starting value and hands out the source that callers read and subscribe to.
     */
    public a_2<T> a(T initial) {
        source.value = initial;
        return source;
    }

    /**
     * Stores the value, then tells every subscriber in subscription order. The list is copied so a
     * subscriber added while notifying waits for the next value.
     */
    public void b(T value) {
        source.value = value;
        for (c<T> subscriber : new ArrayList<c<T>>(source.subscribers)) {
            subscriber.a(value);
        }
    }
}
