/*
 * Holds a message-settings object and a fields object, and getToken hands one back by the sum keyA
 * + keyB: 0 gives messages, 1 gives fields, and any other sum throws IllegalArgumentException.
 */
package app.tango.core;

import app.tango.o.Messages;
import app.tango.o.ParcelableException2;

/**
 * Input of TokenPayloadMapper: the message settings and the two config strings.
 */
final class TokenRequest {
    final Messages messages;
    final ParcelableException2 fields;

    TokenRequest(Messages messages, ParcelableException2 fields) {
        this.messages = messages;
        this.fields = fields;
    }

    static Object getToken(int noise, int keyA, int keyB, int pid, Object[] args, int seed, int uptime) {
        // args[0] must hold the TokenRequest; any other type fails here with ClassCastException
        // before the key sum is checked.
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
