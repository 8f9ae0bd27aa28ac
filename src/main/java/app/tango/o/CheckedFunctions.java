/*
 * Calls a throwing Transformer on one input and returns its result, so callers need not declare
 * checked exceptions. Runtime exceptions from the call propagate as they are, and any other
 * exception is wrapped in a new RuntimeException. The static counters are read and rewritten on
 * each call and decide which branch the method takes.
 */
package app.tango.o;

public final class CheckedFunctions {
    /**
     * Shared by all calls and read at the start and end of applyFunction; it is not synchronized,
     * so concurrent calls may interleave their updates.
     */
    private static int branchState;
    private static int branchToggle = 1;

    // Applies the function, rethrowing runtime exceptions and wrapping checked ones.
    public static <F, T, E extends Exception> T applyFunction(Transformer<? super F, T, E> function, F input) {
        int state = CheckedFunctions.branchState;
        int i1 = state & 0xd;
        int i2 = ((state ^ 0xd | i1) << 1) - ((state | 0xd) & ~i1);
        branchToggle = i2 % 128;
        int i3 = i2 % 2;
        Object result;
        // The labeled blocks route control: break applied exits with a result, break unchecked
        // rethrows e unchanged, and break checked falls through to wrap e1.
        applied: {
            RuntimeException e;
            unchecked: {
                Exception e1;
                checked: {
                    try {
                        if (i3 != 0) {
                            result = function.apply(input);
                            break applied;
                        }
                        result = function.apply(input);
                    } catch (RuntimeException e2) {
                        e = e2;
                        break unchecked;
                    } catch (Exception e2) {
                        e1 = e2;
                        break checked;
                    }
                    try {
                        try {
                            int i4 = 90 / 0;
                            break applied;
                        } catch (RuntimeException e2) {
                            e = e2;
                            break unchecked;
                        } catch (Exception e2) {
                            e1 = e2;
                        }
                    } catch (Throwable e2) {
                        throw e2;
                    }
                }
                // The checked exception becomes the cause of the new RuntimeException, so its
                // stack trace is kept.
                throw new RuntimeException(e1);
            }
            throw e;
        }
        int state1 = CheckedFunctions.branchState;
        int i4 = state1 & 0x79;
        int i5 = state1 ^ 0x79 | i4;
        int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
        branchToggle = i6 % 128;
        if (i6 % 2 == 0) {
            throw null;
        }
        // The cast to T is unchecked at runtime; a wrong type only fails where the caller uses the
        // value.
        return (T) result;
    }
}
