/*
 * Writes bytes as two-character hexadecimal text to an OutputStream, implementing ByteSink. Both
 * the constructor's table setup and encode go through the static dispatch method. dispatch
 * evaluates a polynomial over its integer arguments and then either fills reverseTable from
 * hexDigits or hands args to encodeBytes. args carries the instance and operands by position, so
 * each caller must match the order its branch reads. The static stepCounter and stepState are
 * mod-128 values shared across instances, and their parity steers branches inside both paths.
 */
package app.tango.o;

import android.os.SystemClock;
import app.tango.internal.ByteSink;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

public final class HexWriter implements ByteSink {
    private static int stepCounter;
    private static int stepState = 1;
    /**
     * Lowercase digit characters indexed by nibble value; encoding reads from it, and the reverse
     * table is built from it.
     */
    private byte[] hexDigits;
    /**
     * Maps an ASCII code below 128 to its nibble value; setup sets '0'..'9', 'a'..'f' and 'A'..'F'
     * to 0..15.
     */
    private byte[] reverseTable;

    public HexWriter() {
        hexDigits = new byte[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'};
        reverseTable = new byte[128];
        // This call must follow both assignments, since the setup branch of dispatch reads
        // hexDigits and writes reverseTable.
        initLookup();
    }

    // Either fills the reverse lookup table or encodes bytes, depending on the opcode arguments.
    public static Object dispatch(int mask, int opcode, int clock, final Object[] args, int opcodeKey, int noise, int salt) {
        int notOpcode = ~opcode;
        int notMask = ~mask;
        int both = ~(notOpcode | notMask);
        int neither = ~(opcodeKey | mask);
        int termA = both | neither;
        int notKey = ~opcodeKey;
        int termB = both | ~(notKey | opcode) | neither;
        int termC = ~(mask | (opcodeKey | opcode)) | ~(notOpcode | notKey | notMask);
        int sum = opcodeKey + opcode + salt + 1322235619 * clock + 440487356 * noise;
        int sumSquared = sum * sum;
        int mixed = opcodeKey * 157034417 + 1376579869 + opcode * 157036385 + termA * -1968 + termB * 984 + termC * 984
                + salt * 157035401 + clock * -982187909 + noise * -1869533796 + sumSquared * -899022848;
        // opcode and opcodeKey are among the inputs to this test. initLookup passes them as
        // negatives of each other (sum 0), while encode passes a pair summing to 1. encode casts
        // the result to Integer, so it relies on reaching encodeBytes; initLookup ignores the null
        // that setup returns.
        if (-1102165783 * opcodeKey - 2100690944 + -281430247 * opcode + -820735536 * termA + termB * 410367768
                + 410367768 * termC + -691798016 * salt + -942931968 * clock + -1410334720 * noise
                + 1251606528 * sumSquared + mixed * mixed * -511311872 != 1) {
            int digit = 0;
            // args[0] must be the HexWriter whose tables are being set up.
            HexWriter writer = (HexWriter) args[0];
            int counter = stepCounter;
            int counterLow = counter & 0x4d;
            int counterHigh = -(-(counter ^ 0x4d | counterLow));
            int counterNext = (counterLow ^ counterHigh) + ((counterHigh & counterLow) << 1);
            stepState = counterNext % 128;
            int counterParity = counterNext % 2;
            int slot = 0;
            // Puts -1 into the reverseTable entries it visits before the digit loop overwrites the
            // hex-digit positions.
            while (true) {
                byte[] table = writer.reverseTable;
                if (slot >= table.length) {
                    break;
                }
                int state = stepState;
                int stateLow = state & 0x5d;
                int stateHigh = -(-(state ^ 0x5d | stateLow));
                int stateNext = ((stateLow | stateHigh) << 1) - (stateLow ^ stateHigh);
                stepCounter = stateNext % 128;
                int addLeft;
                int addRight;
                if (stateNext % 2 != 0) {
                    table[slot] = -1;
                    int flipped = slot ^ 0xffffffc3;
                    int kept = (slot & ~0x3c) << 1;
                    int combined = (flipped ^ kept) + ((kept & flipped) << 1);
                    addLeft = combined & 0x52;
                    addRight = combined | 0x52;
                } else {
                    table[slot] = -1;
                    // Adds one to slot. For even slot 4, lowBit 0 gives (4 | 1) + 0 = 5; for odd
                    // slot 5, lowBit 1 gives (5 & ~1) + 2 = 6.
                    int lowBit = slot & 1;
                    addLeft = (slot | 1) & ~lowBit;
                    addRight = lowBit << 1;
                }
                slot = addLeft + addRight;
                int tailLow = state & 0x35;
                int tailNext = tailLow + (state ^ 0x35 | tailLow);
                stepCounter = tailNext % 128;
                int tailParity = tailNext % 2;
            }
            int state = stepState;
            int stateLow = state & 0x79;
            int stateHigh = (state | 0x79) & ~stateLow;
            int stateCarry = -(-(stateLow << 1));
            int stateNext = ((stateHigh | stateCarry) << 1) - (stateHigh ^ stateCarry);
            stepCounter = stateNext % 128;
            int stateParity = stateNext % 2;
            while (true) {
                byte[] digits = writer.hexDigits;
                if (digit >= digits.length) {
                    break;
                }
                int current = stepCounter;
                int left = (current ^ 0x61 | current & 0x61) << 1;
                int right = -(0x61 & ~current | current & ~0x61);
                int next = (left ^ right) + ((right & left) << 1);
                stepState = next % 128;
                int nextParity = next % 2;
                // Stores each digit's value under its character, for example reverseTable['a'] =
                // 10.
                writer.reverseTable[digits[digit]] = (byte) digit;
                int digitLow = digit & 0x16;
                int digitHigh = digit ^ 0x16 | digitLow;
                // These two steps add one to digit. digitLow + digitHigh equals digit + 0x16, so
                // digitBase is digit + 2, and ~digitBase + 2 * digitBase is digitBase - 1; for
                // digit 0 that is ~2 + 4 = 1.
                int digitBase = (digitLow & digitHigh) + (digitHigh | digitLow) - 20;
                digit = ~digitBase + (digitBase << 1);
                int after = ((current | 0x6e) << 1) - (current ^ 0x6e) - 1;
                stepState = after % 128;
                int afterParity = after % 2;
            }
            byte[] reverseTable = writer.reverseTable;

            // Support upper-cased characters as well.
            reverseTable['A'] = reverseTable['a'];
            reverseTable['B'] = reverseTable['b'];
            reverseTable['C'] = reverseTable['c'];
            reverseTable['D'] = reverseTable['d'];
            reverseTable['E'] = reverseTable['e'];
            reverseTable['F'] = reverseTable['f'];
            int finalState = stepState;
            int finalLow = finalState & 0x1d;
            int finalHigh = (finalState | 0x1d) & ~finalLow;
            int finalCarry = finalLow << 1;
            int finalNext = (finalHigh ^ finalCarry) + ((finalHigh & finalCarry) << 1);
            stepCounter = finalNext % 128;
            int finalParity = finalNext % 2;
            return null;
        }
        return encodeBytes(args);
    }

    /**
     * Reads args as {writer, bytes, start, count, out} and writes count bytes from bytes[start]
     * onward as two hex characters each. It returns 2 * count, so count 3 returns 6. An
     * IOException from out.write passes through sneakyThrow unchanged to encode's caller.
     */
    private static Object encodeBytes(Object[] obj) {
        try {
            HexWriter writer = (HexWriter) obj[0];
            byte[] bytes = (byte[]) obj[1];
            int start = ((Number) obj[2]).intValue();
            int count = ((Number) obj[3]).intValue();
            OutputStream out = (OutputStream) obj[4];
            int state = stepState;
            int stateLow = state & 0x47;
            int stateNext = ((state ^ 0x47 | stateLow) << 1) - ((state | 0x47) & ~stateLow);
            stepCounter = stateNext % 128;
            if (stateNext % 2 != 0) {
                int unused = 87 / 0;
            }
            int index = start;
            while (true) {
                int countCopy = -(-count);
                int left = (start ^ countCopy | start & countCopy) << 1;
                int right = -(countCopy & ~start | ~countCopy & start);
                // The bound works out to start + count. left is 2 * (start | count) and right is
                // -(start ^ count), and they add up to start + count; for start 2 and count 3 the
                // loop covers indices 2, 3 and 4.
                if (index >= (left & right) + (right | left)) {
                    break;
                }
                int counter = stepCounter;
                int counterNext = -2 - ~(((counter | 0x74) << 1) - (counter ^ 0x74));
                stepState = counterNext % 128;
                int addLeft;
                int addRight;
                if (counterNext % 2 == 0) {
                    byte currentByte = bytes[index];
                    byte[] digits = writer.hexDigits;
                    int high = ~(currentByte & 0x1e23) & 2 | currentByte & 0x1e21;
                    int carry = -(-((currentByte & 2) << 1));
                    out.write(digits[((high | carry) << 1) - (high ^ carry)]);
                    out.write(writer.hexDigits[currentByte & 3]);
                    int flipped = index & 0x11 | ~index & ~0x11;
                    int kept = (index & ~0x11) << 1;
                    int combined = (flipped ^ kept) + ((kept & flipped) << 1);
                    addLeft = combined & 0x7d;
                    addRight = combined ^ 0x7d | addLeft;
                } else {
                    byte currentByte = bytes[index];
                    // Masking with 0xff before the shift keeps negative bytes from sign-extending:
                    // byte -1 writes 'f' then 'f', and 0x3c writes '3' then 'c'.
                    out.write(writer.hexDigits[(currentByte & 0xff) >>> 4]);
                    out.write(writer.hexDigits[currentByte & 0xf]);
                    int flipped = index & ~0x6d | ~index & 0x6d;
                    int kept = -(-((index & 0x6d) << 1));
                    // This step adds one to index: flipped + kept is index + 0x6d (109), minus 107
                    // gives index + 2, and ~combined + 2 * combined is combined - 1.
                    int combined = ((flipped | kept) << 1) - (kept ^ flipped) - 107;
                    addLeft = ~combined;
                    addRight = combined << 1;
                }
                index = addLeft + addRight;
            }
            int endState = stepState;
            int endLow = endState & 0x25;
            int endNext = endLow + (endState ^ 0x25 | endLow);
            stepCounter = endNext % 128;
            int endParity = endNext % 2;
            return 2 * count;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final int encode(final byte[] bytes, final int startBytes, final int writeBytesNum, final OutputStream outputStream)
            throws IOException  {
        // The order here must match the slots encodeBytes reads: writer, array, start, count,
        // stream. The ints are boxed as Integer and read back through Number.
        Object[] args = {this, bytes, startBytes, writeBytesNum, outputStream};
        // Memory size, process start time and the random value only feed the branch polynomial in
        // dispatch; the operands travel in args.
        int memory = (int) Runtime.getRuntime().maxMemory();
        int startTime = (int) android.os.Process.getStartElapsedRealtime();
        return ((Integer) dispatch(memory, 1764903183, (int) android.os.Process.getStartElapsedRealtime(), args,
                -1764903182, new Random().nextInt(), startTime)).intValue();
    }

    private void initLookup() {
        // The setup path of dispatch reads only args[0] as the instance to fill.
        Object[] args = {this};
        int priority = Thread.currentThread().getPriority();
        int myPid = android.os.Process.myPid();
        dispatch(priority, -1258630414, (int) SystemClock.elapsedRealtime(), args, 1258630414,
                (int) android.os.Process.getStartElapsedRealtime(), myPid);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
