/*
 * A sensor listener that registers for one default sensor on a caller-supplied Handler, hands each
 * event's timestamp and values to a SampleHolder, and can unregister itself. Every public method,
 * and the private helper extractValues, packs its arguments into an Object[] and calls the static
 * dispatch, which derives an operation code from its integer arguments and runs the matching
 * switch case. Case 5 turns rotation-vector events into orientation angles and copies the values
 * of any other sensor. The two static counters are shared by every instance and rewritten on most
 * paths, with no synchronization.
 */
package app.tango.o;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;
import app.tango.internal.SampleHolder;

import java.util.Random;

public final class SensorTracker implements SensorEventListener {
    /**
     * Static, so all trackers share this and dispatchState; each update reduces with % 128, and in
     * Java the remainder keeps the sign of the dividend.
     */
    private static int dispatchCounter = 1;
    private static int dispatchState = 0;
    /**
     * Created once in the constructor; it receives every reading and supplies the sensor type used
     * at registration.
     */
    private final SampleHolder sensorState;

    private final int initialized;

    // Every entry point routes through here; the operation is picked by a code mixed from the integer arguments.
    public static Object dispatch(int mix0, int mix1, int opA, int opB, int mix2, int mix3, Object[] args) {
        int notB = ~opB;
        int termA = ~(notB | mix1) | opA;
        int notA = ~opA;
        int notMix1 = ~mix1;
        int termB = ~(notB | notA) | ~(notA | notMix1);
        int termC = ~(mix1 | notA) | ~(notB | notMix1);
        // All of this arithmetic is 32-bit int, so products and sums wrap silently instead of
        // failing.
        int linear = opB + opA + mix0 + 417615942 * mix3 + 566850886 * mix2;
        int linearSquared = linear * linear;
        int partial = opB * -1357469509 + 140661806 + opA * -1357469617 + termA * 108 + termB * 108 + termC * 108 + mix0 * -1357469401
                + mix3 * 1137340586 + mix2 * 304092074 + linearSquared * 1282146304;
        // Any value outside 1 to 5 falls through to the default case.
        int operation = -370608051 * opB + 147849216 + -2147356519 * opA + termA * 1776748468 + termB * 1776748468 + 1776748468 * termC
                + 1406140416 * mix0 + -354418688 * mix3 + -85983232 * mix2 + -608960512 * linearSquared + partial * partial * 1158414336;
        Object result = null;
        switch (operation) {
            case 1: {
                SensorTracker tracker = (SensorTracker) args[0];
                SensorManager manager = (SensorManager) args[1];
                int state = SensorTracker.dispatchState;
                // With dispatchState 0 this gives (0 ^ 0x34) + ((0 & 0x34) << 1) - 1 = 52 + 0 - 1
                // = 51.
                SensorTracker.dispatchCounter = ((state ^ 0x34) + ((state & 0x34) << 1) - 1) % 128;
                // Unregistering by listener alone removes this tracker from every sensor it is
                // registered for on that manager.
                manager.unregisterListener(tracker);
                SensorTracker.dispatchCounter = (SensorTracker.dispatchState + 55) % 128;
                break;
            }
            case 2: {
                SensorTracker tracker = (SensorTracker) args[0];
                SensorEvent event = (SensorEvent) args[1];
                int counter = SensorTracker.dispatchCounter;
                SensorTracker.dispatchState = (-2 - ~(((counter | 0x40) << 1) - (counter ^ 0x40))) % 128;
                SampleHolder readings = tracker.sensorState;
                long timestamp = event.timestamp;
                // extractValues re-enters dispatch with only the event, so the array passed on is
                // either orientation angles or a fresh clone, never event.values itself.
                float[] values = extractValues(event);
                Object[] readingArgs = new Object[3];
                readingArgs[0] = readings;
                readingArgs[1] = Long.valueOf(timestamp);
                readingArgs[2] = values;
                // The holder, boxed timestamp and values travel to SampleHolder.dispatch in this
                // order inside one Object[].
                SampleHolder.dispatch(-1921621650, android.os.Process.myTid(), 1921621654, android.os.Process.myPid(), android.os.Process.myPid(), (int) android.os.Process.getStartElapsedRealtime(), readingArgs);
                SensorTracker.dispatchCounter = ((SensorTracker.dispatchState & 55) + (SensorTracker.dispatchState | 55)) % 128;
                break;
            }
            case 3: {
                SensorTracker tracker = (SensorTracker) args[0];
                SensorManager manager = (SensorManager) args[1];
                Handler handler = (Handler) args[2];
                int counter = SensorTracker.dispatchCounter;
                int masked = counter & 0x6b;
                SensorTracker.dispatchState = (masked - ~(counter ^ 0x6b | masked) - 1) % 128;
                Object[] sensorTypeArgs = new Object[1];
                sensorTypeArgs[0] = tracker.sensorState;
                // The sensor type is the int that SampleHolder.dispatch returns for the holder;
                // rate 1 is SensorManager.SENSOR_DELAY_GAME, and callbacks arrive on the given
                // handler's thread.
                manager.registerListener(tracker, manager.getDefaultSensor(((Integer) SampleHolder.dispatch(-1817873202, Thread.currentThread().getPriority(), 1817873205, (int) SystemClock.elapsedRealtime(), (int) Runtime.getRuntime().maxMemory(), android.os.Process.myUid(), sensorTypeArgs)).intValue()), 1, handler);
                Object[] followUpArgs = new Object[1];
                followUpArgs[0] = tracker.sensorState;
                // Runs only after registerListener returns, passing the same holder again.
                SampleHolder.dispatch(-2119944989, (int) android.os.Process.getStartUptimeMillis(), 2119944989, (int) Runtime.getRuntime().maxMemory(), (int) android.os.Process.getElapsedCpuTime(), (int) android.os.Process.getStartElapsedRealtime(), followUpArgs);
                break;
            }
            case 4:
                // Case 4 is the only case that returns the holder.
                result = readSensorState(args);
                break;
            case 5: {
                SensorEvent event = (SensorEvent) args[0];
                int state = SensorTracker.dispatchState;
                SensorTracker.dispatchCounter = ((state ^ 9) + ((state & 9) << 1)) % 128;
                // Type 11 is the rotation vector, converted to orientation angles; other sensors return a copy of their values.
                if (event.sensor.getType() != 11) {
                    result = (float[]) event.values.clone();
                    SensorTracker.dispatchCounter = (SensorTracker.dispatchState + 37) % 128;
                } else {
                    SensorTracker.dispatchState = (SensorTracker.dispatchCounter + 111) % 128;
                    float[] rotationMatrix = new float[9];
                    // The matrix is 3x3 in 9 floats; getOrientation then writes azimuth, pitch and
                    // roll in radians into orientation.
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                    float[] orientation = new float[3];
                    // result already refers to orientation, so the in-place fill on the next line
                    // is what gets returned.
                    result = orientation;
                    SensorManager.getOrientation(rotationMatrix, orientation);
                    int counter = SensorTracker.dispatchCounter;
                    SensorTracker.dispatchState = ((counter ^ 0x57) + ((counter & 0x57) << 1)) % 128;
                }
                break;
            }
            // Accuracy changes reach here; the sensor and accuracy are read from args but not
            // stored, and only dispatchState changes.
            default: {
                SensorTracker tracker = (SensorTracker) args[0];
                Sensor sensor = (Sensor) args[1];
                ((Number) args[2]).intValue();
                SensorTracker.dispatchState = (SensorTracker.dispatchCounter + 81) % 128;
                break;
            }
        }

        return result;
    }

    /**
     * The int is handed straight to the SampleHolder constructor.
     */
    public SensorTracker(int system) {
        initialized = 1;
        this.sensorState = new SampleHolder(system);
    }

    /**
     * Returns the holder this tracker writes readings into.
     */
    public final SampleHolder getSensorState() {
        Object[] args = new Object[] { this };
        return (SampleHolder) dispatch((int) Runtime.getRuntime().totalMemory(), (int) Runtime.getRuntime().maxMemory(), -228010804, 228010808, (int) Runtime.getRuntime().freeMemory(), (int) SystemClock.elapsedRealtime(), args);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        Object[] args = new Object[] { this, event };
        // The framework calls this for each event, on the handler's thread when registered through
        // registerWithHandler.
        dispatch((int) android.os.Process.getStartElapsedRealtime(), new Random().nextInt(), 219749152, -219749150, Thread.currentThread().getPriority(), android.os.Process.myPid(), args);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        Object[] args = new Object[] { this, sensor, accuracy };
        dispatch(new Random().nextInt(), (int) android.os.Process.getStartElapsedRealtime(), -1584493513, 1584493513, new Random().nextInt(525559257), Thread.activeCount(), args);
    }

    private static Object readSensorState(Object[] args) {
        SensorTracker tracker = (SensorTracker) args[0];
        int counter = dispatchCounter;
        // This value is overwritten a few lines below by mixed % 128.
        dispatchState = (counter + 25) % 128;
        SampleHolder readings = tracker.sensorState;
        int doubled = (counter | 113) << 1;
        int negatedXor = -(~counter & 113 | counter & ~113);
        // Since (x & y) + (x | y) equals x + y, mixed is doubled + negatedXor, which works out to
        // counter + 113; with counter 0, doubled is 226, negatedXor is -113 and mixed is 113.
        int mixed = (doubled & negatedXor) + (negatedXor | doubled);
        dispatchState = mixed % 128;
        if (mixed % 2 != 0) {
            throw null;
        }
        return readings;
    }

    /**
     * Call with the same manager used for registration.
     */
    public final void unregister(SensorManager manager) {
        Object[] args = new Object[] { this, manager };
        dispatch((int) SystemClock.uptimeMillis(), android.os.Process.myTid(), -1830183292, 1830183293, (int) android.os.Process.getStartUptimeMillis(), (int) Runtime.getRuntime().totalMemory(), args);
    }

    /**
     * Registration and the follow-up call on the holder happen in one dispatch.
     */
    public final void registerWithHandler(SensorManager manager, Handler handler) {
        Object[] args = new Object[] { this, manager, handler };
        dispatch(new Random().nextInt(1777386054), (int) Runtime.getRuntime().freeMemory(), 1425704920, -1425704917, (int) Runtime.getRuntime().maxMemory(), (int) Runtime.getRuntime().totalMemory(), args);
    }

    /**
     * Returns a new array each call, so the caller may keep it after the event is reused.
     */
    private static float[] extractValues(SensorEvent event) {
        Object[] args = new Object[] { event };
        return (float[]) dispatch((int) SystemClock.elapsedRealtime(), (int) SystemClock.elapsedRealtime(), 165827299, -165827294, (int) Thread.currentThread().getId(), (int) Runtime.getRuntime().maxMemory(), args);
    }
}
