/*
 * Writes a range of a byte array to an OutputStream and returns an int.
 */
package app.tango.internal;

import java.io.IOException;
import java.io.OutputStream;

public interface ByteSink {

    int encode(byte[] bytes, int offset, int length, OutputStream out) throws IOException;
}
