// Stand-in for the observable library behind the store (not served by any registry): an
// Observable is a value source that can be read and subscribed to.
package state.observe;

import java.util.ArrayList;
import java.util.List;

public class Observable<T> {
    volatile T value;
    final List<Observer<T>> subscribers = new ArrayList<Observer<T>>();

    /**
     * The current value.
     */
    public T get() {
        return value;
    }

    /**
     * Subscribes to later values; the current one is not replayed.
     */
    public void subscribe(Observer<T> subscriber) {
        subscribers.add(subscriber);
    }
}
