package app.tango.internal;

/**
 * Mutable cursor state of the string decoders.
 */
public final class DecodeCursor {
    public int index;
    public int length;
    public int position;
    public int offset;

    public static char[] decode(long key, char[] chars, int count) {
        throw new UnsupportedOperationException();
    }
}
