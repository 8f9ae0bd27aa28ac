package app.tango.o;

import app.tango.core.TlsHandshake;
import app.tango.internal.TypedBinding;

/**
 * Input of the device-data collector: the per-fetch value, the TLS handshake of the config
 * response and the config pair.
 */
public final class DeviceDataRequest {
    public final FetchValue result;
    public final OptionalValue<TlsHandshake> handshake;
    public final TypedBinding config;

    public DeviceDataRequest(FetchValue result, OptionalValue<TlsHandshake> handshake, TypedBinding config) {
        this.result = result;
        this.handshake = handshake;
        this.config = config;
    }
}
