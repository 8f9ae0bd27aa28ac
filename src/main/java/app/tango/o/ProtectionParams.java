package app.tango.o;

/**
 * A supplier that may throw a checked exception.
 */
public interface ProtectionParams<T, E extends Exception> {
    T get() throws E;
}
