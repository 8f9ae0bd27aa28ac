/*
 * Maps each byte to the char with the same unsigned value, so the String has one char per byte;
 * reached through convert with keyA + keyB = 1.
 */
package app.tango.protection;

/**
 * Turns a byte array into a String with one char per byte.
 */
final class ByteStrings {
    static Object convert(int keyA, int seed, int keyB, int uptime, Object[] args, int tid, int threadId) {
        switch (keyA + keyB) {
            case 1: {
                byte[] bytes = (byte[]) args[0];
                char[] chars = new char[bytes.length];
                for (int i = 0; i < bytes.length; i++) {
                    // Masking with 0xff stops sign extension: byte -128 becomes U+0080, not
                    // U+FF80.
                    chars[i] = (char) (bytes[i] & 0xff);
                }
                return new String(chars);
            }
            default:
                throw new IllegalArgumentException();
        }
    }
}
