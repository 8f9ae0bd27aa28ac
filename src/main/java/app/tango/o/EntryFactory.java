/*
 * Dispatches on keyA + keyB: 0 makes an immutable entry from a String key and a value, 1 fills a
 * LinkedHashMap from an Iterable of entries, and 2 does the same for an entry array.
 */
package app.tango.o;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds map entries and insertion-ordered maps; a later key replaces an earlier one.
 */
public final class EntryFactory {
    private EntryFactory() {
    }

    public static Object dispatch(Object[] args, int memory, int keyA, int seed, int count, int noise, int keyB) {
        switch (keyA + keyB) {
            case 0:
                return new AbstractMap.SimpleImmutableEntry<>((String) args[0], args[1]);
            case 1:
                return fromIterable((Iterable<?>) args[0]);
            case 2:
                return fromArray((Map.Entry<?, ?>[]) args[0]);
            default:
                throw new IllegalArgumentException();
        }
    }

    private static Map<Object, Object> fromIterable(Iterable<?> entries) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (Object item : entries) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
            // A repeated key overwrites the value but keeps the key's first position:
            // (a,1),(b,2),(a,3) gives {a=3, b=2}. A null element throws NullPointerException, and
            // a non-entry throws ClassCastException.
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    private static Map<Object, Object> fromArray(Map.Entry<?, ?>[] entries) {
        return fromIterable(Arrays.asList(entries));
    }
}
