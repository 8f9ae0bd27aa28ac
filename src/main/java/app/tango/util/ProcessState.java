package app.tango.util;

/**
 * Target class of a reflective static field write; it declares nothing.
 */
public final class ProcessState {
}
