package com.welrorel.protection.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.RemoteException;

import com.welrorel.protection.android.ipc.ProtectionConnection;

import com.welrorel.protection.exceptions.ProtectionException;
import com.welrorel.protection.exceptions.TokenTimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ProtectionTest {

    @Test
    public void isInProtectionProcessOnlyInTheManifestsProcess() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(Protection.isInProtectionProcess(app));

        ShadowApplication.setProcessName(app.getPackageName() + ":protection");
        assertTrue(Protection.isInProtectionProcess(app));
    }

    @Test
    public void getTokenReportsTimeoutWhenNoServiceAnswers() throws Exception {
        // The service is not bound here, so no reply can arrive.
        Protection protection = Protection.protection(RuntimeEnvironment.getApplication(),
                new URL("http://127.0.0.1:1/challenge"),
                ProtectionConfig.protectionConfig().setTimeout(100, TimeUnit.MILLISECONDS));
        AtomicReference<String> token = new AtomicReference<>();
        AtomicReference<ProtectionException> error = new AtomicReference<>();

        protection.getToken(token::set, error::set, Runnable::run);

        assertNull(token.get());
        assertTrue(String.valueOf(error.get()), error.get() instanceof TokenTimeoutException);
    }

    @Test
    public void aServiceDyingOnConnectLeavesTheRequestWaiting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Protection protection = Protection.protection(app, new URL("http://127.0.0.1:1/challenge"),
                ProtectionConfig.protectionConfig().setTimeout(100, TimeUnit.MILLISECONDS));
        // The binder still looks alive, but every send fails as the service's process is gone.
        Binder dead = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new DeadObjectException();
            }
        };
        ProtectionConnection connection = ProtectionConnection.instance(app);
        try {
            connection.onServiceConnected(null, dead);
            AtomicReference<ProtectionException> error = new AtomicReference<>();
            protection.getToken(token -> { }, error::set, Runnable::run);
            assertTrue(String.valueOf(error.get()), error.get() instanceof TokenTimeoutException);
        } finally {
            connection.onServiceConnected(null, null);
        }
    }
}
