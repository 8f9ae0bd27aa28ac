package app.tango.protection;

import app.tango.internal.EncoderConfig;
import app.tango.o.DeviceData;
import app.tango.util.PairFunction;

import java.nio.charset.StandardCharsets;

/**
 * Makes the encoder of the collected device data.
 */
final class DeviceDataEncoderFactory {

    private DeviceDataEncoderFactory() {
    }

    static Object dispatch(int noise, Object[] args, int keyA, int keyB, int priority, int cpuTime, int seed) {
        switch (keyA + keyB) {
            case 4:
                return deviceDataEncoder();
            default:
                throw new IllegalArgumentException();
        }
    }

    private static PairFunction<EncoderConfig, DeviceData, byte[]> deviceDataEncoder() {
        return (config, data) -> data.values.toString().getBytes(StandardCharsets.UTF_8);
    }
}
