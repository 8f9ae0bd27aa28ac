package app.tango.core;

import app.tango.o.BatterySnapshot;
import app.tango.o.ConfigValues;

/**
 * Input of TokenPayloadMapper: the message settings and the two config strings.
 */
final class TokenRequest {
    final BatterySnapshot messages;
    final ConfigValues fields;

    TokenRequest(BatterySnapshot messages, ConfigValues fields) {
        this.messages = messages;
        this.fields = fields;
    }

    static Object dispatch(int noise, int keyA, int keyB, int pid, Object[] args, int seed, int uptime) {
        TokenRequest request = (TokenRequest) args[0];
        switch (keyA + keyB) {
            case 0:
                return request.messages;
            case 1:
                return request.fields;
            default:
                throw new IllegalArgumentException();
        }
    }
}
