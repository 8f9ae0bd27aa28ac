package app.tango.model;

import app.tango.o.StringHolder;

/**
 * A text item of Settings.
 */
public class Item extends StringHolder {
    public Item(String value) {
        super(value);
    }
}
