package app.tango.o;

import app.tango.protection.Marker;

// Wraps a copy of a byte array as parameters.
public final class BytePost implements Marker {

    // Junk state stepped by the opaque predicates.
    private static int token = 1;
    private static int state;

    private byte[] data;

    /**
     * data must not be null. The whole array is copied here, so the caller may reuse its own
     * array.
     */
    public BytePost(byte[] data) {
        this(data, 0, data.length);
    }

    private BytePost(byte[] data, int offset, int length) {
        this.data = new byte[length];
        System.arraycopy(data, 0, this.data, 0, length);
    }

    /**
     * Returns the held array itself, not a copy.
     */
    public final byte[] getData() {
        int currentToken = token;
        int tokenAnd = currentToken & 0x55;
        int tokenRest = currentToken ^ 0x55 | tokenAnd;
        int stepped = (tokenAnd ^ tokenRest) + ((tokenRest & tokenAnd) << 1);
        int nextState = state = stepped % 128;
        int parity = stepped % 2;
        byte[] bytes = data;
        int closingStep = nextState + 37;
        token = closingStep % 128;
        if (closingStep % 2 == 0) {
            throw null;
        }
        return bytes;
    }

}
