package app.tango.core;

import app.tango.o.BatterySnapshot;
import app.tango.o.ConfigValues;

/**
 * Input of TokenPayloadMapper: the battery snapshot and the two config strings.
 */
final class TokenRequest {
    final BatterySnapshot battery;
    final ConfigValues fields;

    TokenRequest(BatterySnapshot battery, ConfigValues fields) {
        this.battery = battery;
        this.fields = fields;
    }

    static Object dispatch(int noise, int keyA, int keyB, int pid, Object[] args, int seed, int uptime) {
        TokenRequest request = (TokenRequest) args[0];
        switch (keyA + keyB) {
            case 0:
                return request.battery;
            case 1:
                return request.fields;
            default:
                throw new IllegalArgumentException();
        }
    }
}
