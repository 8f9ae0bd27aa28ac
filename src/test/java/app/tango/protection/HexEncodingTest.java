/*
 * Compares HexEncoding.encodeToString with the JDK's HexFormat parser over every byte value, plus
 * a fixed sample and the empty array.
 */
package app.tango.protection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.HexFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HexEncodingTest {

    @Test
    public void everyByteValueRoundTripsAsTwoLowerCaseDigits() {
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) {
            // i - 128 covers -128 through 127, each value once.
            all[i] = (byte) (i - 128);
        }
        String hex = HexEncoding.encodeToString(all);
        assertEquals(512, hex.length());
        assertEquals(hex.toLowerCase(), hex);
        assertArrayEquals(all, HexFormat.of().parseHex(hex));
        // Negative bytes encode as their unsigned value: -128 as 80, -2 as fe and -1 as ff.
        assertEquals("00017f80feff", HexEncoding.encodeToString(new byte[]{0, 1, 127, -128, -2, -1}));
        assertEquals("", HexEncoding.encodeToString(new byte[0]));
    }
}
