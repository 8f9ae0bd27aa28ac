package app.tango.o;

/**
 * Typed string key: its type parameter T is never used in the code.
 */
public final class TypedKey<T> extends StringHolder {
    public TypedKey(String name) {
        this(name, (byte) 0);
    }

    private TypedKey(String name, byte marker) {
        super(name);
    }
}
