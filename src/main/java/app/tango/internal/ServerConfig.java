/*
 * Holds a ContextSource and an EncoderConfig as a fixed pair and gives the pair value-style
 * hashCode and equals. Both methods pack their operands into an Object array and call dispatch
 * with two constant selectors and four values read from the running thread or process. dispatch
 * evaluates a polynomial of all six ints and either returns the sum of the two fields' hashes or
 * hands the array to compareObjects. Along the way the code rewrites two static counters, kept in
 * 0..127 by modulo, so the counters are shared by every instance and every call.
 */
package app.tango.internal;

import java.util.Random;

public final class ServerConfig {
    private static int secondaryCounter;
    /**
     * Starts at 1, so the first hash call sets secondaryCounter to 1 + 83 = 84 and then this
     * counter to 85.
     */
    private static int primaryCounter = 1;
    public final ContextSource contextSource;
    public final EncoderConfig encoderConfig;

    // Opaque arithmetic over the arguments selects either the hash or the equality computation.
    public static Object dispatch(int selector, int firstNoise, int secondNoise, int thirdNoise, int fourthNoise,
            Object[] args, int selectorPair) {
        // The return type depends on the branch: an Integer when the polynomial below differs from
        // 1, and a Boolean otherwise. hashCode and equals cast the result to those types, so each
        // caller's constant selectors must steer the condition to its own branch.
        int notSelector = ~selector;
        int notPair = ~selectorPair;
        int bothSet = ~(notSelector | notPair);
        int firstMask = ~(notSelector | firstNoise) | bothSet | ~(notPair | firstNoise);
        int notFirst = ~firstNoise;
        int secondMask = ~(notFirst | notPair | selector) | ~(notSelector | notFirst | selectorPair);
        // All of this arithmetic wraps modulo 2^32, so the products are only meaningful as int
        // values.
        int linear = selector + selectorPair + fourthNoise + -195996979 * thirdNoise + -904719387 * secondNoise;
        int linearSquared = linear * linear;
        int hashTerm = selector * 1590984816 + 1398186415 + selectorPair * 1590984816 + firstMask * 737
                + bothSet * 737 + secondMask * 737 + fourthNoise * 1590985553 + thirdNoise * -1025631779
                + secondNoise * 1121679989 + linearSquared * 622657536;
        Object result;
        if (selector * 1886715248 + 940376064 + 1886715248 * selectorPair + firstMask * -42925423
                + bothSet * -42925423 + -42925423 * secondMask + 1843789824 * fourthNoise
                + -1389494272 * thirdNoise + 1623064576 * secondNoise + 1510801408 * linearSquared
                + hashTerm * hashTerm * -1928134656 != 1) {
            // Only args[0] is read on this branch; it is the instance whose hash is computed.
            ServerConfig binding = (ServerConfig) args[0];
            int counter = ServerConfig.primaryCounter;
            int carry = counter & 0x53;
            // (c | 0x53) & ~(c & 0x53) is c ^ 0x53, and adding the doubled carry gives plain c +
            // 83; with primaryCounter at 1 this is 84.
            int sum = ((counter | 0x53) & ~carry) + (carry << 1);
            ServerConfig.secondaryCounter = sum % 128;
            int sumParity = sum % 2;
            // Both fields must be non-null here, or these hashCode calls throw
            // NullPointerException; the double negation on the next line leaves the value
            // unchanged.
            int typeHash = binding.contextSource.hashCode() * 31;
            int targetHash = -(-binding.encoderConfig.hashCode());
            int common = typeHash & targetHash;
            int combined = targetHash ^ typeHash | common;
            int secondary = ServerConfig.secondaryCounter;
            int low = secondary & 1;
            // For any non-negative value this yields secondary + 1: an even value gives 0 + (s |
            // 1), and an odd one gives 1 + s.
            int next = low + (1 ^ secondary | low);
            ServerConfig.primaryCounter = next % 128;
            int nextParity = next % 2;
            // common ^ combined equals a ^ b, and combined & common equals a & b, so the sum is a
            // + b. That is 31 times the contextSource hash plus the encoderConfig hash; for
            // example, hashes 2 and 5 give 62 + 5 = 67, whatever the counters hold.
            result = (common ^ combined) + ((combined & common) << 1);
        } else {
            result = compareObjects(args);
        }
        return result;
    }

    public ServerConfig(ContextSource contextSource, EncoderConfig encoderConfig) {
        this.contextSource = contextSource;
        this.encoderConfig = encoderConfig;
    }

    /**
     * Reads args[0] as this pair and args[1] as the object to compare. The same reference gives
     * true, while null or a different runtime class gives false. Otherwise the fields are compared
     * with their own equals.
     */
    private static Object compareObjects(Object[] args) {
        ServerConfig binding = (ServerConfig) args[0];
        boolean result = true;
        Object other = args[1];
        int counter = ServerConfig.primaryCounter;
        int carry = counter & 0x65;
        int merged = -(-(counter ^ 0x65 | carry));
        // merged is counter | 0x65, and 2(c | d) - (c ^ d) equals c + d, so sum is counter + 101.
        int sum = ((carry | merged) << 1) - (carry ^ merged);
        int wrapped = sum % 128;
        secondaryCounter = wrapped;
        if (sum % 2 != 0) {
            throw null;
        }
        if (binding == other) {
            int sameCarry = wrapped & 0x73;
            int sameMerged = -(-(wrapped ^ 0x73 | sameCarry));
            int sameSum = (sameCarry & sameMerged) + (sameCarry | sameMerged);
            ServerConfig.primaryCounter = sameSum % 128;
            if (sameSum % 2 == 0) {
                throw null;
            }
            return true;
        }
        if (other != null) {
            int toggled = counter & ~0x5d | ~counter & 0x5d;
            int shifted = (counter & 0x5d) << 1;
            int checkSum = (toggled & shifted) + (shifted | toggled);
            secondaryCounter = checkSum % 128;
            int checkParity = checkSum % 2;
            // An exact class match is used rather than instanceof; since the class is final, this
            // rules out only objects of other types.
            if (binding.getClass() == other.getClass()) {
                ServerConfig otherBinding = (ServerConfig) other;
                if (binding.contextSource.equals(otherBinding.contextSource)) {
                    // When the contextSource values match, the outcome rests only on encoderConfig
                    // equality.
                    boolean equals = binding.encoderConfig.equals(otherBinding.encoderConfig);
                    int current = ServerConfig.primaryCounter;
                    int equalCarry = current & 0x4f;
                    int equalSum = equalCarry + (current ^ 0x4f | equalCarry);
                    secondaryCounter = equalSum % 128;
                    int equalParity = equalSum % 2;
                    return equals;
                }
                int current = ServerConfig.primaryCounter;
                int firstSum = ((current | 0x55) << 1) - (current ^ 0x55);
                secondaryCounter = firstSum % 128;
                if (firstSum % 2 == 0) {
                    result = false;
                }
                int combined = current | 0x71;
                int secondSum = (combined << 1) - (~(current & 0x71) & combined);
                secondaryCounter = secondSum % 128;
                if (secondSum % 2 != 0) {
                    int fault = 25 / 0;
                    return result;
                }
                return result;
            }
        }
        // Reached when other is null or of another class; it returns false after moving
        // primaryCounter to secondaryCounter + 21, modulo 128.
        int finalSum = secondaryCounter + 21;
        ServerConfig.primaryCounter = finalSum % 128;
        int finalParity = finalSum % 2;
        return false;
    }

    @Override
    public final int hashCode() {
        // A single-element array, because the hash branch reads only args[0].
        Object[] args = {this};
        // Priority, start uptime, thread id and a fresh random int vary between calls, but they
        // enter only the selector polynomial and never the returned hash sum.
        int priority = Thread.currentThread().getPriority();
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int threadId = (int) Thread.currentThread().getId();
        return ((Integer) dispatch(1264390577, priority, new Random().nextInt(), threadId, startUptime, args,
                -1264390577)).intValue();
    }

    @Override
    public final boolean equals(Object o) {
        // Two elements, in the order compareObjects reads them: this first, then the compared
        // object.
        Object[] args = {this, o};
        // Thread.activeCount() is sampled four times, and the samples are passed to dispatch in a
        // shuffled order.
        int activeCount = Thread.activeCount();
        int laterCount = Thread.activeCount();
        int lastCount = Thread.activeCount();
        return (Boolean) dispatch(1908192469, activeCount, Thread.activeCount(), lastCount,
                laterCount, args, -1908192468);
    }
}
