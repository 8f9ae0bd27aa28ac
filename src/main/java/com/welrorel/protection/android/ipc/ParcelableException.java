/*
 * Carries an error across the process boundary as a Parcelable: a kind, a message, a creation time
 * in monotonic milliseconds and an optional cause. The sender builds one, directly or with
 * fromThrowable, and writes it with writeToParcel; CREATOR rebuilds it on the receiving side, and
 * throwException turns it back into the library's checked exceptions. The parcel holds at most one
 * cause level, so a round trip drops anything below the first cause.
 */
package com.welrorel.protection.android.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrorel.protection.exceptions.InternalFailureException;
import com.welrorel.protection.exceptions.NetworkFailureException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ParcelableException implements Parcelable {
    public static final Parcelable.Creator<ParcelableException> CREATOR
            = new Parcelable.Creator<ParcelableException>() {
        public ParcelableException createFromParcel(Parcel in) {
            // Fields are read in the same order writeToParcel writes them: kind, message, time,
            // then a 0 or 1 flag saying whether a cause follows.
            int intKind = in.readInt();
            String message = in.readString();
            long created = in.readLong();
            ParcelableException cause = null;

            if (in.readInt() == 1) {
                int causeIntKind = in.readInt();
                String causeMessage = in.readString();
                long causeCreated = in.readLong();
                // The kind integer is used as an index into values, which works because each kind
                // equals its declaration position, 0 to 3.
                cause = new ParcelableException(ExceptionKind.values[causeIntKind], causeMessage, null, causeCreated);
            }

            return new ParcelableException(ExceptionKind.values[intKind], message, cause, created);
        }

        public ParcelableException[] newArray(int size) {
            return new ParcelableException[size];
        }
    };

    public static enum ExceptionKind {
        NetworkException(0),
        InternalException(1),
        IoException(2),
        FallbackException(3);

        /**
         * Cached copy of values() so that unparceling does not build a new array on every read.
         */
        static final ExceptionKind[] values = ExceptionKind.values();

        final int kind;

        ExceptionKind(int kind) {
            this.kind = kind;
        }
    }

    private final ExceptionKind    exception;
    private final String           message;
    private final ParcelableException cause;
    private final long             createdMillis;

    public ParcelableException(ExceptionKind exception, String message,
                               ParcelableException cause, long created) {
        this.exception = exception;
        this.message = message;
        this.cause = cause;
        this.createdMillis = created;
    }

    public static ParcelableException fromThrowable(Throwable error) {
        if (error == null) return null;

        ParcelableException cause = null;
        if (error.getCause() != null) {
            // Recurses down the whole cause chain, and every level, causes included, is tagged
            // FallbackException.
            cause = fromThrowable(error.getCause());
        }

        // The time comes from the monotonic nanoTime clock, so it is only comparable with other
        // nanoTime-based readings, not with wall-clock time.
        long now = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
        return new ParcelableException(ExceptionKind.FallbackException, error.getMessage(), cause, now);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(exception.kind);
        dest.writeString(message);
        dest.writeLong(createdMillis);
        // Only the first cause level is written; its own cause is left out, which matches what
        // createFromParcel reads back.
        dest.writeInt(cause == null ? 0 : 1);
        if (cause != null) {
            dest.writeInt(cause.exception.kind);
            dest.writeString(cause.message);
            dest.writeLong(cause.createdMillis);
        }
    }

    /**
     * Rebuilds a plain Exception chain from the cause links, keeping only the messages and nesting
     * each level as the cause of the one above.
     */
    Exception createNestedException(ParcelableException e) {
        Exception cause = null;
        if (e.cause != null) {
            cause = createNestedException(e.cause);
        }

        return new Exception(e.message, cause);
    }

    public void throwException() throws InternalFailureException, NetworkFailureException {
        // The network and internal cases read their message from cause, so senders must include
        // a cause there.
        switch (exception) {
        case NetworkException:
            Exception nestedException = null;
            // The IOException takes the cause's message, and the cause's own cause, if present,
            // becomes its nested exception.
            if (cause.cause != null) {
                nestedException = createNestedException(cause.cause);
            }
            IOException e = new IOException(cause.message, nestedException);
            throw new NetworkFailureException(e, createdMillis);
        case InternalException:
            throw new InternalFailureException(createNestedException(cause), createdMillis);
        case FallbackException:
            // Here this object itself is converted, so its own message is kept rather than the
            // cause's.
            throw new InternalFailureException(createNestedException(this), createdMillis);
        // IoException reaches this branch and returns without throwing anything.
        default:
            return;
        }
    }

}
