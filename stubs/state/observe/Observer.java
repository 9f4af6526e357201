// Stand-in for the observable library behind the store (not served by any registry): an Observer
// receives each new value.
package state.observe;

public interface Observer<T> {
    void onChanged(T value);
}
