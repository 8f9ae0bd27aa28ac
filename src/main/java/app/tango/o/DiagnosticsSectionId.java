package app.tango.o;

/**
 * The section ids of a DiagnosticsLog.
 */
public enum DiagnosticsSectionId {
    ParcelableException,
    fromThrowable,
    internalFailureToken,
    lambdagetToken0
}
