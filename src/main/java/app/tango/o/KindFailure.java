/*
 * Holds a ParcelableExceptionExceptionKind given at construction; dispatch with keyA + keyB = 1
 * returns a new fromThrowable on each call, and any other sum throws IllegalArgumentException.
 */
package app.tango.o;

import app.tango.protection.ParcelableExceptionExceptionKind;

/**
 * The app identity kind; present only when biometrics collection is enabled.
 */
public final class KindFailure {
    private final ParcelableExceptionExceptionKind kind;

    public KindFailure(ParcelableExceptionExceptionKind kind) {
        this.kind = kind;
    }

    static Object dispatch(int cpuTime, int keyA, int seed, int tid, int start, int keyB, Object[] args) {
        switch (keyA + keyB) {
            case 1:
                return new fromThrowable();
            default:
                throw new IllegalArgumentException();
        }
    }
}
