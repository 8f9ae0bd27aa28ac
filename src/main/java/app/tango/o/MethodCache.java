package app.tango.o;

/**
 * Cache of reflectively resolved methods. It holds nothing and resolves nothing.
 */
public final class MethodCache {
    private MethodCache() {
    }

    public static Object get(int id) {
        return null;
    }

    public static Object cached(int id) {
        return get(id);
    }

    public static Object lookup(int id) {
        return get(id);
    }

    public static Object find(int id) {
        return get(id);
    }

    public static Object load(char key, int offset, int length, int id, boolean flag, String name,
            Class<?>[] types) {
        throw new UnsupportedOperationException();
    }

    public static Object resolve(char key, int offset, int length, int id, boolean flag, String name,
            Class<?>[] types) {
        return load(key, offset, length, id, flag, name, types);
    }
}
