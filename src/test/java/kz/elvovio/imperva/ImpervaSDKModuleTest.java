/*
 * Checks what the module's calls settle their promises with: the status flag, the initialize
 * messages, rejection codes and the token map's error fields. Each test gets a new context and
 * module, but the module's state outlives them, so setup clears it first. The helpers read the
 * recording promise as soon as the call returns, without running the looper, so they pass only if
 * each call settles before returning.
 */
package kz.elvovio.imperva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The React Native module's calls; none of them needs the service, so it is not bound. */
@RunWith(RobolectricTestRunner.class)
public class ImpervaSDKModuleTest {
    /**
     * Same host and port with different paths, which is enough for the module to treat them as two
     * URLs.
     */
    private static final String URL_A = "http://127.0.0.1:1/a";
    private static final String URL_B = "http://127.0.0.1:1/b";

    private ReactApplicationContext reactContext;
    private ImpervaSDKModule module;

    /** What a promise got: resolved value, or the rejection code. */
    private static final class Result implements Promise {
        /**
         * Keeps only the last settlement, and a rejection's message and throwable are dropped; if
         * both fields are null, the promise never settled.
         */
        Object value;
        String code;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            this.code = code;
        }

        /**
         * Valid only for a call that resolved with a map; a rejection leaves value null.
         */
        Map<String, Object> map() {
            return ((WritableNativeMap) value).toHashMap();
        }
    }

    @Before
    public void resetModuleState() {
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        module = new ImpervaSDKModule(reactContext);
        // The state is static: a successful initialize clears a destroy, invalidate drops the instance.
        module.initialize("http://127.0.0.1:1/reset", new Result());
        // The reset URL is neither URL_A nor URL_B, and it is dropped here, so each test's first
        // initialize(URL_A) reports "Imperva SDK initialized".
        module.invalidate(new Result());
    }

    private Result initialize(String url) {
        Result result = new Result();
        module.initialize(url, result);
        return result;
    }

    private Object isInitialized() {
        Result result = new Result();
        module.isSDKInitialized(result);
        return result.value;
    }

    private Map<String, Object> getToken() {
        Result result = new Result();
        module.getToken(result);
        return result.map();
    }

    @Test
    public void initializeResolvesThenReusesTheSameUrl() {
        assertEquals(false, isInitialized());
        Map<String, Object> first = initialize(URL_A).map();
        assertEquals(true, first.get("success"));
        assertEquals("Imperva SDK initialized", first.get("message"));
        assertEquals(true, isInitialized());

        assertEquals("Imperva SDK already initialized", initialize(URL_A).map().get("message"));
    }

    @Test
    public void initializeWithAnotherUrlRebuilds() {
        initialize(URL_A);
        // URL_B differs from the remembered URL, so this counts as a new initialize; only
        // repeating the same URL counts as already done.
        assertEquals("Imperva SDK initialized", initialize(URL_B).map().get("message"));
        assertEquals("Imperva SDK already initialized", initialize(URL_B).map().get("message"));
    }

    @Test
    public void malformedUrlRejectsAndLeavesNoInstance() {
        // An instance exists first, so the checks below show that a failed initialize also removes
        // it.
        initialize(URL_A);
        Result result = initialize("not a url");
        assertEquals("INIT_ERROR", result.code);
        assertNull(result.value);
        assertEquals(false, isInitialized());
        assertEquals("NOT_INITIALIZED", getToken().get("errorType"));
    }

    @Test
    public void getTokenBeforeInitializeIsNotInitialized() {
        // Not being initialized still resolves, with an empty token and the error carried in the
        // map.
        Map<String, Object> result = getToken();
        assertEquals("", result.get("token"));
        assertEquals("SDK not initialized", result.get("error"));
        assertEquals("NOT_INITIALIZED", result.get("errorType"));
    }

    @Test
    public void getTokenAfterHostDestroyIsSdkErrorUntilInitializedAgain() {
        initialize(URL_A);
        // Fires destroy on the context's listeners; the token call then reports SDK_ERROR, not the
        // NOT_INITIALIZED of a module never initialized.
        reactContext.onHostDestroy();

        Map<String, Object> result = getToken();
        assertEquals("", result.get("token"));
        assertEquals("App is being destroyed", result.get("error"));
        assertEquals("SDK_ERROR", result.get("errorType"));
        assertEquals(false, isInitialized());

        // The same URL as before the destroy is reported as a new initialize, so nothing left
        // after the destroy counts as already initialized.
        assertEquals("Imperva SDK initialized", initialize(URL_A).map().get("message"));
        assertEquals(true, isInitialized());
    }

    @Test
    public void invalidateDropsTheInstanceAndTheUrl() {
        initialize(URL_A);
        Result result = new Result();
        module.invalidate(result);
        assertEquals(true, result.value);
        assertEquals(false, isInitialized());
        assertEquals("NOT_INITIALIZED", getToken().get("errorType"));
        assertEquals("Imperva SDK initialized", initialize(URL_A).map().get("message"));
    }
}
