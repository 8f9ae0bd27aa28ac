package app.tango.internal;

/**
 * Mutable pair of ints with public fields and no checks.
 */
public class IntPair {
    public int first;
    public int second;
}
