package app.tango.o;

import app.tango.internal.SampleHolder;

import java.util.List;

/**
 * Holds the sensor sample holders whose events SensorEventsJson writes out.
 */
final class EventSource {
    private final List<SampleHolder> samples;

    EventSource(List<SampleHolder> samples) {
        this.samples = samples;
    }

    static Object dispatch(int noise, int keyA, int keyB, int priority, Object[] args, int seed, int elapsed) {
        switch (keyA + keyB) {
            case 2:
                return ((EventSource) args[0]).samples;
            default:
                throw new IllegalArgumentException();
        }
    }
}
