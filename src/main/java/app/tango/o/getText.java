package app.tango.o;

/**
 * The section ids of a DiagnosticsLog.
 */
public enum getText {
    ParcelableException,
    fromThrowable,
    internalFailureToken,
    lambdagetToken0
}
