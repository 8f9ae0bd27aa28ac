package app.tango.o;

import android.os.SystemClock;

public final class BatterySnapshot {
    private static int stateA;
    private static int stateB;
    private final int level;
    private final boolean charging;

    public final boolean isCharging() {
        Object[] args = new Object[1];
        args[0] = this;
        int priority = Thread.currentThread().getPriority();
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        return (Boolean) dispatch(627523201, args, android.os.Process.myUid(), -627523200, priority,
                android.os.Process.myUid(), startUptime);
    }

    public final int getLevel() {
        Object[] args = new Object[1];
        args[0] = this;
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        int uptime = (int) SystemClock.uptimeMillis();
        return ((Integer) dispatch(65310636, args, (int) Runtime.getRuntime().maxMemory(), -65310636, cpuTime,
                (int) android.os.Process.getElapsedCpuTime(), uptime)).intValue();
    }

    // Routes to one of the field readers depending on the mixed arguments.
    public static Object dispatch(int seed, Object[] args, int fora, int neg, int pid, int amount, int px) {
        int either = seed | neg;
        int notPid = ~pid;
        int mixA = either | notPid;
        int mixB = ~(notPid | seed);
        int mixC = ~either | mixB;
        int mixD = mixB | ~(~seed | ~neg);
        int sum = seed + neg + px + 1699743442 * fora + 2071835342 * amount;
        int square = sum * sum;
        int outer = seed * -355764420 - 259725689 + neg * -355764420 + mixA * 521 + mixC * -521 + mixD * 521
                + px * -355763899 + fora * 2119243930 + amount * -943812730 + square * -597164032;
        return seed * -557635572 - 1375207424 + -557635572 * neg + mixA * -2106796043 + 2106796043 * mixC
                + -2106796043 * mixD + 1630535680 * px + -648019968 * fora + -1801453568 * amount
                + 1296564224 * square + outer * outer * 58195968 != 1
                ? readLevel(args) : readCharging(args);
    }

    private static Object readLevel(Object[] args) {
        BatterySnapshot snapshot = (BatterySnapshot) args[0];
        int savedA = stateA;
        int first = (savedA & 0x4a) + (savedA | 0x4a) - 1;
        stateB = first % 128;
        int firstParity = first % 2;
        int result = snapshot.level;
        if (firstParity != 0) {
            int unused = 93 / 0;
        }
        savedA += 94;
        int second = ~savedA + (savedA << 1);
        stateB = second % 128;
        if (second % 2 != 0) {
            throw null;
        }
        return result;
    }

    private static Object readCharging(Object[] args) {
        BatterySnapshot snapshot = (BatterySnapshot) args[0];
        int savedA = stateA;
        int both = savedA & 0x21;
        int value = (savedA | 0x21) & ~both;
        int shifted = both << 1;
        int first = ((value | shifted) << 1) - (value ^ shifted);
        int firstMod = first % 128;
        stateB = firstMod;
        int firstParity = first % 2;
        boolean flag = snapshot.charging;
        int second = ((firstMod ^ 0x35 | firstMod & 0x35) << 1) - (~firstMod & 0x35 | firstMod & ~0x35);
        stateA = second % 128;
        if (second % 2 == 0) {
            throw null;
        }
        return flag;
    }

    static {
        stateA = 1;
        stateB = 0;
    }

    public BatterySnapshot(int level, boolean charging) {
        this.level = level;
        this.charging = charging;
    }

}
