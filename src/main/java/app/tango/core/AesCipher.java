/*
 * Builds AES-128 lookup tables once in the static initializer and derives round keys for
 * encryption and for the equivalent inverse cipher. The S-box comes from walking GF(2^8) with a
 * generator and its inverse. The inverse S-box and four inverse-MixColumns tables are then filled
 * from it in one pass, and the round constants come from repeated doubling. expandKey reads SBOX
 * and RCON, and invertKeySchedule also reads T0 to T3, so both rely on the static block, which
 * Java runs before the class is first used.
 */
package app.tango.core;

/**
 * AES-128 tables and key schedules: forward and inverse S-box, inverse
 * MixColumns tables indexed through the S-box, and round constants.
 */
public class AesCipher {

    /**
     * Filled by initSbox: the generator walk writes entries 1 to 255 and index 0 is set last.
     */
    static final byte[] SBOX = new byte[256];
    public static final byte[] INV_SBOX = new byte[256];

    /**
     * T0[SBOX[b]] holds the inverse MixColumns column for byte b, with 14b, 9b, 13b and 11b from
     * high to low byte, so a lookup through the S-box output yields the column for b itself. T1 to
     * T3 hold the same word rotated right by 8, 16 and 24 bits, covering the byte's other row
     * positions.
     */
    public static final int[] T0 = new int[256];
    public static final int[] T1 = new int[256];
    public static final int[] T2 = new int[256];
    public static final int[] T3 = new int[256];

    /**
     * Ten words, one per AES-128 round, each with its constant in the high byte.
     */
    static final int[] RCON = new int[10];

    static {
        initSbox();
        for (int i = 0; i < 256; i++) {
            int sb = SBOX[i] & 0xFF;
            INV_SBOX[sb] = (byte) i;
            // i * 2, i * 4 and i * 8 in GF(2^8)
            int x2 = i << 1;
            // Doubling passes 8 bits exactly when bit 7 was set, and XOR with the field polynomial
            // 0x11b clears bit 8 and reduces; for example i = 0x80 gives 0x100 ^ 0x11b = 0x1b.
            if (x2 >= 256) {
                x2 ^= 0x11b;
            }
            int x4 = x2 << 1;
            if (x4 >= 256) {
                x4 ^= 0x11b;
            }
            int x8 = x4 << 1;
            if (x8 >= 256) {
                x8 ^= 0x11b;
            }
            // x9 is 9i, and the word below builds 14i as 2i^4i^8i, 13i as 9i^4i and 11i as 9i^2i.
            int x9 = x8 ^ i;
            // inverse MixColumns column: 14, 9, 13, 11
            int te0 = (x2 ^ (x4 ^ x8)) << 24 | x9 << 16 | (x9 ^ x4) << 8 | x9 ^ x2;
            T0[sb] = te0;
            T1[sb] = te0 >>> 8 | te0 << 24;
            T2[sb] = te0 >>> 16 | te0 << 16;
            T3[sb] = te0 << 8 | te0 >>> 24;
        }
        // Doubling from 1 gives 0x01, 0x02 and so on up to 0x80, then 0x1b and 0x36 after
        // reduction.
        initRcon(0x11b);
    }

    /**
     * Expands the key into (rounds + 1) * 4 big-endian words, 44 for rounds = 10. A key that is
     * not 16 bytes throws IllegalArgumentException. A rounds value above 10 needs RCON[10] and
     * throws ArrayIndexOutOfBoundsException.
     */
    static int[] expandKey(byte[] key, int rounds) throws IllegalArgumentException {
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        int[] w = new int[(rounds + 1) * 4];
        int i = 0;
        int keyOff = 0;
        for (int j = 0; j < 4; j++) {
            // The first byte needs no mask because shifting by 24 pushes its sign-extension bits
            // out of the int.
            i = key[keyOff] << 24;
            i |= (key[keyOff + 1] & 0xFF) << 16;
            i |= (key[keyOff + 2] & 0xFF) << 8;
            i |= (key[keyOff + 3] & 0xFF);
            keyOff += 4;
            w[j] = i;
        }
        int i2 = 0;
        int rcIdx = 0;
        // i2 is 0 at j = 4, 8, 12 and so on. The first word of each four-word round therefore gets
        // rotation, substitution and the round constant, and the other three are a plain XOR with
        // the word four back.
        for (int j = 4; j < w.length; j++) {
            int t = w[j - 1];
            if (i2 == 0) {
                // The word's bytes are read second, third, fourth, first from the high end, which
                // rotates it left by one byte before substitution.
                t = ((SBOX[(t >>> 16) & 0xFF] << 24) | ((SBOX[(t >>> 8) & 0xFF] & 0xFF) << 16) | ((SBOX[t & 0xFF] & 0xFF) << 8) | (SBOX[(t >>> 24)] & 0xFF)) ^ RCON[rcIdx];
                i2 = 4;
                rcIdx++;
            }
            w[j] = t ^ w[j - 4];
            i2--;
        }
        return w;
    }

    /**
     * The 16-byte check runs inside expandKey, so a bad key fails before any inversion work.
     */
    public static int[] createDecryptionKeys(byte[] kb, int rounds) throws IllegalArgumentException {
        return invertKeySchedule(kb, expandKey(kb, rounds), rounds);
    }

    // Round keys for the equivalent inverse cipher, in reverse order.
    private static int[] invertKeySchedule(byte[] kb, int[] cipherExpKey, int rounds) throws IllegalArgumentException {
        // For rounds = 10, words 0-3 copy cipher round 10. Iterations x = 1 to 9 read cipher
        // rounds 9 down to 1 (eIndex 36 to 4) through inverse MixColumns. The final copy takes
        // round 0 once eIndex is 0 and dIndex is 40.
        if (kb.length != 16) {
            throw new IllegalArgumentException();
        }
        int[] decryptionExpKey = new int[(rounds + 1) * 4];
        decryptionExpKey[0] = cipherExpKey[rounds * 4 + 0];
        decryptionExpKey[1] = cipherExpKey[rounds * 4 + 1];
        decryptionExpKey[2] = cipherExpKey[rounds * 4 + 2];
        decryptionExpKey[3] = cipherExpKey[rounds * 4 + 3];
        int dIndex = 4;
        int eIndex = (rounds - 1) * 4;
        for (int x = 1; x < rounds; x++, eIndex -= 4) {
            int ee = cipherExpKey[eIndex + 0];
            int d = dIndex + 1;
            // Each byte goes through SBOX before T0 to T3, which cancels the tables' S-box
            // indexing, so the word receives inverse MixColumns alone.
            decryptionExpKey[dIndex] = T0[SBOX[(ee >>> 24)] & 0xFF] ^ T1[SBOX[(ee >>> 16) & 0xFF] & 0xFF] ^ T2[SBOX[(ee >>> 8) & 0xFF] & 0xFF] ^ T3[SBOX[ee & 0xFF] & 0xFF];
            ee = cipherExpKey[eIndex + 1];
            decryptionExpKey[d] = T0[SBOX[(ee >>> 24)] & 0xFF] ^ T1[SBOX[(ee >>> 16) & 0xFF] & 0xFF] ^ T2[SBOX[(ee >>> 8) & 0xFF] & 0xFF] ^ T3[SBOX[ee & 0xFF] & 0xFF];
            ee = cipherExpKey[eIndex + 2];
            d = d + 1;
            decryptionExpKey[d] = T0[SBOX[(ee >>> 24)] & 0xFF] ^ T1[SBOX[(ee >>> 16) & 0xFF] & 0xFF] ^ T2[SBOX[(ee >>> 8) & 0xFF] & 0xFF] ^ T3[SBOX[ee & 0xFF] & 0xFF];
            ee = cipherExpKey[eIndex + 3];
            // dIndex moves on before the last write, so that write uses d + 1, which equals the
            // old dIndex + 3.
            dIndex += 4;
            decryptionExpKey[d + 1] = T0[SBOX[(ee >>> 24)] & 0xFF] ^ T1[SBOX[(ee >>> 16) & 0xFF] & 0xFF] ^ T2[SBOX[(ee >>> 8) & 0xFF] & 0xFF] ^ T3[SBOX[ee & 0xFF] & 0xFF];
        }
        decryptionExpKey[dIndex + 0] = cipherExpKey[eIndex + 0];
        decryptionExpKey[dIndex + 1] = cipherExpKey[eIndex + 1];
        decryptionExpKey[dIndex + 2] = cipherExpKey[eIndex + 2];
        decryptionExpKey[dIndex + 3] = cipherExpKey[eIndex + 3];
        return decryptionExpKey;
    }

    /**
     * Returns four one-byte arrays, least significant byte first: 0x11223344 gives {0x44}, {0x33},
     * {0x22}, {0x11}.
     */
    public static byte[][] splitIntoBytes(int number) {
        byte[][] chars = new byte[4][];
        for (int i = 0; i < 4; i++) {
            int byteValue = (number >>> (i * 8));
            byte[] byteData = {(byte) byteValue};
            chars[i] = byteData;
        }
        return chars;
    }

    private static void initRcon(int irreducible) {
        RCON[0] = (1 << 24) | (0 << 16) | (0 << 8) | 0;
        int x = 1;
        for (int i = 1; i < 10; i++) {
            x <<= 1;
            if (x >= 0x100) {
                x ^= irreducible;
            }
            RCON[i] = (x << 24) | (0 << 16) | (0 << 8) | 0;
        }
    }

    private static int rotateLeft8(byte v, int shift) {
        // The left shift can set bits above bit 7. The byte cast in initSbox drops them, which
        // completes the 8-bit rotation.
        int v8 = v & 0xFF;
        return (v8 << shift) | (v8 >> (8 - shift));
    }

    // p steps through GF(2^8) by multiplying with 3, q follows with its inverse.
    private static void initSbox() {
        byte p = 1;
        byte q = 1;
        do {
            // Multiplies p by 3 (p ^ 2p, reduced with 0x1b). 3 generates all 255 nonzero field
            // elements, so each is visited once before p returns to 1.
            p = (byte) (p ^ (p << 1) ^ ((p & 0x80) != 0 ? 0x1b : 0));
            // Together with the 0x09 correction below, these steps multiply q by the inverse of 3,
            // keeping q the inverse of p.
            q ^= q << 1;
            q ^= q << 2;
            q ^= q << 4;
            q ^= ((q & 0x80) != 0 ? 0x09 : 0);
            // Affine step: q XOR its rotations by 1 to 4 bits, followed by XOR with 0x63.
            byte xformed = (byte) (q ^ rotateLeft8(q, 1) ^ rotateLeft8(q, 2) ^ rotateLeft8(q, 3) ^ rotateLeft8(q, 4));
            SBOX[p & 0xFF] = (byte) (xformed ^ 0x63);
        } while (p != 1);
        // Zero has no inverse and p never reaches it, so its entry is set directly.
        SBOX[0] = 0x63;
    }

}
