/*
 * Hex-encodes byte arrays through a single entry point, dispatch, which reduces its integer
 * arguments to a route. Route 2 calls toHexString and any route other than 1 or 2 calls encodeHex.
 * Route 1 encodes the first length bytes by calling dispatch again, then turns the encoded bytes
 * into a String with ByteStrings.convert. The public encodeToString and the private helpers each
 * pass fixed selector and key pairs, so the route depends on those pairs and the other integers
 * they pass. encodeHex writes through one shared static HexWriter.
 */
package app.tango.protection;

import android.os.SystemClock;

import app.tango.internal.ByteSink;
import app.tango.internal.EncoderException;
import app.tango.o.HexWriter;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public final class HexEncoding {
    // Opaque counters; their parity guards branches that never run.
    private static int counterC;
    private static int counterD;
    private static int counterA;
    /**
     * One encoder instance shared by every encodeHex call.
     */
    private final static ByteSink hexEncoder;
    private static int counterB;

    static {
        counterB = 1;
        counterA = 1;
        hexEncoder = new HexWriter();
        int step = counterD + 75;
        counterB = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * The args layout depends on the route. Route 1 expects a byte array and a length, route 2 a
     * byte array, and the default route a byte array, an offset and a length.
     */
    public static Object dispatch(int seed, int selector, Object[] args, int seedHigh, int seedMid, int seedLow,
            int selectorKey) {
        // Opaque arithmetic that reduces to the number of the branch to run.
        int notKey = ~selectorKey;
        int notSelector = ~selector;
        int selectorOnly = ~(notSelector | selectorKey);
        int keyOnly = ~(notKey | selector);
        int mixOr = ~(~seed | notKey) | selectorOnly | keyOnly;
        int mixAnd = ~(notSelector | notKey | seed);
        int mixNot = ~(seed | notKey) | (selectorOnly | keyOnly);
        // Java int products overflow and wrap by definition, so the route is fixed for a given set
        // of inputs.
        int linear = selector + selectorKey + seedLow + 2052055731 * seedMid + 1687666023 * seedHigh;
        int linearSquared = linear * linear;
        int firstPass = selector * 1533266457 + 1248777597 + selectorKey * 1533266457 + mixOr * -800
                + mixAnd * -1200 + mixNot * 400 + seedLow * 1533266057 + seedMid * 706030027
                + seedHigh * 1023530015 + linearSquared * -2088042496;
        int route = selector * -1966771951 + 1000013824 + -1966771951 * selectorKey + -617538080 * mixOr
                + -926307120 * mixAnd + 308769040 * mixNot + 2019426304 * seedLow + 632946688 * seedMid
                + -741212160 * seedHigh + 2121465856 * linearSquared + firstPass * firstPass * 1434255360;
        Object result;
        if (route != 1) {
            result = route != 2 ? encodeHex(args) : toHexString(args);
        } else {
            Object[] encoded = new Object[1];
            Object[] encodeArgs = new Object[3];
            // Route 1 encodes only the first length bytes, starting at offset 0.
            encodeArgs[0] = (byte[]) args[0];
            int length = ((Number) args[1]).intValue();
            int current = counterC;
            int step = (current ^ 0x11) - ~-(-((current & 0x11) << 1)) - 1;
            counterA = step % 128;
            int parity = step % 2;
            encodeArgs[1] = 0;
            encodeArgs[2] = length;
            int totalMemory = (int) Runtime.getRuntime().totalMemory();
            int priority = Thread.currentThread().getPriority();
            int threadId = (int) Thread.currentThread().getId();
            // Recursive dispatch with the selector pair that transformBytes also uses, with the
            // three-element layout encodeHex reads.
            encoded[0] = (byte[]) dispatch(totalMemory, -17055492, encodeArgs,
                    (int) android.os.Process.getStartElapsedRealtime(), threadId, priority, 17055492);
            int tid = android.os.Process.myTid();
            int random = new Random().nextInt(914675642);
            int currentThreadId = (int) Thread.currentThread().getId();
            // The encoded bytes reach ByteStrings.convert wrapped in a one-element array, and the
            // result is returned as a String.
            result = (String) ByteStrings.convert(300499851, random, -300499850,
                    (int) android.os.Process.getStartUptimeMillis(), encoded, tid, currentThreadId);
            int counter = counterC;
            int masked = counter & 0x1d;
            int merged = -(-(counter ^ 0x1d | masked));
            int next = (masked & merged) + (merged | masked);
            counterA = next % 128;
            int nextParity = next % 2;
        }
        return result;
    }

    /**
     * Re-dispatches with the data and its full length, using the selector pair that
     * transformToString also uses.
     */
    private static Object toHexString(Object[] params) {
        Object[] params1 = new Object[2];
        byte[] data = (byte[]) params[0];
        int step = counterA + 69;
        counterC = step % 128;
        int parity = step % 2;
        int length = data.length;
        params1[0] = data;
        params1[1] = length;
        int totalMemory = (int) Runtime.getRuntime().totalMemory();
        int priority = Thread.currentThread().getPriority();
        int uptime = (int) SystemClock.uptimeMillis();
        String hex = (String) dispatch(totalMemory, 26040226, params1, new Random().nextInt(), uptime, priority,
                -26040225);
        int current = counterC;
        int next = (current & 0x27) + (current | 0x27);
        counterA = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return hex;
    }

    /**
     * The output is whatever the HexWriter writes for data[0, length) into the in-memory stream.
     */
    private static Object encodeHex(Object[] params) {
        byte[] data = (byte[]) params[0];
        ((Number) params[1]).intValue();
        int length = ((Number) params[2]).intValue();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            hexEncoder.encode(data, 0, length, byteArrayOutputStream);
        } catch (Exception exception) {
            // Any encoder exception becomes an EncoderException that keeps the original message
            // and cause.
            throw new EncoderException(
                    "exception encoding Hex string: " + exception.getMessage(), exception);
        }
        int step = counterA + 35;
        int counter = counterC = step % 128;
        int parity = step % 2;
        int nextStep = counter + 113;
        counterA = nextStep % 128;
        int nextParity = nextStep % 2;
        byte[] encoded = byteArrayOutputStream.toByteArray();
        int current = counterC;
        int masked = current & 0xd;
        int merged = -(-(current ^ 0xd | masked));
        int last = ((masked | merged) << 1) - (merged ^ masked);
        counterA = last % 128;
        if (last % 2 == 0) {
            throw null;
        }
        return encoded;
    }

    /**
     * Sends data, offset and length to dispatch with the same selector pair that route 1 uses
     * internally.
     */
    private static byte[] transformBytes(byte[] data, int offset, int length) {
        Object[] variant = {data, offset, length};
        int totalMemory = (int) Runtime.getRuntime().totalMemory();
        int priority = Thread.currentThread().getPriority();
        int threadId = (int) Thread.currentThread().getId();
        return (byte[]) dispatch(totalMemory, -17055492, variant,
                (int) android.os.Process.getStartElapsedRealtime(), threadId, priority, 17055492);
    }

    /**
     * Sends the bytes and a length to dispatch with the selector pair that toHexString also uses.
     */
    private static String transformToString(byte[] bytes, int length) {
        Object[] params = {bytes, length};
        int totalMemory = (int) Runtime.getRuntime().totalMemory();
        int priority = Thread.currentThread().getPriority();
        int uptime = (int) SystemClock.uptimeMillis();
        return (String) dispatch(totalMemory, 26040226, params, new Random().nextInt(), uptime, priority, -26040225);
    }

    /**
     * The public entry point wraps the whole array as the only argument and returns the String
     * that dispatch produces.
     */
    public static String encodeToString(byte[] data) {
        Object[] params = {data};
        int priority = Thread.currentThread().getPriority();
        int totalMemory = (int) Runtime.getRuntime().totalMemory();
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        return (String) dispatch(priority, 283878595, params, (int) android.os.Process.getStartElapsedRealtime(),
                cpuTime, totalMemory, -283878593);
    }
}
