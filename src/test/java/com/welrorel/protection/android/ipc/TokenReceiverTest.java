/*
 * Sends TOKEN and ERROR messages to a TokenReceiver through a Messenger on the main looper, and
 * runs the looper until it is idle. It then checks what waitForToken returns or throws, including
 * TokenTimeoutException when no message comes.
 */
package com.welrorel.protection.android.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;

import com.welrorel.protection.exceptions.InternalFailureException;
import com.welrorel.protection.exceptions.NetworkFailureException;
import com.welrorel.protection.exceptions.TokenTimeoutException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** The client's side of the service's replies, delivered the way the service sends them (replyTo Messenger). */
@RunWith(RobolectricTestRunner.class)
public class TokenReceiverTest {

    @Before
    public void connection() {
        // A receiver always comes from connectToService, so the connection knows its context.
        ProtectionConnection.instance(RuntimeEnvironment.getApplication());
    }

    private static TokenReceiver receive(int what, String key, Parcelable value) throws Exception {
        TokenReceiver receiver = new TokenReceiver(Looper.getMainLooper());
        Message msg = Message.obtain(null, what);
        // The value goes in the message's data bundle, under the key that matches the message
        // type.
        msg.getData().putParcelable(key, value);
        new Messenger(receiver).send(msg);
        // send only queues the message; idling the looper runs the handler before waitForToken is
        // called, so no reply is still in flight.
        shadowOf(Looper.getMainLooper()).idle();
        return receiver;
    }

    @Test
    public void tokenMessageGivesTheTokenWhileItIsValid() throws Exception {
        // The creation time is taken from System.nanoTime in milliseconds, with a 60_000 ms
        // lifetime, and the receiver is expected to treat the token as valid.
        long now = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
        TokenReceiver receiver = receive(Messages.TOKEN, "TOKEN", new ParcelableToken("tok", now, 60_000));
        assertEquals("tok", receiver.waitForToken(1, TimeUnit.SECONDS));

        // A token created at 1 with a 1 ms lifetime is long past, and an expired token surfaces as
        // InternalFailureException.
        TokenReceiver expired = receive(Messages.TOKEN, "TOKEN", new ParcelableToken("old", 1, 1));
        assertThrows(InternalFailureException.class, () -> expired.waitForToken(1, TimeUnit.SECONDS));
    }

    @Test
    public void errorMessageThrowsItsKind() throws Exception {
        ParcelableException error = new ParcelableException(ParcelableException.ExceptionKind.NetworkException,
                "network", new ParcelableException(ParcelableException.ExceptionKind.IoException, "down", null, 5), 7);
        TokenReceiver receiver = receive(Messages.ERROR, "ERROR", error);

        NetworkFailureException e = assertThrows(NetworkFailureException.class,
                () -> receiver.waitForToken(1, TimeUnit.SECONDS));
        // The nested IoException comes through as the IOException cause, message included.
        assertTrue(e.getCause() instanceof IOException);
        assertEquals("down", e.getCause().getMessage());
    }

    @Test
    public void noMessageWithinTheTimeoutIsTokenTimeout() {
        TokenReceiver receiver = new TokenReceiver(Looper.getMainLooper());
        // With nothing sent, the 50 ms wait runs out.
        assertThrows(TokenTimeoutException.class, () -> receiver.waitForToken(50, TimeUnit.MILLISECONDS));
    }
}
