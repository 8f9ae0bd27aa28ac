package app.tango.protection;

import app.tango.o.StringHolder;

/**
 * An optional text message sent by the server.
 */
public class TextValue extends StringHolder {
    public TextValue(String text) {
        super(text);
    }
}
