package app.tango.o;

import app.tango.core.Attempt;

public final class AttemptUnwrapper {
    private static int stateA;
    private static int stateB = 1;

    AttemptUnwrapper() {
    }

    public static <T> T unwrap(Attempt<T, com.welrorel.protection.exceptions.ProtectionException> attempt)
            throws com.welrorel.protection.exceptions.NetworkFailureException,
            com.welrorel.protection.exceptions.InternalFailureException,
            com.welrorel.protection.exceptions.TokenTimeoutException {
        int current = stateA;
        int mixed = current ^ 0x73;
        int next = ((current & 0x73 | mixed) << 1) - ~-mixed - 1;
        stateB = next % 128;
        int parity = next % 2;
        T result;
        try {
            result = attempt.getOrThrow();
        } catch (com.welrorel.protection.exceptions.InternalFailureException | com.welrorel.protection.exceptions.NetworkFailureException | com.welrorel.protection.exceptions.TokenTimeoutException e) {
            throw e;
        } catch (com.welrorel.protection.exceptions.ProtectionException e2) {
            throw new com.welrorel.protection.exceptions.InternalFailureException(e2, e2.createdMillis, e2.lifetimeInMillis);
        }
        int current1 = stateA;
        int mixed1 = current1 & ~0x3b | ~current1 & 0x3b;
        int carry = (current1 & 0x3b) << 1;
        int next1 = ((mixed1 | carry) << 1) - (carry ^ mixed1);
        stateB = next1 % 128;
        int parity1 = next1 % 2;
        return result;
    }
}
