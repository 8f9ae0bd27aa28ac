/*
 * Decrypts a stream of 16-byte blocks read from a 4 KB buffered source and hands out the plaintext
 * byte by byte. fillBuffer loads one block into inBlock and turns it into outBlock, either through
 * decryptBlock or, in a repeating cycle, as a plain copy. The read methods then drain outBlock
 * between pos and limit. One byte of lookahead in pending shows whether the current block is the
 * last; for that block, the final decrypted byte says how many trailing bytes to drop. All block
 * state lives in instance fields shared by every read call.
 */
package app.tango.o;

import app.tango.core.AesCipher;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BlockCipherInputStream extends FilterInputStream {

    /**
     * Byte table for the final round, indexed by one unsigned state byte.
     */
    private static final byte[] SBOX = AesCipher.INV_SBOX;

    /**
     * Word tables for the full rounds, each indexed by one unsigned byte (0..255) of a state word.
     */
    private static final int[] TE0 = AesCipher.T0;
    private static final int[] TE1 = AesCipher.T1;
    private static final int[] TE2 = AesCipher.T2;
    private static final int[] TE3 = AesCipher.T3;

    /**
     * decryptBlock runs rounds - 1 table rounds plus one byte round, so it reads 4 * (rounds + 1)
     * key words.
     */
    private final int rounds;
    private final int[] roundKeys;
    private final int[] workState = new int[4];
    private final byte[] inBlock = new byte[16];
    private final byte[] outBlock = new byte[16];
    /**
     * Row r, column c names which state word supplies byte r of output word c.
     */
    private final byte[][] inverseTables;
    /**
     * Position in the decrypt/copy cycle, running from 1 to sizeB.
     */
    private int phase = 1;
    /**
     * Integer.MAX_VALUE means no lookahead has been read yet, and -1 means the source is
     * exhausted.
     */
    private int pending = Integer.MAX_VALUE;
    /**
     * pos starts equal to limit at 16, so the first read loads a block.
     */
    private int pos = 16;
    private int limit = 16;
    private final int sizeA;
    private final int sizeB;

    public BlockCipherInputStream(final InputStream source, final int rounds, final byte[] roundKeys,
            final byte[][] tables) {
        // With equal sizes, every block goes through decryptBlock.
        this(source, rounds, roundKeys, tables, 100, 100);
    }

    public BlockCipherInputStream(final InputStream source, final int rounds, final byte[] roundKeys,
            byte[][] tables, final int sizeA, final int sizeB) {
        super(new BufferedInputStream(source, 1024 * 4));
        this.rounds = rounds;
        this.roundKeys = AesCipher.createDecryptionKeys(roundKeys, rounds);
        this.inverseTables = invertTables(tables);
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() throws IOException {
        fillBuffer();
        // A short last block stops pos at limit rather than 16, so no refill happens and -1
        // follows.
        return pos >= limit
            ? -1
            : (outBlock[pos++] & 0xff);
    }

    @Override
    public int read(final byte[] output) throws IOException {
        return read(output, 0, output.length);
    }

    @Override
    public int read(final byte[] output, final int off, final int len) throws IOException {
        final int end = off + len;
        for (int i = off; i < end; i++) {
            fillBuffer();
            if (pos >= limit) {
                // Returns -1 only if the data ends before the first byte; otherwise it returns the
                // count copied, i - off. Example: off 2, len 10, with the end reached at i 7,
                // gives 5.
                return i == off
                    ? -1
                    : len - (end - i);
            }
            output[i] = outBlock[pos++];
        }
        return len;
    }

    @Override
    public long skip(final long len) throws IOException {
        long skipped = 0;
        // Bytes are decrypted and discarded one at a time; a len of zero or less skips nothing.
        while (skipped < len && read() != -1) {
            skipped++;
        }
        return skipped;
    }

    @Override
    public int available() throws IOException {
        // May block while loading the next block; counts only the bytes left in the current block,
        // and is 0 at the end of the data.
        fillBuffer();
        return limit - pos;
    }

    @Override
    public void close() throws IOException {
        super.close();
    }

    /**
     * Does nothing, in line with markSupported returning false; reset likewise leaves the position
     * alone.
     */
    @Override
    public synchronized void mark(final int readlimit) {
    }

    @Override
    public synchronized void reset() throws IOException {
    }

    /**
     * Inverts each row: where tables[i][j] = v, the result holds j at index v. Each row must hold
     * every value 0..length-1 exactly once; an out-of-range value throws
     * ArrayIndexOutOfBoundsException. Example: row {2,0,1} becomes {1,2,0}.
     */
    private byte[][] invertTables(final byte[][] tables) {
        final byte[][] inverseTables = new byte[tables.length][];
        for (int i = 0; i < tables.length; i++) {
            inverseTables[i] = new byte[tables[i].length];
            for (int j = 0; j < tables[i].length; j++) {
                inverseTables[i][tables[i][j]] = (byte) j;
            }
        }
        return inverseTables;
    }

    private int fillBuffer() throws IOException {
        if (pending == Integer.MAX_VALUE) {
            pending = in.read();
        }
        // pos reaches 16 only after a full block has been consumed.
        if (pos == 16) {
            inBlock[0] = (byte) pending;
            // An empty source, or a final block whose last byte is 0, reaches here with pending -1.
            // pos and limit are both 16 then, so read returns -1.
            if (pending < 0) {
                return limit;
            }
            int read = 1;
            // in.read may return fewer bytes than asked, so the loop repeats until 16 bytes arrive
            // or the stream ends.
            do {
                final int justRead = in.read(inBlock, read, 16 - read);
                if (justRead <= 0) {
                    break;
                }
                read += justRead;
            } while (read < 16);
            if (read < 16) {
                throw new IllegalStateException("unexpected block size");
            }
            if (sizeA == sizeB) {
                decryptBlock(inBlock, 0, outBlock, 0);
            } else {
                // Within each cycle of sizeB blocks, the first sizeA are decrypted and the rest
                // pass through unchanged. Example: sizeA 2 and sizeB 5 decrypt blocks 1-2, copy
                // blocks 3-5, then start over.
                if (phase <= sizeA) {
                    decryptBlock(inBlock, 0, outBlock, 0);
                } else {
                    System.arraycopy(inBlock, 0, outBlock, 0, inBlock.length);
                }
                advancePhase();
            }
            // Reading one byte ahead here decides whether this block is the last one.
            pending = in.read();
            pos = 0;
            // In the last block, the final byte counts the bytes to hide: a value of 4 gives limit
            // 12, and a value of 16 gives limit 0.
            limit = pending >= 0
                ? 16
                : (16 - (outBlock[15] & 0xff));
        }
        return limit;
    }

    private void decryptBlock(final byte[] inBlock, final int start, final byte[] outBlock, final int outStart) {
        int r;
        int t0;
        int t1;
        int t2;
        int t3;
        int k;

        final int[] workState = this.workState;
        final int[] roundKeys = this.roundKeys;

        // Words are built big-endian. The top byte needs no mask because its sign-extension bits
        // shift out past bit 31.
        workState[0] = ((inBlock[start] << 24) | ((inBlock[start + 1] & 0xff) << 16) | ((inBlock[start + 2] & 0xff) << 8) | (inBlock[start + 3] & 0xff)) ^ roundKeys[0];
        workState[1] = ((inBlock[start + 4] << 24) | ((inBlock[start + 5] & 0xff) << 16) | ((inBlock[start + 6] & 0xff) << 8) | (inBlock[start + 7] & 0xff)) ^ roundKeys[1];
        workState[2] = ((inBlock[start + 8] << 24) | ((inBlock[start + 9] & 0xff) << 16) | ((inBlock[start + 10] & 0xff) << 8) | (inBlock[start + 11] & 0xff)) ^ roundKeys[2];
        workState[3] = ((inBlock[start + 12] << 24) | ((inBlock[start + 13] & 0xff) << 16) | ((inBlock[start + 14] & 0xff) << 8) | (inBlock[start + 15] & 0xff)) ^ roundKeys[3];

        k = 4;
        // k grows by 4 each round, so after the loop it points at key words 4 * rounds onward.
        for (r = 1; r < rounds; r++) {
            // table-driven round over the permuted state words
            t0 = TE0[workState[inverseTables[0][0]] >>> 24] ^
                    TE1[(workState[inverseTables[1][0]] >>> 16) & 0xff] ^
                    TE2[(workState[inverseTables[2][0]] >>> 8) & 0xff] ^
                    TE3[workState[inverseTables[3][0]] & 0xff] ^ roundKeys[k];
            t1 = TE0[workState[inverseTables[0][1]] >>> 24] ^
                    TE1[(workState[inverseTables[1][1]] >>> 16) & 0xff] ^
                    TE2[(workState[inverseTables[2][1]] >>> 8) & 0xff] ^
                    TE3[workState[inverseTables[3][1]] & 0xff] ^ roundKeys[k + 1];
            t2 = TE0[workState[inverseTables[0][2]] >>> 24] ^
                    TE1[(workState[inverseTables[1][2]] >>> 16) & 0xff] ^
                    TE2[(workState[inverseTables[2][2]] >>> 8) & 0xff] ^
                    TE3[workState[inverseTables[3][2]] & 0xff] ^ roundKeys[k + 2];
            t3 = TE0[workState[inverseTables[0][3]] >>> 24] ^
                    TE1[(workState[inverseTables[1][3]] >>> 16) & 0xff] ^
                    TE2[(workState[inverseTables[2][3]] >>> 8) & 0xff] ^
                    TE3[workState[inverseTables[3][3]] & 0xff] ^ roundKeys[k + 3];

            // New words are staged in t0..t3 first because each of them reads all four old words.
            workState[0] = t0;
            workState[1] = t1;
            workState[2] = t2;
            workState[3] = t3;

            k += 4;
        }

        // final round: byte table lookup XOR the last round key
        int tt = roundKeys[k];
        // The (byte) cast keeps only the low 8 bits, so the shifted key word needs no mask.
        outBlock[outStart] = (byte) (((SBOX[workState[inverseTables[0][0]] >>> 24]) ^ (tt >>> 24)));
        outBlock[outStart + 1] = (byte) (((SBOX[(workState[inverseTables[1][0]] >>> 16) & 0xff])) ^ (tt >>> 16));
        outBlock[outStart + 2] = (byte) (((SBOX[(workState[inverseTables[2][0]] >>> 8) & 0xff])) ^ (tt >>> 8));
        outBlock[outStart + 3] = (byte) (((SBOX[workState[inverseTables[3][0]] & 0xff])) ^ tt);
        tt = roundKeys[k + 1];
        outBlock[outStart + 4] = (byte) (((SBOX[workState[inverseTables[0][1]] >>> 24]) ^ (tt >>> 24)));
        outBlock[outStart + 5] = (byte) (((SBOX[(workState[inverseTables[1][1]] >>> 16) & 0xff])) ^ (tt >>> 16));
        outBlock[outStart + 6] = (byte) (((SBOX[(workState[inverseTables[2][1]] >>> 8) & 0xff])) ^ (tt >>> 8));
        outBlock[outStart + 7] = (byte) (((SBOX[workState[inverseTables[3][1]] & 0xff])) ^ tt);
        tt = roundKeys[k + 2];
        outBlock[outStart + 8] = (byte) (((SBOX[workState[inverseTables[0][2]] >>> 24]) ^ (tt >>> 24)));
        outBlock[outStart + 9] = (byte) (((SBOX[(workState[inverseTables[1][2]] >>> 16) & 0xff])) ^ (tt >>> 16));
        outBlock[outStart + 10] = (byte) (((SBOX[(workState[inverseTables[2][2]] >>> 8) & 0xff])) ^ (tt >>> 8));
        outBlock[outStart + 11] = (byte) (((SBOX[workState[inverseTables[3][2]] & 0xff])) ^ tt);
        tt = roundKeys[k + 3];
        outBlock[outStart + 12] = (byte) (((SBOX[workState[inverseTables[0][3]] >>> 24]) ^ (tt >>> 24)));
        outBlock[outStart + 13] = (byte) (((SBOX[(workState[inverseTables[1][3]] >>> 16) & 0xff])) ^ (tt >>> 16));
        outBlock[outStart + 14] = (byte) (((SBOX[(workState[inverseTables[2][3]] >>> 8) & 0xff])) ^ (tt >>> 8));
        outBlock[outStart + 15] = (byte) (((SBOX[workState[inverseTables[3][3]] & 0xff])) ^ tt);
    }

    private void advancePhase() {
        // If sizeA is at least sizeB, no block is ever copied.
        if (phase < sizeB) {
            phase++;
        } else {
            phase = 1;
        }
    }

}
