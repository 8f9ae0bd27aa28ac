/*
 * Checks that HexWriter writes two lowercase hex digits for each byte of the requested range to a
 * stream and returns the number of characters written.
 */
package app.tango.o;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HexWriterTest {

    @Test
    public void writesLowerCaseHexOfTheGivenRangeAndReturnsCharCount() throws Exception {
        byte[] bytes = {0x00, 0x0f, (byte) 0xa5, (byte) 0xff, 0x10, (byte) 0x80};
        HexWriter writer = new HexWriter();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Offset 1 and length 3 cover 0x0f, 0xa5 and 0xff, so 3 bytes give 6 characters.
        assertEquals(6, writer.encode(bytes, 1, 3, out));
        assertEquals("0fa5ff", out.toString("US-ASCII"));
        // The second call appends to the same stream after the first output, and 6 bytes give 12
        // characters.
        assertEquals(12, writer.encode(bytes, 0, bytes.length, out));
        assertEquals("0fa5ff000fa5ff1080", out.toString("US-ASCII"));
    }
}
