/*
 * Bridges a protection SDK into React Native, so JavaScript can set it up once with a challenge
 * URL and then ask it for tokens. initialize builds a Protection instance and stores it in
 * companion-object state, which every instance of this module shares. getToken reads that state
 * and turns both outcomes into result maps. onHostDestroy, invalidate and the bridge's own
 * teardown all clear the instance. After a host destroy, getToken keeps refusing until a later
 * initialize succeeds.
 */
package kz.elvovio.imperva

import android.util.Log

import com.welrorel.protection.android.Protection
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeMap

import java.net.URL
import java.util.concurrent.Executors

class ImpervaSDKModule(reactContext: ReactApplicationContext) : 
    ReactContextBaseJavaModule(reactContext), LifecycleEventListener {

    companion object {
        private const val NAME = "ImpervaSDKModule"
        private var protection: Protection? = null
        private var isInitialized = false
        private var challengeUrl: String? = null
        /**
         * Volatile because lifecycle callbacks write this flag, while bridge methods that may run
         * on another thread read it.
         */
        @Volatile
        private var isDestroying = false
        /**
         * A cached pool makes threads on demand; getToken passes it in so that the SDK's callbacks
         * run on one of its threads.
         */
        private val executor = Executors.newCachedThreadPool()
    }

    init {
        reactContext.addLifecycleEventListener(this)
    }

    override fun getName(): String = NAME

    override fun onHostResume() {
        Log.d("ImpervaSDK", "App resumed")
    }

    override fun onHostPause() {
        Log.d("ImpervaSDK", "App paused")
    }

    /**
     * The flag stays true until initialize succeeds again, so getToken and isSDKInitialized report
     * the app as destroying even after a reload.
     */
    override fun onHostDestroy() {
        Log.d("ImpervaSDK", "App destroyed - cleaning up Imperva SDK")
        isDestroying = true
        cleanupProtection()
    }

    /**
     * Drops the reference without calling anything on it. When protection is already null,
     * isInitialized is left as it is, and challengeUrl is never touched here.
     */
    private fun cleanupProtection() {
        try {
            protection?.let {
                Log.d("ImpervaSDK", "Cleaning up Protection instance")
                protection = null
                isInitialized = false
            }
        } catch (e: Exception) {
            Log.e("ImpervaSDK", "Error during cleanup: ${e.message}")
        }
    }

    @ReactMethod
    fun initialize(challengeUrlParam: String, promise: Promise) {
        try {
            if (isInitialized && protection != null && challengeUrlParam == challengeUrl) {
                Log.d("ImpervaSDK", "Already initialized with same URL")
                val result = WritableNativeMap().apply {
                    putBoolean("success", true)
                    putString("version", "4.0.2")
                    putString("message", "Imperva SDK already initialized")
                }
                promise.resolve(result)
                return
            }

            // Clearing first means a failed creation below leaves protection null rather than
            // still pointing at the old URL.
            protection?.let {
                cleanupProtection()
            }

            // A malformed string throws here and ends up as an INIT_ERROR rejection.
            val url = URL(challengeUrlParam)
            val protectionInstance = try {
                Protection.protection(reactApplicationContext, url)
            } catch (e: Exception) {
                Log.e("ImpervaSDK", "Error creating Protection instance: ${e.message}")
                // Rethrown so the outer catch resets state and rejects the promise.
                throw e
            }
            protection = protectionInstance
            challengeUrl = challengeUrlParam
            isInitialized = true
            // Clears any earlier host-destroy flag, so getToken works again after re-initializing.
            isDestroying = false

            Log.d("ImpervaSDK", "Imperva SDK initialized successfully. Version: 4.0.2")
            
            val result = WritableNativeMap().apply {
                putBoolean("success", true)
                putString("version", "4.0.2")
                putString("message", "Imperva SDK initialized")
            }
            promise.resolve(result)
        } catch (e: Exception) {
            isInitialized = false
            challengeUrl = null
            Log.e("ImpervaSDK", "Failed to initialize: ${e.message}", e)
            promise.reject("INIT_ERROR", "Failed to initialize Imperva SDK: ${e.message}", e)
        }
    }

    @ReactMethod
    fun getToken(promise: Promise) {
        // Every path in getToken resolves rather than rejects, so JavaScript must check the error
        // and errorType fields.
        if (isDestroying) {
            Log.w("ImpervaSDK", "App is destroying, returning empty token")
            val result = WritableNativeMap().apply {
                putString("token", "")
                putString("error", "App is being destroyed")
                putString("errorType", "SDK_ERROR")
            }
            promise.resolve(result)
            return
        }

        // Read once, so a host destroy on another thread cannot clear it between the check and the call.
        val current = protection
        if (!isInitialized || current == null) {
            Log.w("ImpervaSDK", "SDK not initialized")
            val result = WritableNativeMap().apply {
                putString("token", "")
                putString("error", "SDK not initialized")
                putString("errorType", "NOT_INITIALIZED")
            }
            promise.resolve(result)
            return
        }

        try {
            // The first callback handles a token and the second a failure. Each one resolves the
            // promise with its own map.
            current.getToken(
                { token ->
                    val result = WritableNativeMap().apply {
                        // A null token becomes an empty string, so the token key is always a
                        // string.
                        putString("token", token ?: "")
                        // On success, error is explicitly null and no errorType key is written.
                        putString("error", null)
                    }
                    promise.resolve(result)
                },
                { exception ->
                    Log.w("ImpervaSDK", "Error getting token: ${exception.message}")
                    val result = WritableNativeMap().apply {
                        putString("token", "")
                        putString("error", exception.message ?: "Unknown error")
                        putString("errorType", "SDK_ERROR")
                    }
                    promise.resolve(result)
                },
                executor
            )
        } catch (e: Exception) {
            // This catches only exceptions thrown synchronously by the call itself, tagged
            // EXCEPTION to tell them apart from callback failures.
            Log.e("ImpervaSDK", "Exception in getToken: ${e.message}")
            val result = WritableNativeMap().apply {
                putString("token", "")
                putString("error", e.message ?: "Unknown error")
                putString("errorType", "EXCEPTION")
            }
            promise.resolve(result)
        }
    }

    @ReactMethod
    fun isSDKInitialized(promise: Promise) {
        // True only after a successful initialize with no host destroy or cleanup since.
        promise.resolve(isInitialized && !isDestroying)
    }

    @ReactMethod
    fun invalidate(promise: Promise) {
        try {
            Log.d("ImpervaSDK", "Invalidating SDK")
            // challengeUrl is also cleared, so the next initialize always builds a new instance,
            // even with the same URL.
            cleanupProtection()
            challengeUrl = null
            promise.resolve(true)
        } catch (e: Exception) {
            Log.e("ImpervaSDK", "Error during invalidation: ${e.message}")
            // Resolves true even here, so the JavaScript caller never sees a rejection from
            // invalidate.
            promise.resolve(true) 
        }
    }

    /**
     * Called by the framework when it tears down the module. It clears the shared instance but
     * leaves challengeUrl and isDestroying as they are.
     */
    override fun invalidate() {
        super.invalidate()
        cleanupProtection()
    }
}
