/*
 * Concrete StringHolder subclass that only passes its string to the superclass constructor.
 */
package app.tango.internal;

import app.tango.o.StringHolder;

public final class SimpleStringHolder extends StringHolder {
    public SimpleStringHolder(String value) {
        super(value);
    }
}
