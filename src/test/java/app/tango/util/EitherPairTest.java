package app.tango.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EitherPairTest {

    // RefreshingValue's Either state, with its key pairs; the other ints are noise.
    private static Object either(int keyA, int keyB, Object arg) {
        Random noise = new Random();
        return Either.dispatch(noise.nextInt(), noise.nextInt(), noise.nextInt(), new Object[]{arg},
                noise.nextInt(), keyA, keyB);
    }

    private static Either<?, ?> waiting(List<?> listeners) { // Either.of
        return (Either<?, ?>) either(-1289970115, 1289970118, listeners);
    }

    private static Either<?, ?> holding(Object value) { // Either.single, after a refresh
        return (Either<?, ?>) either(863016614, -863016610, value);
    }

    private static boolean holdsValue(Either<?, ?> state) { // Either.verify
        return (Boolean) either(1156533800, -1156533800, state);
    }

    @Test
    public void nextDelayStateIsEitherWaitingListenersOrAValue() {
        List<String> listeners = Collections.singletonList("listener");
        Either<?, ?> pending = waiting(listeners);
        assertFalse(holdsValue(pending));
        assertFalse(pending.first.isPresent());
        assertSame(listeners, pending.second.get());

        Object value = new Object();
        Either<?, ?> ready = holding(value);
        assertTrue(holdsValue(ready));
        assertSame(value, ready.first.get());
        assertFalse(ready.second.isPresent());
    }

    @Test
    public void zipPairsElementsInOrderAndPairsCompareByValue() {
        Iterator<Pair<String, Integer>> zipped =
                PairIterator.zip(Arrays.asList("a", "b").iterator(), Arrays.asList(1, 2, 3).iterator());
        List<Pair<String, Integer>> pairs = new ArrayList<>();
        zipped.forEachRemaining(pairs::add);
        assertEquals(Arrays.asList(Pair.of("a", 1), Pair.of("b", 2)), pairs);
        assertEquals(Pair.of("a", 1).hashCode(), pairs.get(0).hashCode());
        assertNotEquals(Pair.of("a", 1), Pair.of("a", 2));
        assertNotEquals(Pair.of("a", 1), Pair.of("b", 1));
    }
}
