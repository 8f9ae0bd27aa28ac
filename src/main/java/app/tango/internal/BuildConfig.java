package app.tango.internal;

/**
 * Target class of a reflective static field write; it declares nothing.
 */
public final class BuildConfig {
}
