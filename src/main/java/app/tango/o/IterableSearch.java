package app.tango.o;

/**
 * Finds the first element of an Iterable that a predicate accepts.
 */
final class IterableSearch {
    private IterableSearch() {
    }

    static Object dispatch(int tid, int keyA, int uptime, int keyB, int cpuTime, int memory, Object[] args) {
        switch (keyA + keyB) {
            case 0:
                return firstAccepted((Iterable<String>) args[0], (Mapper<String, Boolean>) args[1]);
            default:
                throw new IllegalArgumentException();
        }
    }

    private static OptionalValue<String> firstAccepted(Iterable<String> items, Mapper<String, Boolean> accept) {
        for (String item : items) {
            if (accept.apply(item)) {
                return OptionalValue.of(item);
            }
        }
        return OptionalValue.empty();
    }
}
