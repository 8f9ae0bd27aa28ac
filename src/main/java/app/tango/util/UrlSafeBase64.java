/*
 * Converts between byte arrays and text in the URL- and filename-safe Base64 alphabet of
 * java.util.Base64. encode and decode each wrap their argument in an array and pass it, with
 * runtime readings and a constant pair, to dispatch. dispatch calls encodeValue when its computed
 * opcode is 1, and decodeValue for any other value. Malformed text given to decoding surfaces as
 * WrappedException.
 */
package app.tango.util;

import android.os.SystemClock;
import app.tango.o.WrappedException;

import java.util.Base64;

public final class UrlSafeBase64 {
    // Counters stepped by every operation; their parity picks the branch taken.
    private static int primaryCounter;
    /**
     * Only encodeValue writes this counter, and both operations read it.
     */
    private static int secondaryCounter = 1;

    // Computes an operation code from the arguments and runs the matching operation.
    public static Object dispatch(int selector, int mix, int drift, Object[] args, int seed, int jitter, int selectorKey) {
        // By De Morgan, keyMask is (selectorKey & seed) | ~selector, and commonBits is seed with
        // the bits of selector and selectorKey cleared.
        int invertedSelector = ~selector;
        int invertedSeed = ~seed;
        int keyMask = ~(~selectorKey | invertedSeed) | invertedSelector;
        int crossMask = ~(seed | selectorKey) | ~(invertedSelector | invertedSeed);
        int commonBits = ~(invertedSeed | selector | selectorKey);
        int sum = selector + selectorKey + jitter + -194346734 * drift + 9035316 * mix;
        int sumSquared = sum * sum;
        int hash = selector * 1174986172 + 1294669563 + selectorKey * 1174986598 + keyMask * -213 + crossMask * 213
                + commonBits * 213 + jitter * 1174986385 + drift * -1060063438 + mix * 107475828 + sumSquared * 168099840;
        // The expression wraps on int overflow, and only the exact result 1 routes to encodeValue.
        return -787818500 * selector - 443744256 + -1492047866 * selectorKey + 352114683 * keyMask
                + crossMask * -352114683 + -352114683 * commonBits + -1139933184 * jitter + 1190920192 * drift
                + 1456996352 * mix + -1774911488 * sumSquared + hash * hash * 40566784 != 1
                ? decodeValue(args) : encodeValue(args);
    }

    private static Object encodeValue(Object[] args) {
        byte[] bytes = (byte[]) args[0];
        int counter = primaryCounter;
        int doubled = (counter ^ 0x1d | counter & 0x1d) << 1;
        int negated = -(~counter & 0x1d | counter & ~0x1d);
        // doubled ^ negated plus twice doubled & negated is their sum, 2(c | 0x1d) - (c ^ 0x1d),
        // which is c + 29; from 0, next is 29, which is odd, so encoding continues below.
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        secondaryCounter = next % 128;
        if (next % 2 == 0) {
            Base64.getUrlEncoder().encodeToString(bytes);
            throw null;
        }
        // The URL encoder keeps '=' padding, and a null array throws NullPointerException.
        String encoded = Base64.getUrlEncoder().encodeToString(bytes);
        // step reuses the secondaryCounter just written: 29 + 59 gives 88, which is even, so the
        // string is returned.
        int step = secondaryCounter + 59;
        primaryCounter = step % 128;
        if (step % 2 != 0) {
            int trap = 30 / 0;
        }
        return encoded;
    }

    private static Object decodeValue(Object[] args) {
        try {
            String text = (String) args[0];
            int counter = UrlSafeBase64.secondaryCounter;
            // 2(c | 0x60) - (c ^ 0x60) - 1 is c + 95; with secondaryCounter at its initial 1, next
            // is 96, which is even, so the decoding branch runs.
            int next = ((counter | 0x60) << 1) - (counter ^ 0x60) - 1;
            primaryCounter = next % 128;
            int parity = next % 2;
            byte[] decoded;
            try {
                if (parity == 0) {
                    // The URL decoder rejects characters outside its alphabet, such as '+' or '/',
                    // with IllegalArgumentException.
                    decoded = Base64.getUrlDecoder().decode(text);
                } else {
                    Base64.getUrlDecoder().decode(text);
                    throw null;
                }
            } catch (IllegalArgumentException e) {
                // Malformed text surfaces as WrappedException, the type that decode declares.
                throw new WrappedException(e);
            }
            // step is secondaryCounter + 39, which is 40 from the initial 1 and even, so the array
            // is returned.
            int step = UrlSafeBase64.secondaryCounter + 39;
            primaryCounter = step % 128;
            if (step % 2 != 0) {
                int trap = 29 / 0;
            }
            return decoded;
        } catch (Throwable thrown) {
            // Passes WrappedException and any other throwable on unchanged rather than wrapping it
            // again.
            throw rethrowUnchecked(thrown);
        }
    }

    public static byte[] decode(String str) throws WrappedException {
        Object[] args = {str};
        int elapsed = (int) SystemClock.elapsedRealtime();
        int threadId = (int) Thread.currentThread().getId();
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        // selector and selectorKey are negatives of each other, while elapsed time, thread id,
        // free memory and process start time vary per call.
        return (byte[]) dispatch(363715362, (int) Runtime.getRuntime().freeMemory(), startElapsed, args, elapsed, threadId,
                -363715362);
    }

    public static String encode(byte[] bArr) {
        Object[] args = {bArr};
        int myUid = android.os.Process.myUid();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
        // The max-memory reading fills both mix and jitter, and selectorKey is one more than the
        // negated selector.
        return (String) dispatch(663195851, (int) Runtime.getRuntime().maxMemory(), startElapsed, args, myUid, maxMemory,
                -663195850);
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails, and the original throwable
        // propagates as it is.
        throw (T) thrown;
    }
}
