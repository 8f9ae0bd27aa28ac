package app.tango.o;

/**
 * Accepts one value at a time.
 */
public interface Sink<T> {
    void accept(T value);
}
