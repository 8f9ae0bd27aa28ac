package app.tango.o;

import app.tango.core.TlsHandshake;
import app.tango.internal.ServerConfig;

/**
 * Input of the device-data collector: the per-fetch value, the TLS handshake of the config
 * response and the config pair.
 */
public final class DeviceDataRequest {
    public final FetchValue result;
    public final OptionalValue<TlsHandshake> handshake;
    public final ServerConfig config;

    public DeviceDataRequest(FetchValue result, OptionalValue<TlsHandshake> handshake, ServerConfig config) {
        this.result = result;
        this.handshake = handshake;
        this.config = config;
    }
}
