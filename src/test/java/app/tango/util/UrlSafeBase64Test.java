/*
 * Encodes through UrlSafeBase64's dispatch and decodes through its public decode. It checks the
 * URL-safe alphabet, padding on output, tolerance of missing padding on input, and rejection of
 * the standard alphabet.
 */
package app.tango.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.tango.o.WrappedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlSafeBase64Test {

    // Encoding key pair of TokenProvider, EncryptingMapper and ExponentialBackoff.
    private static String encode(byte[] bytes) {
        int uid = android.os.Process.myUid();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        // Only the first and last ints are fixed; the others come from the process and the
        // runtime.
        return (String) UrlSafeBase64.dispatch(663195851, (int) Runtime.getRuntime().maxMemory(), startElapsed,
                new Object[]{bytes}, uid, maxMemory, -663195850);
    }

    @Test
    public void roundTripUsesUrlSafeAlphabetAndOptionalPadding() throws Exception {
        // The bytes 0xfb 0xff 0xbf split into the 6-bit groups 62, 63, 62, 63. The URL-safe
        // alphabet writes these as -_-_, where standard Base64 has +/+/. Seven bytes leave one
        // spare byte, hence the two padding characters.
        byte[] bytes = {(byte) 0xfb, (byte) 0xff, (byte) 0xbf, 0, 1, 2, 42};
        String text = encode(bytes);
        assertEquals("-_-_AAECKg==", text);
        assertArrayEquals(bytes, UrlSafeBase64.decode(text));
        assertArrayEquals(bytes, UrlSafeBase64.decode("-_-_AAECKg"));
    }

    @Test
    public void decodeRejectsStandardAlphabetAndKeepsWorking() throws Exception {
        try {
            UrlSafeBase64.decode("+/+/");
            fail("standard Base64 alphabet accepted");
        } catch (WrappedException expected) {
            // decode's failure carries the underlying IllegalArgumentException as its cause.
            assertTrue(expected.getCause() instanceof IllegalArgumentException);
        }
        byte[] bytes = {(byte) 0xfb, (byte) 0xff, (byte) 0xbf};
        // A failed decode leaves later decodes working.
        assertArrayEquals(bytes, UrlSafeBase64.decode(encode(bytes)));
    }
}
