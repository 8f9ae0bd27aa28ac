package app.tango.protection;

public final class Defaults {
    private static int stateB = 1;
    private static int stateA = 0;

    public static <T> T pick(T candidate, T fallback) {
        int current = stateA;
        int shared = current & 0x35;
        int diff = ~shared & (current | 0x35);
        int doubled = -(-(shared << 1));
        int next = (diff ^ doubled) + ((doubled & diff) << 1);
        int bucket = next % 128;
        stateB = bucket;
        if (next % 2 == 0) {
            throw null;
        }
        if (candidate != null) {
            int masked = bucket & 0x7d;
            int sum = masked - ~-(-(bucket ^ 0x7d | masked)) - 1;
            stateA = sum % 128;
            int parity = sum % 2;
            return candidate;
        }
        int masked = current & 0x65;
        int sum = masked - ~-(-(current ^ 0x65 | masked)) - 1;
        stateB = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return fallback;
    }
}
