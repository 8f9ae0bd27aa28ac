package app.tango.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class EntryFactoryTest {

    private static Object entries(Object[] args, int keyA, int keyB) {
        return EntryFactory.dispatch(args, (int) Runtime.getRuntime().maxMemory(), keyA,
                (int) Runtime.getRuntime().freeMemory(), Thread.activeCount(), Thread.activeCount(), keyB);
    }

    private static Map.Entry<?, ?> entry(String key, Object value) {
        // Key pair of JsonObjectBuilder, UrlHelper and TokenFetcher.
        return (Map.Entry<?, ?>) entries(new Object[]{key, value}, -1058520791, 1058520791);
    }

    @Test
    public void entryOpcodeMakesImmutableEntry() {
        Map.Entry<?, ?> entry = entry("k", 3L);
        assertEquals("k", entry.getKey());
        assertEquals(3L, entry.getValue());
        try {
            ((Map.Entry<Object, Object>) entry).setValue(4L);
            fail("entry must be immutable");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void mapOpcodesKeepOrderAndLaterKeyWins() {
        Map.Entry<?, ?>[] array = {entry("b", "1"), entry("a", "2"), entry("b", "3")};
        // Iterable key pair of UrlHelper.buildUrl, array key pair of TokenFetcher.
        Map<?, ?> fromIterable = (Map<?, ?>) entries(new Object[]{List.of(array)}, -792166415, 792166416);
        Map<?, ?> fromArray = (Map<?, ?>) entries(new Object[]{array}, -894187972, 894187974);
        for (Map<?, ?> map : List.of(fromIterable, fromArray)) {
            assertEquals(List.of("b", "a"), new ArrayList<>(map.keySet()));
            assertEquals("3", map.get("b"));
            assertEquals("2", map.get("a"));
        }
    }
}
