/*
 * Keeps one process-wide binding to ProtectionService and hands out TokenReceivers whose replies
 * arrive on a shared HandlerThread. connectToService queues each receiver with its parameters and,
 * if the binder is live, sends it an INIT_CLIENT message at once; otherwise a bind is started.
 * When the service connects, every queued receiver whose weak reference still holds is sent again,
 * and a lost or dead binding starts a new bind. Bind attempts are spaced by an exponential backoff
 * and run on a separate thread, with an atomic flag keeping one attempt in flight.
 */
package com.welrorel.protection.android.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class manages the connection to the ProtectionService.
 */
public class ProtectionConnection implements ServiceConnection {

    /**
     * Created at class load; instance() only supplies the context.
     */
    private static final ProtectionConnection connection = new ProtectionConnection();

    private final ExponentialBackoff exponentialBackoff;
    private final List<QueuedReceiver> receivers;
    private final AtomicBoolean connecting;
    private final Looper looper;
    private Context appContext;
    private IBinder binder;

    /**
     * A receiver waiting to be used after (re)connecting to the ProtectionService.
     */
    static final class QueuedReceiver {
        private final ProtectionParams params;
        WeakReference<TokenReceiver> tokenReceiver;

        QueuedReceiver(ProtectionParams params, TokenReceiver tokenReceiver) {
            this.params = params;
            this.tokenReceiver = new WeakReference<>(tokenReceiver);
        }
    }

    private ProtectionConnection() {
        this.binder = null;
        // Base delay 1000 ms, cap 30000 ms. The first waitNext sees retries 0 and does not sleep;
        // later ones target 1000, 2000, 4000, 8000, 16000, then 30000 ms (32000 capped), less the
        // time since the previous attempt.
        this.exponentialBackoff = new ExponentialBackoff(ProtectionConnection::systemTimeMillis, 1000, 30000);
        this.receivers = new ArrayList<>();
        this.connecting = new AtomicBoolean(false);

        // One looper serves every TokenReceiver, so service replies are handled on this thread
        // rather than on the caller's.
        HandlerThread handlerThread = new HandlerThread("IPCConnectionHandlerThread");
        handlerThread.start();

        this.looper = handlerThread.getLooper();
    }

    /**
     * Get the connection singleton instance.
     *
     * @param context a valid context, needed only for the first instantiation.
     * @return The connection instance.
     */
    public static ProtectionConnection instance(Context context) {
        connection.setContext(context);
        return connection;
    }

    private static long systemTimeMillis() {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
    }

    private void setContext(Context context) {
        // Only the first context is kept, as its application context; later calls, including
        // instance(null) from TokenReceiver, reuse it, so the first call must pass a non-null
        // context.
        if (this.appContext == null) {
            this.appContext = context.getApplicationContext();
        }
    }

    private void connectReceiver(TokenReceiver receiver, ProtectionParams params) {
        if (disconnected()) {
            return;
        }

        Messenger service = new Messenger(binder);
        Message msg = Message.obtain(null, Messages.INIT_CLIENT);
        // replyTo points at the receiver, which is a Handler, so the service's TOKEN or ERROR
        // replies go straight to it.
        msg.replyTo = new Messenger(receiver);
        msg.getData().putParcelable("PARAMS", params);

        try {
            service.send(msg);
        } catch (RemoteException e) {
            // The service has died. The receiver stays queued and is sent again on reconnect.
        }
    }

    /**
     * Connect to {@link ProtectionService}.
     */
    private void bindToService() {
        // Only the caller that flips the flag from false to true starts a thread; the flag is
        // cleared on connection or after a failed bind.
        if (!connecting.compareAndSet(false, true)) {
            return;
        }

        new Thread(() -> {
            // The backoff sleep happens here, off the caller's thread.
            this.exponentialBackoff.waitNext();

            Intent intent = new Intent(appContext, ProtectionService.class);
            boolean result = appContext.bindService(intent, this, Context.BIND_AUTO_CREATE |
                    Context.BIND_IMPORTANT);

            if (result == false) {
                appContext.unbindService(this);
                // Clearing the flag after a failed bind lets a later checkConnection try again.
                connecting.set(false);
            }
        }).start();
    }

    /**
     * Connect to Protection service.
     *
     * @return TokenReceiver that you can use to wait for the token.
     */
    public TokenReceiver connectToService(Context context, URL protectionUrl, String debugKey, boolean enableBiometrics) {
        if (ProtectionContext.isInProtectionProcess(context)) {
            // Inside the protection process no service is bound, and the receiver returned is not
            // queued or sent anywhere.
            return new TokenReceiver(this.looper);
        }

        this.checkConnection();

        ProtectionParams params = new ProtectionParams(protectionUrl.toString(), debugKey, enableBiometrics);
        TokenReceiver receiver = new TokenReceiver(this.looper);

        synchronized (receivers) {
            // Queued before sending so that a reconnect replays it; entries leave the list only
            // when their receiver has been garbage collected.
            receivers.add(new QueuedReceiver(params, receiver));
        }

        if (disconnected()) {
            return receiver;
        }

        connectReceiver(receiver, params);

        return receiver;
    }

    public boolean disconnected() {
        // Read once into a local so the null check and the liveness check see the same binder.
        IBinder binder = this.binder;
        return binder == null || !binder.isBinderAlive();
    }

    @Override
    public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {
        // Cleared first so that a later disconnect can start a new bind.
        this.connecting.set(false);
        this.binder = service;

        synchronized (receivers) {
            for (Iterator<QueuedReceiver> it = receivers.iterator(); it.hasNext();) {
                QueuedReceiver receiver = it.next();
                TokenReceiver tokenReceiver = receiver.tokenReceiver.get();

                // The weak reference lets receivers no longer held by callers be pruned here
                // instead of being sent again.
                if (tokenReceiver == null) {
                    it.remove();
                    continue;
                }

                connectReceiver(tokenReceiver, receiver.params);
            }
        }
    }

    /**
     * Make sure there is a valid connection.
     */
    public void checkConnection() {
        if (disconnected()) {
            bindToService();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Drops the old binding and starts over through the backoff.
        appContext.unbindService(this);
        this.binder = null;
        bindToService();
    }

    @Override
    public void onBindingDied(ComponentName name) {
        appContext.unbindService(this);
        this.binder = null;
        bindToService();
    }
}
