package app.tango.internal;

/**
 * Target class of a reflective static field write.
 */
public final class ProtectionHolder {
}
