// Stand-in for the observable library behind the store (not served by any registry): a Publisher
// makes a store's value source and publishes each new value to its subscribers.
package state.observe;

import java.util.ArrayList;

public class Publisher<T> {
    private final Observable<T> source = new Observable<T>();

    /**
     * Sets the starting value and hands out the source that callers read and subscribe to.
     */
    public Observable<T> create(T initial) {
        source.value = initial;
        return source;
    }

    /**
     * Stores the value, then tells every subscriber in subscription order. The list is copied so a
     * subscriber added while notifying waits for the next value.
     */
    public void publish(T value) {
        source.value = value;
        for (Observer<T> subscriber : new ArrayList<Observer<T>>(source.subscribers)) {
            subscriber.onChanged(value);
        }
    }
}
