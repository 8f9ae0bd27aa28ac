/*
 * Drains PairIterator in its zip and paired modes, and checks when each mode stops, how remove
 * behaves and that a null first element is refused.
 */
package app.tango.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The merged PairIterator: zip mode (two iterators) and paired mode (consecutive elements of one). */
@RunWith(RobolectricTestRunner.class)
public class PairIteratorTest {
    /**
     * Each pair is flattened to a "first,second" string, so whole results compare as plain lists.
     */
    private static List<String> drain(Iterator<? extends Pair<?, ?>> it) {
        List<String> out = new ArrayList<>();
        while (it.hasNext()) {
            Pair<?, ?> p = it.next();
            out.add(p.first + "," + p.second);
        }
        return out;
    }

    @Test
    public void zipPairsUpToTheShorterAndRemovesFromBoth() {
        assertEquals(List.of("1,a", "2,b"),
                drain(PairIterator.zip(List.of(1, 2, 3).iterator(), List.of("a", "b").iterator())));
        // An empty left side ends zip at once, whatever the right side holds.
        assertFalse(PairIterator.zip(List.of().iterator(), List.of("a").iterator()).hasNext());

        // These are mutable lists, because remove reaches the backing collections.
        List<Integer> left = new ArrayList<>(Arrays.asList(1, 2, 3));
        List<String> right = new ArrayList<>(Arrays.asList("a", "b", "c"));
        Iterator<Pair<Integer, String>> it = PairIterator.zip(left.iterator(), right.iterator());
        it.next();
        // remove after next drops the last element returned from both backing lists, here 1 and
        // "a".
        it.remove();
        assertEquals(List.of(2, 3), left);
        assertEquals(List.of("b", "c"), right);
    }

    @Test
    public void pairedModeTakesConsecutiveNonOverlappingPairs() {
        // Pairs do not overlap, so five elements give (1,2) and (3,4), and the odd 5 is dropped.
        assertEquals(List.of("1,2", "3,4"), drain(PairIterator.wrapIterator(List.of(1, 2, 3, 4, 5).iterator())));
        assertEquals(List.of("1,2", "3,4"), drain(PairIterator.wrapIterator(List.of(1, 2, 3, 4).iterator())));
        assertFalse(PairIterator.wrapIterator(List.of(1).iterator()).hasNext());

        Iterator<Pair<Integer, Integer>> it = PairIterator.wrapIterator(List.of(7, 8, 9, 10).iterator());
        Pair<Integer, Integer> p = it.next();
        assertEquals(List.of(7, 8), List.of(p.first, p.second));
        try {
            // Paired mode refuses remove with IllegalStateException.
            it.remove();
            fail("paired mode has no remove");
        } catch (IllegalStateException expected) {
        }
        try {
            // Arrays.asList is used here because List.of itself rejects null elements.
            PairIterator.wrapIterator(Arrays.asList(null, 2).iterator()).next();
            fail("null first element accepted");
        } catch (NullPointerException expected) {
        }
    }
}
