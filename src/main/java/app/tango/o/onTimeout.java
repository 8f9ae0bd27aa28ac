package app.tango.o;

import org.json.JSONObject;

/**
 * The device data collected for one fetch.
 */
public final class onTimeout {
    public final JSONObject values;

    public onTimeout(JSONObject values) {
        this.values = values;
    }
}
