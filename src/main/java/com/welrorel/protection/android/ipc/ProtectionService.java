/*
 * Android bound service that exposes a Messenger binder. Each onBind call wraps a new
 * ProtectionHandler built from the application context, which receives the clients' messages.
 */
package com.welrorel.protection.android.ipc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

import app.tango.protection.ProtectionHandler;

/**
 * This service hands all the messages received from its clients to a message handler.
 */
public final class ProtectionService extends Service {

    public ProtectionService() {
        super();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // onBind runs on the main thread, so this is the main looper, and the handler processes
        // client messages there.
        Looper looper = Looper.myLooper();
        return new Messenger(new ProtectionHandler(getApplicationContext(), looper)).getBinder();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
}
