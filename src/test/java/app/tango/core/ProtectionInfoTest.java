package app.tango.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProtectionInfoTest {

    @Test
    public void nameAndTagReadBackWhatWasSet() {
        ProtectionInfo info = new ProtectionInfo();
        info.setProtectionName("name");
        info.setProtectionTag("tag");
        assertEquals("name", info.getProtectionName());
        assertEquals("tag", info.getProtectionTag());
    }

    @Test
    public void splitIntoBytesKeepsEachByteLowFirst() {
        assertArrayEquals(new byte[][]{{4}, {3}, {2}, {1}}, AesCipher.splitIntoBytes(0x01020304));
    }
}
