package app.tango.o;

public final class SensorException extends BaseException {
    /**
     * Carries only a message and adds no state of its own to BaseException.
     */
    public SensorException(String message) {
        super(message);
    }
}
