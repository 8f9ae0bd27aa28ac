package app.tango.o;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects values in call order and turns them into a JSONArray.
 */
public final class JsonArrayBuilder {
    private final List<Object> values = new ArrayList<>();

    private JsonArrayBuilder() {
    }

    public static Object dispatch(int noise, Object[] args, int keyA, int seed, int memory, int time, int keyB) {
        switch (keyA + keyB) {
            case 0:
                return add(args, (Long) args[1]);
            case 1:
                return addAll(args, (Iterable<?>) args[1]);
            case 2:
                return add(args, (JSONObject) args[1]);
            case 3:
                return addFloat(args);
            case 4:
                return add(args, (Integer) args[1]);
            case 5:
                return add(args, (JSONArray) args[1]);
            case 6:
                return new JsonArrayBuilder();
            case 7:
                return build(args);
            case 8:
                return addStrings(args);
            case 9:
                return add(args, (String) args[1]);
            default:
                throw new IllegalArgumentException();
        }
    }

    private static JsonArrayBuilder add(Object[] args, Object value) {
        JsonArrayBuilder builder = (JsonArrayBuilder) args[0];
        builder.values.add(value);
        return builder;
    }

    private static JsonArrayBuilder addAll(Object[] args, Iterable<?> items) {
        JsonArrayBuilder builder = (JsonArrayBuilder) args[0];
        for (Object item : items) {
            builder.values.add(item);
        }
        return builder;
    }

    private static JsonArrayBuilder addStrings(Object[] args) {
        JsonArrayBuilder builder = (JsonArrayBuilder) args[0];
        Iterable<?> items = (Iterable<?>) args[1];
        for (Object item : items) {
            builder.values.add((String) item);
        }
        return builder;
    }

    private static JsonArrayBuilder addFloat(Object[] args) {
        Float value = (Float) args[1];
        if (value.isNaN() || value.isInfinite()) {
            throw rethrow(NonFiniteNumberException.instance());
        }
        return add(args, value);
    }

    private static JSONArray build(Object[] args) {
        JsonArrayBuilder builder = (JsonArrayBuilder) args[0];
        JSONArray array = new JSONArray();
        for (Object value : builder.values) {
            array.put(value);
        }
        return array;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
