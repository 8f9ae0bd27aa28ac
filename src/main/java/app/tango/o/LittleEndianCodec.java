/*
 * Packs ints into bytes and back in little-endian order, four bytes per int with the lowest byte
 * first. Each public method boxes its arguments into an Object array and calls dispatch with a
 * pair of constants and several thread, process or memory readings. dispatch folds these seven
 * ints into an opcode and runs one branch. The array branches loop by calling dispatch again with
 * exactly the arguments decodeInt or encodeInt would pass, so each element takes the same path as
 * a single-int call. The static token and state fields are read and rewritten on every path, so
 * all callers share them.
 */
package app.tango.o;

import android.os.SystemClock;

import java.util.Random;

// Little-endian packing between ints and bytes. Every operation is routed
// through an opaque opcode dispatcher padded with junk arithmetic.
public abstract class LittleEndianCodec {

    // Junk state stepped by the opaque predicates.
    private static int token = 1;
    /**
     * Holds a step value reduced with Java's %, which keeps the sign, so it lies between -127 and
     * 127; token is kept the same way, and the two fields are stepped alternately to pick
     * parity-dependent paths in dispatch.
     */
    private static int state;

    /**
     * Returns nothing, and the result of dispatch is dropped; the element loop inside dispatch
     * does the walk over values and output.
     */
    public static void encodeInts(int[] values, byte[] output, int offset) {
        // The order matters: the int-array branch of dispatch casts args[0] to int[], args[1] to
        // byte[] and reads args[2] through Number.
        Object[] args = {values, output, offset};
        int threadId = (int) Thread.currentThread().getId();
        // Only the first and fourth arguments are constants; the rest come from the current thread
        // and a fresh Random, and they enter the opcode through the linear and squared terms.
        dispatch(-106450188, Thread.currentThread().getPriority(), args, 106450189, threadId,
                (int) Thread.currentThread().getId(), new Random().nextInt(1465963424));
    }

    /**
     * Writes the four bytes of value at offset through offset + 3, lowest byte first.
     */
    public static void encodeInt(int value, byte[] output, int offset) {
        Object[] args = {value, output, offset};
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        dispatch(334969934, (int) Thread.currentThread().getId(), args, -334969934, startUptime,
                (int) Runtime.getRuntime().freeMemory(), Thread.activeCount());
    }

    /**
     * Builds a new int array from input starting at offset; the branch that reads args as {byte[],
     * Number} and returns an int[] fills it element by element.
     */
    public static int[] decodeInts(byte[] input, int offset) {
        Object[] args = {input, offset};
        int myPid = android.os.Process.myPid();
        return (int[]) dispatch(-508744355, (int) SystemClock.uptimeMillis(), args, 508744359, myPid,
                (int) android.os.Process.getElapsedCpuTime(), (int) android.os.Process.getStartElapsedRealtime());
    }

    /**
     * Reads count ints into output; the branch with five args places element i at
     * output[outputOffset + i] and moves the input offset forward 4 bytes per element, so count <=
     * 0 writes nothing.
     */
    public static void decodeIntsInto(byte[] input, int inputOffset, int[] output, int outputOffset, int count) {
        Object[] args = {input, inputOffset, output, outputOffset, count};
        int priority = Thread.currentThread().getPriority();
        dispatch(-419307366, (int) SystemClock.uptimeMillis(), args, 419307369, priority,
                (int) Runtime.getRuntime().freeMemory(), (int) android.os.Process.getStartUptimeMillis());
    }

    /**
     * Returns input[offset] | input[offset+1] << 8 | input[offset+2] << 16 | input[offset+3] << 24
     * with each byte taken unsigned; for example bytes 0x78, 0x56, 0x34, 0x12 give 0x12345678.
     */
    public static int decodeInt(byte[] input, int offset) {
        Object[] args = {input, offset};
        int uptime = (int) SystemClock.uptimeMillis();
        return ((Integer) dispatch(-1441953732, (int) Runtime.getRuntime().freeMemory(), args, 1441953734, uptime,
                (int) android.os.Process.getElapsedCpuTime(), (int) Thread.currentThread().getId())).intValue();
    }

    // Computes an opcode from the integer arguments and runs the matching
    // packing operation on the values in args.
    public static Object dispatch(int selector, int firstNoise, Object[] args, int selectorComplement, int secondNoise,
                                  int thirdNoise, int fourthNoise) {
        // The complements and the term* values below are bitwise mixes of the selector pair and
        // secondNoise; they feed the mixed and opcode sums.
        int notComplement = ~selectorComplement;
        int notSecond = ~secondNoise;
        int complementOrSelector = notComplement | selector;
        int termOr = ~(notComplement | notSecond) | ~complementOrSelector | ~(notSecond | selector);
        int termNor = ~(selector | secondNoise) | ~(notComplement | secondNoise);
        int termSpan = complementOrSelector | notSecond;
        // All products and sums here wrap modulo 2^32 as ordinary int arithmetic, so overflow is
        // part of the result and not an error.
        int linear = selector + selectorComplement + firstNoise + 988256597 * thirdNoise + -695401848 * fourthNoise;
        int linearSquared = linear * linear;
        int mixed = -1367684995 * selector + 376186498 + selectorComplement * -1367684423 + termOr * -286 + termNor * -286
                + termSpan * 286 + -1367684709 * firstNoise + 1512018807 * thirdNoise + 1127043160 * fourthNoise
                + linearSquared * -418185216;
        int opcode = -880163897 * selector - 1270611968 + -1462879173 * selectorComplement + termOr * 291357638
                + 291357638 * termNor + -291357638 * termSpan + -1171521536 * firstNoise + 479985664 * thirdNoise
                + 1063256064 * fourthNoise + 1273561088 * linearSquared + mixed * mixed * 1903099904;
        // Stays null on the int-array write path, the read-into-array path and the storeInt path,
        // which all return null.
        Object result = null;
        int index = 0;
        // Opcode 1 packs an int array, 2 reads one int, 3 reads into a caller array, 4 reads into
        // a new array, and any other value falls through to storeInt.
        if (opcode != 1) {
            if (opcode != 2) {
                if (opcode == 3) {
                    byte[] input = (byte[]) args[0];
                    int offset = ((Number) args[1]).intValue();
                    int[] output = (int[]) args[2];
                    int outputOffset = ((Number) args[3]).intValue();
                    int count = ((Number) args[4]).intValue();
                    // The token and state updates in this branch never touch input or output; they
                    // only move the shared fields.
                    int currentToken = token;
                    int tokenAnd = currentToken & 0x35;
                    int stepped = ((currentToken ^ 0x35 | tokenAnd) << 1) - (~tokenAnd & (currentToken | 0x35));
                    state = stepped % 128;
                    int parity = stepped % 2;
                    int loopAnd = currentToken & 0x77;
                    int loopOr = -(-(currentToken | 0x77));
                    while (true) {
                        int loopStep = loopAnd - ~loopOr - 1;
                        state = loopStep % 128;
                        int loopParity = loopStep % 2;
                        // The loop runs while index < count, and index grows by exactly one per
                        // pass.
                        if (index >= count) {
                            break;
                        }
                        int currentState = state;
                        int stateXor = currentState ^ 0x17;
                        int stateStep = ((currentState & 0x17 | stateXor) << 1) - ~-stateXor - 1;
                        token = stateStep % 128;
                        int stateParity = stateStep % 2;
                        // indexXor plus indexCarry is the usual xor-plus-carry sum, so the target
                        // slot is outputOffset + index; for outputOffset 2 and index 3 this writes
                        // output[5].
                        int negatedIndex = -(-index);
                        int indexXor = outputOffset ^ negatedIndex;
                        int indexCarry = -(-((negatedIndex & outputOffset) << 1));
                        Object[] readArgs = {input, offset};
                        int uptime = (int) SystemClock.uptimeMillis();
                        // Reuses decodeInt's arguments, so each element is read by the single-int
                        // branch.
                        output[(indexXor & indexCarry) + (indexCarry | indexXor)] = ((Integer) dispatch(-1441953732,
                                (int) Runtime.getRuntime().freeMemory(), readArgs, 1441953734, uptime,
                                (int) android.os.Process.getElapsedCpuTime(), (int) Thread.currentThread().getId()))
                                .intValue();
                        // Net effect of these three lines is offset + 4: adding 53 and then the
                        // masked rewrite subtracts 49, so 8 becomes 61 and then 12.
                        offset += 53;
                        int offsetMasked = offset & ~0x30;
                        offset = offsetMasked - ~(offset ^ 0xffffffcf | offsetMasked) - 1;
                        // Xor plus shifted carry gives index + 2, minus 1 gives index + 1; for
                        // index 5 this is 7 + 0 - 1 = 6.
                        index = (index ^ 2) + ((index & 2) << 1) - 1;
                        int latestToken = token;
                        loopAnd = latestToken & 0x55;
                        loopOr = latestToken | 0x55;
                    }
                    // Runs once after the loop to step token from the last state value.
                    int finalState = state;
                    int finalAnd = finalState & 0x33;
                    int finalStep = finalAnd - ~-(-(finalState ^ 0x33 | finalAnd)) - 1;
                    token = finalStep % 128;
                    int finalParity = finalStep % 2;
                    return result;
                }
                // Every opcode outside 1 to 4, including negative ones, reaches storeInt, which
                // expects {Number, byte[], Number}.
                if (opcode != 4) {
                    result = storeInt(args);
                } else {
                    // Reads a fresh int array from input, one int per slot, starting at offset.
                    byte[] input = (byte[]) args[0];
                    int offset = ((Number) args[1]).intValue();
                    int currentState = state;
                    int stepped = (currentState ^ 0x53) + ((currentState & 0x53) << 1);
                    int nextToken = stepped % 128;
                    token = nextToken;
                    int[] values;
                    int position;
                    // The parity of the stepped state picks both the array length and the first
                    // slot filled, so the result's size depends on the shared fields and not on
                    // input.
                    if (stepped % 2 == 0) {
                        values = new int[123];
                        position = 1;
                    } else {
                        values = new int[8];
                        position = 0;
                    }
                    int tokenStep = ((nextToken | 0x1d) << 1) - (nextToken ^ 0x1d);
                    state = tokenStep % 128;
                    int tokenParity = tokenStep % 2;
                    // Fills slots until position reaches values.length.
                    while (position < values.length) {
                        int loopState = state;
                        int shiftedOr = (loopState | 0x35) << 1;
                        int negatedXor = -(~loopState & 0x35 | loopState & ~0x35);
                        int loopStep = (shiftedOr & negatedXor) + (negatedXor | shiftedOr);
                        token = loopStep % 128;
                        // Both paths read the int at offset through decodeInt's arguments; they
                        // differ in how position and offset move.
                        if (loopStep % 2 == 0) {
                            Object[] readArgs = {input, offset};
                            int uptime = (int) SystemClock.uptimeMillis();
                            values[position] = ((Integer) dispatch(-1441953732, (int) Runtime.getRuntime().freeMemory(),
                                    readArgs, 1441953734, uptime, (int) android.os.Process.getElapsedCpuTime(),
                                    (int) Thread.currentThread().getId())).intValue();
                            int shiftedPosition = (position ^ 0xfffffffb) + ((position & ~4) << 1);
                            position = ((shiftedPosition | 0x36) << 1) - (shiftedPosition ^ 0x36);
                            offset = (offset & 0x50) + (offset | 0x50);
                        } else {
                            Object[] readArgs = {input, offset};
                            int uptime = (int) SystemClock.uptimeMillis();
                            values[position] = ((Integer) dispatch(-1441953732, (int) Runtime.getRuntime().freeMemory(),
                                    readArgs, 1441953734, uptime, (int) android.os.Process.getElapsedCpuTime(),
                                    (int) Thread.currentThread().getId())).intValue();
                            // On this path offset grows by 28 and then loses 24, a net +4, and
                            // position grows by 1; for offset 0 the sum is 28, sumMasked 8,
                            // sumRest -4, so the next offset is 4.
                            int offsetAnd = offset & 0x1c;
                            int offsetOr = -(-(offset | 0x1c));
                            int offsetSum = (offsetAnd & offsetOr) + (offsetOr | offsetAnd);
                            int sumMasked = offsetSum & ~0x17;
                            int sumRest = -(-(offsetSum ^ 0xffffffe8 | sumMasked));
                            position = ((position | 1) << 1) - (position ^ 1);
                            offset = (sumMasked & sumRest) + (sumMasked | sumRest);
                        }
                        // This step only rewrites token and has no effect on values.
                        int afterState = state;
                        int afterOr = afterState | 0x59;
                        int afterStep = (afterOr << 1) - (~(afterState & 0x59) & afterOr);
                        token = afterStep % 128;
                        if (afterStep % 2 == 0) {
                            int one = 3 / 3;
                        }
                    }
                    // Steps state from the final token before values becomes the result.
                    int currentToken = token;
                    int closingStep = (currentToken & 0x27) + (currentToken | 0x27);
                    state = closingStep % 128;
                    int closingParity = closingStep % 2;
                    result = values;
                }
            } else {
                // Reads one int from input at offset and boxes it as an Integer result.
                byte[] input = (byte[]) args[0];
                int offset = ((Number) args[1]).intValue();
                int currentState = state;
                int stepped = currentState + 27;
                token = stepped % 128;
                int lowPart;
                int carryPart;
                // The parity of state + 27 chooses between the two assembly paths.
                if (stepped % 2 == 0) {
                    int firstMasked = input[offset] & 0x3233;
                    int offsetXor = offset ^ 0x39;
                    int secondIndex = ((0x39 & offset | offsetXor) << 1) - offsetXor;
                    int secondMasked = (input[secondIndex] & 0x486f) + 2;
                    int maskedAnd = firstMasked & secondMasked;
                    int maskedXor = (secondMasked | firstMasked) & ~maskedAnd;
                    int combined = maskedXor & maskedAnd | maskedXor ^ maskedAnd;
                    int indexFlip = secondIndex & ~0x70 | ~secondIndex & 0x70;
                    int indexCarry = (secondIndex & 0x70) << 1;
                    int shiftedIndex = (indexFlip ^ indexCarry) + ((indexCarry & indexFlip) << 1);
                    int shiftedXor = shiftedIndex ^ 0xffffffe4;
                    int thirdIndex = ((shiftedIndex & ~0x1b | shiftedXor) << 1) - shiftedXor;
                    int thirdScaled = (input[thirdIndex] & 0x4067) * 100;
                    int mergedThird = thirdScaled & combined | (~thirdScaled & combined | ~combined & thirdScaled);
                    int fourthBase = ((thirdIndex ^ 0x91 | thirdIndex & 0x91) << 1)
                            - (~thirdIndex & 0x91 | thirdIndex & ~0x91);
                    int fourthShifted = (fourthBase | 0xffffffe8) << 1;
                    int fourthNegated = -(fourthBase ^ 0xffffffe8);
                    int fourthByte = input[(fourthShifted ^ fourthNegated) + ((fourthNegated & fourthShifted) << 1)] >>> 41;
                    int mergedXor = ~fourthByte & mergedThird | ~mergedThird & fourthByte;
                    int mergedAnd = fourthByte & mergedThird;
                    lowPart = mergedXor ^ mergedAnd;
                    carryPart = mergedAnd & mergedXor;
                } else {
                    // The odd-parity path reads offset through offset + 3; for offset 10,
                    // offsetSum is -2 and secondIndex is -2 + 13 = 11.
                    int firstByte = input[offset] & 0xff;
                    int offsetSum = (offset & ~0xb) + (offset | 0xfffffff4);
                    int sumAnd = offsetSum & 0xd;
                    int sumXor = (offsetSum | 0xd) & ~sumAnd;
                    int sumCarry = -(-(sumAnd << 1));
                    int secondIndex = ((sumXor | sumCarry) << 1) - (sumCarry ^ sumXor);
                    int secondByte = (input[secondIndex] & 0xff) << 8;
                    // offset + 1 plus 24 gives offset + 25, and the masked sum subtracts 23, so
                    // thirdIndex is offset + 2.
                    int advanced = secondIndex + 24;
                    int thirdIndex = (advanced & ~0x16) + (advanced | 0xffffffe9);
                    // The first and second bytes occupy disjoint bits, so the xor here acts as an
                    // or.
                    int lowThree = ~firstByte & secondByte | ~secondByte & firstByte | (input[thirdIndex] & 0xff) << 16;
                    // indexSum is thirdIndex + 35, fourthBase subtracts 33, and ~fourthBase + 2 *
                    // fourthBase equals fourthBase - 1, so the high byte comes from offset + 3.
                    int indexAnd = thirdIndex & 0x23;
                    int indexOr = -(-(thirdIndex ^ 0x23 | indexAnd));
                    int indexSum = ((indexAnd | indexOr) << 1) - (indexOr ^ indexAnd);
                    int fourthBase = (indexSum ^ 0xffffffdf) + ((indexSum & ~0x20) << 1);
                    // The byte is sign-extended before the shift, but shifting by 24 leaves only
                    // its eight bits in the top of the int.
                    int highByte = input[~fourthBase + (fourthBase << 1)] << 24;
                    // mergedXor and mergedAnd never share bits, so lowPart is lowThree | highByte
                    // and carryPart is 0.
                    int mergedAnd = lowThree & highByte;
                    int mergedXor = (highByte | lowThree) & ~mergedAnd;
                    lowPart = mergedXor ^ mergedAnd;
                    carryPart = mergedXor & mergedAnd;
                }
                int value = carryPart | lowPart;
                // Steps token from the state value read at the start of this branch.
                int closingStep = (currentState & ~0x77 | ~currentState & 0x77) + ((currentState & 0x77) << 1);
                token = closingStep % 128;
                int closingParity = closingStep % 2;
                result = value;
            }
        } else {
            // Writes each element of values as four bytes, advancing through output from offset.
            int[] values = (int[]) args[0];
            byte[] output = (byte[]) args[1];
            int offset = ((Number) args[2]).intValue();
            int currentToken = token;
            int stepped = (0x39 & ~currentToken | currentToken & ~0x39) - ~((currentToken & 0x39) << 1) - 1;
            state = stepped % 128;
            int parity = stepped % 2;
            int secondStep = ((currentToken ^ 0x31 | currentToken & 0x31) << 1)
                    - (~currentToken & 0x31 | currentToken & ~0x31);
            state = secondStep % 128;
            int secondParity = secondStep % 2;
            // The parity of token + 37 picks the path for each element, and the write call in each
            // path reuses encodeInt's arguments.
            while (index < values.length) {
                int loopStep = token + 37;
                state = loopStep % 128;
                if (loopStep % 2 != 0) {
                    Object[] writeArgs = {values[index], output, offset};
                    int startUptime = (int) android.os.Process.getStartUptimeMillis();
                    dispatch(334969934, (int) Thread.currentThread().getId(), writeArgs, -334969934, startUptime,
                            (int) Runtime.getRuntime().freeMemory(), Thread.activeCount());
                    int offsetOr = offset | 0x6b;
                    int shiftedOr = offsetOr << 1;
                    int negated = -(offsetOr & ~(offset & 0x6b));
                    offset = ((shiftedOr | negated) << 1) - (negated ^ shiftedOr);
                    int indexAnd = index & 0xa5;
                    int indexOr = -(-(index ^ 0xa5 | indexAnd));
                    int indexSum = (indexAnd & indexOr) + (indexAnd | indexOr);
                    int sumMasked = indexSum & ~0x28;
                    int sumRest = indexSum ^ 0xffffffd7 | sumMasked;
                    index = (sumMasked ^ sumRest) + ((sumMasked & sumRest) << 1);
                    continue;
                }
                // On this path index moves by one and offset by four per element.
                Object[] writeArgs = {values[index], output, offset};
                int startUptime = (int) android.os.Process.getStartUptimeMillis();
                dispatch(334969934, (int) Thread.currentThread().getId(), writeArgs, -334969934, startUptime,
                        (int) Runtime.getRuntime().freeMemory(), Thread.activeCount());
                // (index | ~0x7e) doubled minus the xor equals index - 127, and adding 128 gives
                // index + 1; index 0 becomes 1.
                index = ((index | 0xffffff81) << 1) - (index ^ 0xffffff81) + 128;
                // Xor plus doubled and gives offset + 5, then minus 1 gives offset + 4.
                offset = (offset ^ 5) + ((offset & 5) << 1) - 1;
            }
            // Steps token once from the last state after all elements are written.
            int finalState = state;
            int finalAnd = finalState & 0x15;
            int shiftedFinal = (finalState ^ 0x15 | finalAnd) << 1;
            int negatedFinal = -((finalState | 0x15) & ~finalAnd);
            int finalStep = (shiftedFinal ^ negatedFinal) + ((negatedFinal & shiftedFinal) << 1);
            token = finalStep % 128;
            int finalParity = finalStep % 2;
        }
        return result;
    }

    // Writes one int little-endian into the byte array at the given offset.
    private static Object storeInt(Object[] args) {
        int value = ((Number) args[0]).intValue();
        byte[] output = (byte[]) args[1];
        int offset = ((Number) args[2]).intValue();
        int currentToken = token;
        // Updates state from token before any byte is written; it does not depend on value.
        int stepped = ((currentToken | 0x40) << 1) - (currentToken ^ 0x40) - 1;
        state = stepped % 128;
        int parity = stepped % 2;
        // The cast keeps the low eight bits, so the lowest byte goes first.
        output[offset] = (byte) value;
        // shifted is offset - 54, and the and/or sum adds 55, so secondIndex is offset + 1; for
        // offset 0 the and is 2, the or is -1, giving 1.
        int shifted = -2 - ~(offset - 53);
        int shiftedAnd = shifted & 0x37;
        int shiftedOr = -(-(shifted | 0x37));
        int secondIndex = (shiftedAnd & shiftedOr) + (shiftedOr | shiftedAnd);
        output[secondIndex] = (byte) (value >>> 8);
        int thirdIndex = secondIndex + 1;
        output[thirdIndex] = (byte) (value >>> 16);
        // fourthBase works out to thirdIndex - 19, fourthSum adds 21, and ~x + 2x is x - 1, so the
        // top byte lands at offset + 3.
        int fourthBase = ((thirdIndex ^ 0xffffffed | thirdIndex & ~0x12) << 1)
                - (thirdIndex & 0x12 | ~thirdIndex & ~0x12);
        int fourthSum = (fourthBase ^ 0x15) + ((fourthBase & 0x15) << 1);
        output[~fourthSum + (fourthSum << 1)] = (byte) (value >>> 24);
        // The closing step rewrites state from the token read at entry, not from value or output.
        int closingOr = (currentToken ^ 0x11 | currentToken & 0x11) << 1;
        int closingNegated = -(currentToken & ~0x11 | ~currentToken & 0x11);
        int closingStep = (closingOr ^ closingNegated) + ((closingOr & closingNegated) << 1);
        state = closingStep % 128;
        if (closingStep % 2 != 0) {
            throw null;
        }
        return null;
    }

}
