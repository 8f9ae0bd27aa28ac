package app.tango.o;

/**
 * Turns one value into another.
 */
public interface Mapper<F, T> {
    T apply(F from);
}
