package app.tango.o;

/**
 * Base of the value classes that hold one string.
 */
public abstract class StringHolder {
    public final String value;

    protected StringHolder(String value) {
        this.value = value;
    }
}
