package app.tango.o;

import org.json.JSONObject;

/**
 * The device data collected for one fetch.
 */
public final class DeviceData {
    public final JSONObject values;

    public DeviceData(JSONObject values) {
        this.values = values;
    }
}
