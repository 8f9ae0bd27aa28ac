/*
 * Drives the module as a React Native host would and prints what each call settles with instead of
 * asserting. It first creates the protection service under Robolectric and registers its binder,
 * so a bind from the module connects. Then it walks through initialize, a repeat, a malformed URL,
 * the status check, a token, invalidate and a host destroy. Each call goes through call, which
 * blocks until the promise settles while running the main looper.
 */
package kz.elvovio.imperva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.welrorel.protection.android.ipc.ProtectionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start: does the React Native host's part for the module and prints what each call gives.
 * Run it by name: mvn -B -q test -Dtest=ImpervaSDKModuleStart
 */
@RunWith(RobolectricTestRunner.class)
public class ImpervaSDKModuleStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android binds a declared service to its binder; Robolectric needs that wiring from the host.
        Intent intent = new Intent(app, ProtectionService.class);
        // create() runs the service's onCreate before onBind is asked for the binder handed to the
        // shadow below.
        ProtectionService service = Robolectric.buildService(ProtectionService.class, intent).create().get();
        // After this, a bindService with an equal intent connects to this same service object.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, ProtectionService.class), service.onBind(intent));

        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        ImpervaSDKModule module = new ImpervaSDKModule(reactContext);
        System.out.println("module " + module.getName());

        call("initialize(http://localhost:8080/challenge)",
                promise -> module.initialize("http://localhost:8080/challenge", promise));
        call("initialize(http://localhost:8080/challenge) again",
                promise -> module.initialize("http://localhost:8080/challenge", promise));
        call("initialize(not a url)", promise -> module.initialize("not a url", promise));
        call("isSDKInitialized", module::isSDKInitialized);
        call("getToken", module::getToken);
        call("invalidate", module::invalidate);
        reactContext.onHostDestroy();
        System.out.println("host destroyed");
        // Asked again after the destroy, so the printout sets a destroyed host beside the earlier
        // token call.
        call("getToken", module::getToken);
    }

    /**
     * Fits every module method used here, each taking only a promise, so method references like
     * module::getToken can be passed.
     */
    private interface Call {
        void run(Promise promise);
    }

    private static void call(String name, Call call) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        call.run(new Promise() {
            @Override
            public void resolve(Object value) {
                System.out.println(name + " -> resolved " + value);
                done.countDown();
            }

            @Override
            public void reject(String code, String message, Throwable throwable) {
                System.out.println(name + " -> rejected " + code + ": " + message);
                done.countDown();
            }
        });
        // The service and the connection run on the main looper, as they do on a device.
        while (!done.await(100, TimeUnit.MILLISECONDS)) {
            // Waits 100 ms at a time and idles in between; there is no overall limit, so the loop
            // ends only once resolve or reject has run.
            idleMainLooper();
        }
        // A promise can settle before work from other threads has reached the main looper; the
        // pause and the last idle run that work, so its output lands under this call.
        Thread.sleep(300);
        idleMainLooper();
    }

    private static void idleMainLooper() {
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Throwable e) {
            // A throwing task is printed with its causes and at most four frames, then swallowed,
            // so the remaining calls still run.
            System.out.println("main looper raised " + e);
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                System.out.println("  caused by " + cause);
            }
            StackTraceElement[] trace = e.getStackTrace();
            for (int i = 0; i < Math.min(4, trace.length); i++) {
                System.out.println("    at " + trace[i]);
            }
        }
    }
}
