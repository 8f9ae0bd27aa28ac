package app.tango.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionalValueTest {

    // orElse key pair used by TokenFetcher, SettingsEncoder and RefreshingValue.
    private static Object orElse(OptionalValue<?> value, Object fallback) {
        return OptionalValue.dispatch((int) android.os.Process.getElapsedCpuTime(),
                (int) Runtime.getRuntime().totalMemory(), (int) SystemClock.elapsedRealtime(),
                new Object[]{value, fallback}, -353327888, 353327889, android.os.Process.myUid());
    }

    @Test
    public void ofTakesNullAsEmptyWhileOfNullableRejectsNull() {
        OptionalValue<String> none = OptionalValue.of(null);
        assertFalse(none.isPresent());
        assertEquals(OptionalValue.empty(), none);
        assertEquals("x", OptionalValue.of("x").get());
        assertEquals("y", OptionalValue.ofNullable("y").get());
        try {
            OptionalValue.ofNullable(null);
            fail("ofNullable(null) must throw");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void mapFlatMapAndIfPresentRunOnlyOnAValue() {
        // The Retry-After chain of TokenFetcher.
        Mapper<String, OptionalValue<Long>> parse = s -> {
            try {
                return OptionalValue.ofNullable(Long.parseLong(s));
            } catch (NumberFormatException e) {
                return OptionalValue.empty();
            }
        };
        OptionalValue<Long> seconds = OptionalValue.of("max-age=30")
                .map(line -> line.substring(line.indexOf('=') + 1)).flatMap(parse);
        assertEquals(Long.valueOf(30), seconds.get());
        assertFalse(OptionalValue.of("a=b").map(line -> line.substring(2)).flatMap(parse).isPresent());

        List<Object> calls = new ArrayList<>();
        OptionalValue<String> none = OptionalValue.of(null);
        assertFalse(none.map(v -> calls.add("map")).isPresent());
        assertFalse(none.flatMap(v -> OptionalValue.of(calls.add("flatMap"))).isPresent());
        assertSame(none, none.ifPresent(calls::add));
        assertTrue(calls.isEmpty());

        OptionalValue<String> some = OptionalValue.of("v");
        assertSame(some, some.ifPresent(calls::add));
        assertEquals(Collections.singletonList("v"), calls);
    }

    @Test
    public void orElseOpcodeGivesValueOrFallback() {
        List<String> header = Collections.singletonList("retry=5");
        List<String> fallback = Collections.emptyList();
        assertSame(header, orElse(OptionalValue.of(header), fallback));
        assertSame(fallback, orElse(OptionalValue.of(null), fallback));
    }
}
