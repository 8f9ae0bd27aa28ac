/*
 * Holds a single string in a public final field.
 */
package app.tango.util;

public final class StringValue {
    public final String value;

    public StringValue(String str) {
        this.value = str;
    }
}
