package app.tango.protection;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class FlagSetTest {
    private static final Random NOISE = new Random();

    // SettingsEncoder's builder chain: each step takes {builder, bit, enabled} under the withFlag key pair.
    private static FlagSet.Builder withFlag(FlagSet.Builder builder, int bit, boolean enabled) {
        int startElapsed = NOISE.nextInt();
        return (FlagSet.Builder) FlagSet.Builder.dispatch(startElapsed, -1594885707, NOISE.nextInt(),
                startElapsed, new Object[]{builder, bit, enabled}, NOISE.nextInt(), 1594885708);
    }

    // SettingsEncoder's build step (key 271056041 / -271056041).
    private static int build(FlagSet.Builder builder) {
        return ((FlagSet) FlagSet.Builder.dispatch(NOISE.nextInt(), 271056041, NOISE.nextInt(), NOISE.nextInt(),
                new Object[]{builder}, NOISE.nextInt(), -271056041)).value;
    }

    // SettingsEncoder folds primary, secondary, hasToken, ready and detached into bits 1, 4, 8, 16 and 64.
    private static int dispatcherFlags(boolean primary, boolean secondary, boolean hasToken, boolean ready,
            boolean detached) {
        FlagSet.Builder builder = withFlag(FlagSet.newBuilder(), 1, primary);
        builder = withFlag(builder, 4, secondary);
        builder = withFlag(builder, 8, hasToken);
        builder = withFlag(builder, 16, ready);
        builder = withFlag(withFlag(builder, 64, detached), 1, false);
        return build(builder);
    }

    @Test
    public void builderSetsOnlyTheEnabledBits() {
        assertEquals(0, dispatcherFlags(false, false, false, false, false));
        assertEquals(1 | 4 | 8 | 16 | 64, dispatcherFlags(true, true, true, true, true));
        // A false step leaves its bit clear and does not clear a bit set before (bit 1 here).
        assertEquals(1 | 8 | 16, dispatcherFlags(true, false, true, true, false));
        assertEquals(4 | 64, dispatcherFlags(false, true, false, false, true));
    }
}
