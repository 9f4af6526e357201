// Stand-in for the obfuscated observable library behind the store (not served by any registry):
// c is a subscriber that receives each new value.
package a.a;

public interface c<T> {
    void a(T value);
}
