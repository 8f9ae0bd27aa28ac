package app.tango.internal;

import app.tango.o.StringHolder;

/**
 * The half of the server's config pair that goes to the device-data encoder.
 */
public final class EncoderConfig extends StringHolder {
    public EncoderConfig(String value) {
        super(value);
    }
}
