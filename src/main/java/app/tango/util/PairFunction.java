/*
 * A function that takes two inputs and returns one result.
 */
package app.tango.util;

public interface PairFunction<A, B, R> {
    R apply(A first, B second);
}
