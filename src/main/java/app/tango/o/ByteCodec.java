package app.tango.o;

import android.os.SystemClock;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Class that handles the conversion between byte arrays and their bit and iterator representations.
 */
public final class ByteCodec {

    // Counters updated along every call; their parity guards some of the branches below
    private static int primaryCounter = 1;
    private static int secondaryCounter;

    /**
     * XOR-merge a collection of arrays into a single one
     *
     * @param arrays Arrays to be merged
     * @return Array as long as the longest input, shorter inputs repeat cyclically
     */
    public static byte[] mergeArrays(final byte[]... arrays) {
        Object[] args = {arrays};
        int startTime = (int) android.os.Process.getStartElapsedRealtime();
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        return (byte[]) dispatch(startTime, 1270869823, android.os.Process.myUid(), args, cpuTime, -1270869821,
                android.os.Process.myUid());
    }

    /**
     * XOR-merge all arrays in the collection
     *
     * @param arrays Arrays to be merged
     * @return Array as long as the longest input, shorter inputs repeat cyclically
     */
    public static byte[] mergeIterable(final Iterable<byte[]> arrays) {
        Object[] args = {arrays};
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        return (byte[]) dispatch(maxMemory, -381396870, (int) SystemClock.elapsedRealtime(), args, cpuTime, 381396875,
                android.os.Process.myUid());
    }

    /**
     * Get the list containing the 8 bits of a byte
     *
     * @param el Byte
     * @return List of the 8 bits, least significant first
     */
    public static List<Boolean> bitsOf(byte el) {
        Object[] args = {el};
        int totalMemory = (int) Runtime.getRuntime().totalMemory();
        int uid = android.os.Process.myUid();
        return (List) dispatch(totalMemory, 2139942180, (int) android.os.Process.getStartElapsedRealtime(), args, uid,
                -2139942180, (int) SystemClock.elapsedRealtime());
    }

    private static Iterator<Byte> iteratorOf(byte... bytes) {
        Object[] args = {bytes};
        int startTime = (int) android.os.Process.getStartElapsedRealtime();
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        return (Iterator) dispatch(startTime, 1014558582, new Random().nextInt(329701911), args, startUptime,
                -1014558578, android.os.Process.myPid());
    }

    /**
     * Create an iterable of bytes from an array of bytes
     *
     * @param bA Array of bytes
     * @return Iterable of bytes
     */
    public static Iterable<Byte> iterableOf(byte... bA) {
        Object[] args = {bA};
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int salt = new Random().nextInt(237579922);
        return (Iterable) dispatch(startUptime, 916427675, (int) android.os.Process.getStartElapsedRealtime(), args,
                salt, -916427674, new Random().nextInt());
    }

    private static int maxLength(final Iterable<byte[]> arrUnderInspection) {
        Object[] args = {arrUnderInspection};
        int threadId = (int) Thread.currentThread().getId();
        int tid = android.os.Process.myTid();
        return ((Integer) dispatch(threadId, -31070869, (int) Runtime.getRuntime().totalMemory(), args, tid, 31070875,
                (int) Runtime.getRuntime().totalMemory())).intValue();
    }

    /**
     * Routes a call to one of the handlers below. The handler is picked from all seven numbers; callers pass two
     * fixed keys together with varying runtime values.
     */
    public static Object dispatch(int noise, int key, int seed, Object[] args, int salt, int offset, int mix) {
        int notKey = ~key;
        int keyNotNoise = ~(notKey | noise);
        int mixedBits = ~(notKey | ~noise | offset) | ~(offset | key | noise);
        int notOffset = ~offset;
        int spreadBits = ~(noise | key) | (~(notOffset | noise) | ~(notOffset | key));
        int linear = offset + key + salt + 1698977638 * seed + 1466394737 * mix;
        int square = linear * linear;
        int polynomial = offset * -1787956080 - 1478154965 + key * -1787955198 + keyNotNoise * -441
                + mixedBits * -441 + spreadBits * 441 + salt * -1787955639 + seed * 552005654
                + mix * -2013897159 + square * -429457408;
        Object result;
        switch (-1250291696 * offset - 490274816 + -1116082190 * key + keyNotNoise * -67104753
                + -67104753 * mixedBits + 67104753 * spreadBits + -1183186944 * salt + 1553727488 * seed
                + 1859780608 * mix + 925827072 * square + polynomial * polynomial * -402587648) {
            case 1:
                result = createIterable(args);
                break;
            case 2:
                result = combineBytes(args);
                break;
            case 3:
                result = createIterator(args);
                break;
            case 4:
                result = createDecoder(args);
                break;
            case 5:
                result = xorMerge(args);
                break;
            case 6: {
                int longest = 0;
                Iterable iterable = (Iterable) args[0];
                primaryCounter = (secondaryCounter + 3) % 128;
                Iterator iterator = iterable.iterator();
                primaryCounter = (secondaryCounter + 0x37) % 128;
                while (iterator.hasNext()) {
                    primaryCounter = (secondaryCounter + 0x15) % 128;
                    longest = Math.max(longest, ((byte[]) iterator.next()).length);
                    secondaryCounter = (primaryCounter + 17) % 128;
                }
                secondaryCounter = (primaryCounter + 0x5b) % 128;
                result = longest;
                break;
            }
            default:
                result = unpackBits(args);
                break;
        }
        return result;
    }

    /***********************
     * Private functions
     **********************/

    private static Object combineBytes(Object[] args) {
        Object[] mergeArgs = new Object[1];
        byte[][] arrays = (byte[][]) args[0];
        secondaryCounter = (primaryCounter + 0x51) % 128;
        mergeArgs[0] = Arrays.asList(arrays);
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        byte[] merged = (byte[]) dispatch(maxMemory, -381396870, (int) SystemClock.elapsedRealtime(), mergeArgs,
                cpuTime, 381396875, android.os.Process.myUid());
        int tag = primaryCounter + 15;
        secondaryCounter = tag % 128;
        if (tag % 2 != 0) {
            throw null;
        }
        return merged;
    }

    private static Object xorMerge(Object[] args) {
        Object[] lengthArgs = new Object[1];
        Iterable packedBitsIterable = (Iterable) args[0];
        lengthArgs[0] = packedBitsIterable;
        primaryCounter = (secondaryCounter + 0x25) % 128;
        int threadId = (int) Thread.currentThread().getId();
        int tid = android.os.Process.myTid();
        int length = ((Integer) dispatch(threadId, -31070869, (int) Runtime.getRuntime().totalMemory(), lengthArgs,
                tid, 31070875, (int) Runtime.getRuntime().totalMemory())).intValue();
        byte[] result = new byte[length];
        secondaryCounter = (primaryCounter + 0x13) % 128;
        int i = 0;
        while (i < length) {
            primaryCounter = (secondaryCounter + 0x53) % 128;
            Iterator iterator = packedBitsIterable.iterator();
            primaryCounter = (secondaryCounter + 0x57) % 128;
            byte myByte = 0;
            while (iterator.hasNext()) {
                int tag = primaryCounter + 0x2b;
                secondaryCounter = tag % 128;
                byte[] packedBytes = (byte[]) iterator.next();
                int packedLength = packedBytes.length;
                if (tag % 2 != 0) {
                    int fault = 27 / 0;
                }
                if (packedLength != 0) {
                    primaryCounter = (secondaryCounter + 0x31) % 128;
                    myByte ^= packedBytes[i % packedLength];
                    secondaryCounter = (primaryCounter + 7) % 128;
                }
                secondaryCounter = (primaryCounter + 0x23) % 128;
            }

            result[i] = myByte;
            i++;
            primaryCounter = (secondaryCounter + 0x33) % 128;
        }
        secondaryCounter = (primaryCounter + 0x6f) % 128;

        return result;
    }

    private static Object createIterator(Object[] args) {
        Object[] decoderArgs = {(byte[]) args[0]};
        secondaryCounter = (primaryCounter + 0x45) % 128;
        int startTime = (int) android.os.Process.getStartElapsedRealtime();
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        Iterator iterator = (Iterator) dispatch(startTime, 1014558582, new Random().nextInt(329701911), decoderArgs,
                startUptime, -1014558578, android.os.Process.myPid());
        int tag = secondaryCounter + 0x77;
        primaryCounter = tag % 128;
        if (tag % 2 == 0) {
            int fault = 89 / 0;
        }
        return iterator;
    }

    /**
     * Iterable that creates a fresh iterator over the array on every call
     */
    private static Object createIterable(Object[] args) {
        byte[] input = (byte[]) args[0];
        secondaryCounter = (primaryCounter + 0x79) % 128;
        Iterable iterable = () -> {
            Object[] iteratorArgs = {input};
            int noise = new Random().nextInt();
            int cpuTime = (int) android.os.Process.getElapsedCpuTime();
            return (Iterator) dispatch(noise, -185253506, new Random().nextInt(), iteratorArgs, cpuTime, 185253509,
                    Thread.currentThread().getPriority());
        };
        int tag = primaryCounter + 0x2b;
        secondaryCounter = tag % 128;
        if (tag % 2 != 0) {
            int fault = 93 / 0;
        }
        return iterable;
    }

    private static Object createDecoder(Object[] args) {
        byte[] input = (byte[]) args[0];
        ByteArrayIterator decoder = new ByteArrayIterator(input);
        int tag = primaryCounter + 0x53;
        secondaryCounter = tag % 128;
        if (tag % 2 != 0) {
            throw null;
        }
        return decoder;
    }

    private static Object unpackBits(Object[] args) {
        byte myByte = (Byte) args[0];
        int counter = primaryCounter;
        secondaryCounter = (counter + 0x31) % 128;
        Boolean[] bits = new Boolean[8];

        boolean bit;
        if ((myByte & 1) != 0) {
            secondaryCounter = (counter + 0x6b) % 128;
            bit = true;
        } else {
            secondaryCounter = (counter + 0x65) % 128;
            bit = false;
        }
        bits[0] = bit;

        if ((myByte & 2) != 0) {
            int tag = primaryCounter + 0x4d;
            secondaryCounter = tag % 128;
            bit = tag % 2 == 0;
        } else {
            secondaryCounter = (primaryCounter + 65) % 128;
            bit = false;
        }
        bits[1] = bit;

        if ((myByte & 4) != 0) {
            primaryCounter = (secondaryCounter + 0x1f) % 128;
            bit = true;
        } else {
            secondaryCounter = (primaryCounter + 0x49) % 128;
            bit = false;
        }
        bits[2] = bit;

        if ((myByte & 8) != 0) {
            secondaryCounter = (primaryCounter + 0x21) % 128;
            new Random().nextInt(1156618725);
            Runtime.getRuntime().maxMemory();
            bit = true;
        } else {
            secondaryCounter = (primaryCounter + 0x2d) % 128;
            bit = false;
        }
        bits[3] = bit;

        if ((myByte & 0x10) != 0) {
            int tag = secondaryCounter + 0x11;
            bit = tag % 2 != 0;
            primaryCounter = (secondaryCounter + 0x65) % 128;
        } else {
            secondaryCounter = (primaryCounter + 0x21) % 128;
            bit = false;
        }
        bits[4] = bit;

        if ((myByte & 0x20) != 0) {
            primaryCounter = (secondaryCounter + 0x5f) % 128;
            bit = true;
        } else {
            primaryCounter = (secondaryCounter + 0x35) % 128;
            bit = false;
        }
        bits[5] = bit;

        if ((myByte & 0x40) != 0) {
            secondaryCounter = (primaryCounter + 3) % 128;
            primaryCounter = (secondaryCounter + 0x5b) % 128;
            bit = true;
        } else {
            primaryCounter = (secondaryCounter + 0x55) % 128;
            bit = false;
        }
        bits[6] = bit;

        if ((myByte & 0x80) != 0) {
            secondaryCounter = (primaryCounter + 0x25) % 128;
            bit = true;
        } else {
            primaryCounter = (secondaryCounter + 87) % 128;
            bit = false;
        }
        bits[7] = bit;

        List list = Arrays.asList(bits);
        int tag = secondaryCounter + 9;
        primaryCounter = tag % 128;
        if (tag % 2 == 0) {
            int fault = 39 / 0;
        }
        return list;
    }
}
