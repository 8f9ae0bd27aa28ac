/*
 * Holds the latest token or error sent by the protection service and lets callers block until the
 * first message arrives. handleMessage runs on the connection's looper, stores the reply in
 * volatile fields and counts down a one-shot latch. waitForToken waits on that latch, then
 * getToken chooses between a still-valid token, the stored error, or an internal failure.
 */
package com.welrorel.protection.android.ipc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welrorel.protection.exceptions.InternalFailureException;
import com.welrorel.protection.exceptions.NetworkFailureException;
import com.welrorel.protection.exceptions.TokenTimeoutException;

import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Receives the token or error messages sent by the protection service.
 */
public class TokenReceiver extends Handler {
    /**
     * Counts down once; after the first reply every later wait returns at once and only the stored
     * fields change.
     */
    CountDownLatch waitLatch;

    private volatile String token;
    private volatile long tokenCreatedAt;
    private volatile long tokenLifetime;
    private volatile ParcelableException storedException;

    public TokenReceiver(Looper looper) {
        super(looper);

        this.waitLatch = new CountDownLatch(1);
        this.token = null;
        this.tokenCreatedAt = 0;
        this.tokenLifetime = 0;
        this.storedException = null;
    }

    private static long systemTimeMillis() {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case Messages.TOKEN:
                msg.getData().setClassLoader(ParcelableToken.class.getClassLoader());

                ParcelableToken incomingToken = msg.getData().getParcelable("TOKEN");

                if (incomingToken == null) {
                    // Thrown before the latch is counted down, so waiters keep waiting until their
                    // timeout.
                    throw new NoSuchElementException("No token in parcelable");
                }

                this.token = incomingToken.token;
                this.tokenCreatedAt = incomingToken.created;
                this.tokenLifetime = incomingToken.lifetime;
                // A new token clears any earlier error, while an ERROR reply leaves the last token
                // in place.
                this.storedException = null;
                break;
            case Messages.ERROR:
                msg.getData().setClassLoader(ParcelableException.class.getClassLoader());
                this.storedException = msg.getData().getParcelable("ERROR");
                break;
        }

        // Any message, including an unknown what, releases the waiters.
        waitLatch.countDown();
    }

    String getToken() throws NetworkFailureException, InternalFailureException {
        //We call this here so we can ensure the connection is still alive without needing users to
        //do connection confirmation.
        ProtectionConnection.instance(null).checkConnection();

        // The stored error is thrown here only when no token has ever arrived.
        if (this.token == null) {
            ParcelableException storedException = this.storedException;
            if (storedException != null) {
                storedException.throwException();
            }
        }

        if (this.token == null) {
            throw new InternalFailureException(new Exception("Synchronization error"), systemTimeMillis());
        }

        // The token is valid while created plus lifetime is still ahead of now: with created 5000
        // and lifetime 60000, at now 30000 the result is 35000 and the token is returned; at 65000
        // it is 0 and the code falls through.
        if (tokenCreatedAt + tokenLifetime - systemTimeMillis() > 0) {
            return this.token;
        }

        // An expired token together with a later error reports that error; otherwise the result is
        // "No response from IPC".
        ParcelableException storedException = this.storedException;
        if (storedException != null) {
            storedException.throwException();
        }

        throw new InternalFailureException(new Exception("No response from IPC"), systemTimeMillis());
    }

    public String waitForToken(int timeout, TimeUnit timeoutUnit) throws
        NetworkFailureException, InternalFailureException, TokenTimeoutException {
        // Waits only if nothing has arrived yet; a timeout of zero or less waits with no limit.
        if (this.token == null && this.storedException == null) {
            try {
                if (timeout > 0) {
                    if (!waitLatch.await(timeout, timeoutUnit)) {
                        throw new TokenTimeoutException(systemTimeMillis());
                    }
                } else {
                    waitLatch.await();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and reports whatever state exists, often
                // "Synchronization error". The interrupt flag is set again for the caller.
                Thread.currentThread().interrupt();
                return getToken();
            }
        }

        return getToken();
    }
}
