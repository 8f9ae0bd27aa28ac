/*
 * Returns, through dispatch with keyA + keyB = 4, a PairFunction that encodes collected device
 * data as the UTF-8 bytes of its JSON text.
 */
package app.tango.protection;

import app.tango.internal.BindingTarget;
import app.tango.o.TextEncoding;
import app.tango.o.onTimeout;
import app.tango.util.PairFunction;

/**
 * Makes the encoder of the collected device data.
 */
final class ParcelableTokenFactory {

    private ParcelableTokenFactory() {
    }

    static Object dispatch(int noise, Object[] args, int keyA, int keyB, int priority, int cpuTime, int seed) {
        switch (keyA + keyB) {
            case 4:
                return deviceDataEncoder();
            default:
                throw new IllegalArgumentException();
        }
    }

    private static PairFunction<BindingTarget, onTimeout, byte[]> deviceDataEncoder() {
        // The output is the bytes of the JSON text alone, e.g. {"a":1} gives 7 bytes; the
        // BindingTarget passed first does not change it.
        return (config, data) -> data.values.toString().getBytes(TextEncoding.UTF_8);
    }
}
