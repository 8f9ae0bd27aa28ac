package app.tango.o;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class BlockCipherInputStreamTest {

    // AES InvShiftRows: row r is read from column (c - r) mod 4.
    private static final byte[][] SHIFT_ROWS = {{0, 1, 2, 3}, {1, 2, 3, 0}, {2, 3, 0, 1}, {3, 0, 1, 2}};

    private final byte[] key = bytes(16, 1);

    private static byte[] bytes(int length, long seed) {
        byte[] b = new byte[length];
        new Random(seed).nextBytes(b);
        return b;
    }

    private byte[] encrypt(String mode, byte[] plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/" + mode);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(plain);
    }

    private BlockCipherInputStream stream(InputStream source) {
        return new BlockCipherInputStream(source, 10, key, SHIFT_ROWS);
    }

    private static InputStream trickle(byte[] data) {
        return new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }

            @Override
            public int available() {
                return 0;
            }
        };
    }

    @Test
    public void decryptsJavaxAesAndDropsThePadding() throws Exception {
        byte[] plain = bytes(45, 2);
        assertArrayEquals(plain, stream(new ByteArrayInputStream(encrypt("PKCS5Padding", plain))).readAllBytes());

        // A whole padding block is dropped; one-byte source reads and read() give the same.
        byte[] aligned = bytes(32, 3);
        BlockCipherInputStream in = stream(trickle(encrypt("PKCS5Padding", aligned)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        assertArrayEquals(aligned, out.toByteArray());
    }

    @Test
    public void endsAtAnEmptySourceAndAfterAFinalBlockEndingInZero() throws Exception {
        InputStream empty = stream(new ByteArrayInputStream(new byte[0]));
        assertEquals(0, empty.available());
        assertEquals(-1, empty.read());

        // A last byte of 0 drops nothing, so all 16 bytes are read before the end.
        byte[] block = bytes(16, 8);
        block[15] = 0;
        InputStream in = stream(new ByteArrayInputStream(encrypt("NoPadding", block)));
        assertArrayEquals(block, in.readAllBytes());
        assertEquals(-1, in.read());
    }

    @Test
    public void unequalSizesDecryptSizeABlocksAndCopyTheRestOfEachCycle() throws Exception {
        byte[] first = bytes(16, 4);
        byte[] copied = bytes(16, 5);
        byte[] last = bytes(16, 6);
        last[15] = 4;
        byte[] source = new byte[48];
        System.arraycopy(encrypt("NoPadding", first), 0, source, 0, 16);
        System.arraycopy(copied, 0, source, 16, 16);
        System.arraycopy(encrypt("NoPadding", last), 0, source, 32, 16);
        byte[] expected = new byte[44];
        System.arraycopy(first, 0, expected, 0, 16);
        System.arraycopy(copied, 0, expected, 16, 16);
        System.arraycopy(last, 0, expected, 32, 12);
        InputStream in = new BlockCipherInputStream(new ByteArrayInputStream(source), 10, key, SHIFT_ROWS, 1, 2);
        assertArrayEquals(expected, in.readAllBytes());
    }

    @Test
    public void rejectsPartialBlocksAndWrongKeyLength() throws Exception {
        byte[] cipherText = encrypt("PKCS5Padding", bytes(20, 7));
        InputStream in = stream(new ByteArrayInputStream(Arrays.copyOf(cipherText, cipherText.length - 1)));
        assertEquals(16, in.read(new byte[16]));
        try {
            in.read();
            fail("partial block accepted");
        } catch (IllegalStateException expected) {
        }
        try {
            new BlockCipherInputStream(new ByteArrayInputStream(cipherText), 10, new byte[15], SHIFT_ROWS);
            fail("15-byte key accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
