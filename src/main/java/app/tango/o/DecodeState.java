package app.tango.o;

/**
 * Mutable decoder state with public fields and no checks.
 */
public final class DecodeState {
    public int index;
    public int rotation;
    public char current;
}
