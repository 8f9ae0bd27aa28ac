package com.welrorel.protection.android.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.ParcelFormatException;
import android.os.Parcelable;

import com.welrorel.protection.android.ipc.ParcelableException.ExceptionKind;
import com.welrorel.protection.exceptions.InternalFailureException;
import com.welrorel.protection.exceptions.NetworkFailureException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** What crosses the process boundary: INIT_CLIENT params, TOKEN and ERROR payloads. */
@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    private static <T extends Parcelable> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void protectionParamsRoundTripAndNeedAUrl() {
        ProtectionParams params = roundTrip(new ProtectionParams("http://127.0.0.1/c", null, true),
                ProtectionParams.CREATOR);
        assertEquals("http://127.0.0.1/c", params.url);
        assertNull(params.debugKey);
        assertTrue(params.enableBiometrics);
        assertFalse(roundTrip(new ProtectionParams("u", "key", false), ProtectionParams.CREATOR).enableBiometrics);

        assertThrows(ParcelFormatException.class,
                () -> roundTrip(new ProtectionParams(null, "key", true), ProtectionParams.CREATOR));
    }

    @Test
    public void parcelableTokenRoundTripsAndRejectsAZeroLifetime() {
        ParcelableToken token = roundTrip(new ParcelableToken("tok", 10, 20), ParcelableToken.CREATOR);
        assertEquals("tok", token.token);
        assertEquals(10, token.created);
        assertEquals(20, token.lifetime);

        assertThrows(ParcelFormatException.class,
                () -> roundTrip(new ParcelableToken("tok", 10, 0), ParcelableToken.CREATOR));
    }

    private static ParcelableException sent(ExceptionKind kind) {
        ParcelableException cause = new ParcelableException(ExceptionKind.IoException, "cause", null, 5);
        return roundTrip(new ParcelableException(kind, "outer", cause, 7), ParcelableException.CREATOR);
    }

    @Test
    public void parcelableExceptionThrowsByKindAfterTheTrip() throws Exception {
        NetworkFailureException network = assertThrows(NetworkFailureException.class,
                () -> sent(ExceptionKind.NetworkException).throwException());
        assertTrue(network.getCause() instanceof IOException);
        assertEquals("cause", network.getCause().getMessage());
        assertEquals(7, network.createdMillis);

        InternalFailureException internal = assertThrows(InternalFailureException.class,
                () -> sent(ExceptionKind.InternalException).throwException());
        assertEquals("cause", internal.getCause().getMessage());
        assertEquals(7, internal.createdMillis);

        InternalFailureException fallback = assertThrows(InternalFailureException.class,
                () -> sent(ExceptionKind.FallbackException).throwException());
        assertEquals("outer", fallback.getCause().getMessage());
        assertEquals("cause", fallback.getCause().getCause().getMessage());
        assertEquals(7, fallback.createdMillis);

        // A throwable without a cause converts to a fallback with no cause.
        InternalFailureException plain = assertThrows(InternalFailureException.class,
                () -> ParcelableException.fromThrowable(new IllegalStateException("alone")).throwException());
        assertEquals("alone", plain.getCause().getMessage());

        sent(ExceptionKind.IoException).throwException();
    }
}
