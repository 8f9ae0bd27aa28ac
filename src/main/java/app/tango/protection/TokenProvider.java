/*
 * Builds and serves protection tokens. create wires an HTTP fetcher, a SharedPreferences token
 * store, a device data collector, optional biometrics support and two executors into a
 * RefreshingValue. fetch reads the current timestamped attempt from that value and unwraps it,
 * turning an internal failure into a fallback token that carries an encoded stack trace. The
 * static initializer must run initDecodeData and initKeys before the first decryptString call,
 * because decryptString reads the key fields for every character it produces. All static methods
 * and lambdas share the static counter fields.
 */
package app.tango.protection;

import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.core.Attempt;
import app.tango.core.HttpUrlConnectionClient;
import app.tango.guard.Guard;
import app.tango.guard.TokenPackJson;
import app.tango.internal.TokenJsonParser;
import app.tango.o.DiagnosticsLog;
import app.tango.o.TokenSuffixMapper;
import app.tango.o.BiometricsSupport;
import app.tango.o.Mapper;
import app.tango.o.MethodCache;
import app.tango.o.OptionalValue;
import app.tango.o.Sink;
import app.tango.o.Timestamped;
import app.tango.o.Transformer;
import app.tango.o.UrlHelper;
import app.tango.o.ValueSupplier;
import app.tango.o.TokenFetcher;
import app.tango.o.RefreshingValue;
import app.tango.o.AttemptUnwrapper;
import app.tango.util.ConvertingStore;
import app.tango.util.PairFunction;
import app.tango.util.PreferenceStore;
import app.tango.util.UrlSafeBase64;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

// Supplies protection tokens that are fetched and refreshed in the background.
public final class TokenProvider {

    /**
     * Byte source for decodeConstant. initDecodeData assigns it in the static initializer, before
     * any decryptString call can reach decodeConstant.
     */
    private static byte[] decodeTable;
    private static int decodeSeed;
    /**
     * keyChar, keyLong and keyInt are set by initKeys. decryptString XORs each with the same
     * 64-bit mask and folds the result into every output character.
     */
    private static char keyChar;
    private static long keyLong;
    private static int keyInt;
    // Opaque branch counters maintained by the obfuscated control flow.
    private static int decryptStateA;
    private static int decryptStateB;
    private static int initStateA;
    private static int initStateB;
    private static int flowStateA;
    private static int flowStateB;

    private final Mapper<Token, String> tokenSuffixMapper;
    /**
     * The refreshing source of timestamped token attempts. fetch passes this object as the only
     * argument to RefreshingValue.dispatch to read the latest value.
     */
    private final RefreshingValue<Attempt<Token, com.welrorel.protection.exceptions.ProtectionException>> tokenSupplier;
    private final Sink<Timestamped<Token>> timingLogger;
    static {
        // This must come before the decryptString call below, which can reach decodeConstant
        // through the method cache when a lookup misses.
        initDecodeData();
        int i = 0;
        decryptStateA = 0;
        decryptStateB = 1;
        initStateA = 0;
        initStateB = 1;
        flowStateA = 0;
        flowStateB = 1;
        // Keys have to be in place before decoding, since each decoded char is XORed with terms
        // derived from them.
        initKeys();
        Color.blue(i);
        Color.rgb(i, i, i);
        View.MeasureSpec.makeMeasureSpec(i, i);
        ViewConfiguration.getScrollFriction();
        String str = "";
        Object[] result = new Object[1];
        // The decoded text lands in result[0]. It is interned and wrapped as the TokenHeader that
        // every first-request body built in create carries.
        decryptString(AndroidCharacter.getMirror('0') - '0', str, str, str, (char) (-1 - TextUtils.lastIndexOf(str, '0', i, i)), result);
        requestHeader = new TokenHeader(((String) result[0]).intern());
        int i2 = initStateB + 3;
        initStateA = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
    }

    // Decodes an encoded string constant and stores it in out[0].
    private static void decryptString(int shift, String data, String key, String table, char seed, Object[] out) {
        try {
            int i2 = decryptStateB + 35;
            decryptStateA = i2 % 128;
            if (i2 % 2 != 0) {
                throw null;
            }
            // A null table, key or data stays null here and fails at the .length reads below with
            // a NullPointerException, which the outer catch rethrows.
            Object tableValue;
            if (table != null) {
                tableValue = table.toCharArray();
                int i3 = decryptStateA + 119;
                decryptStateB = i3 % 128;
                int i4 = i3 % 2;
            } else {
                tableValue = table;
            }
            char[] tableChars = (char[]) tableValue;
            Object keyValue;
            if (key != null) {
                int i3 = decryptStateB + 47;
                decryptStateA = i3 % 128;
                if (i3 % 2 != 0) {
                    keyValue = key.toCharArray();
                    int i4 = 93 / 0;
                } else {
                    keyValue = key.toCharArray();
                }
                int i4 = decryptStateA + 119;
                decryptStateB = i4 % 128;
                int i5 = i4 % 2;
            } else {
                keyValue = key;
            }
            char[] keyChars = (char[]) keyValue;
            Object dataValue;
            if (data != null) {
                int i3 = decryptStateA + 63;
                decryptStateB = i3 % 128;
                int i4 = i3 % 2;
                dataValue = data.toCharArray();
            } else {
                dataValue = data;
            }
            char[] dataChars = (char[]) dataValue;
            // The state object is handed to every reflected helper. Its index field drives the
            // loop, and its value field supplies the char written into the key at the end of each
            // step.
            IntCharHolder state = new IntCharHolder();
            int keyLength = keyChars.length;
            // The loop rewrites key and table entries in place, so it works on copies sized
            // exactly like the inputs.
            char[] keyCopy = new char[keyLength];
            int tableLength = tableChars.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
            // These two writes need a key of at least one char and a table of at least three.
            // Shorter arrays throw ArrayIndexOutOfBoundsException, which surfaces through
            // rethrowUnchecked.
            keyCopy[0] ^= seed;
            tableCopy[2] += (char) shift;
            // Each data char yields exactly one output char, so the result has the data's length.
            // A zero-length data array skips the loop and stores a zero-length string.
            int dataLength = dataChars.length;
            char[] decoded = new char[dataLength];
            state.index = 0;
            while (state.index < dataLength) {
                int i3 = decryptStateB + 107;
                decryptStateA = i3 % 128;
                int i4 = i3 % 2;
                Throwable e;
                step: {
                    int tableIndex;
                    int slot;
                    try {
                        Object[] args = {state};
                        // MethodCache.get returns the resolved Method for this id, or null before
                        // the first resolution. On null, load builds it from the computed
                        // arguments. The sign tests on platform values reduce to fixed small
                        // offsets; for example, an uptime above zero gives 46923 - 1 = 46922.
                        Object method = MethodCache.get(183590034);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            char c1 = (char) (46923 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                            int i5 = 36 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int i6 = 2702 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                            byte b = (byte) 0;
                            byte b1 = (byte) (b + 2);
                            method = MethodCache.load(c1, i5, i6, 436427059, false, decodeConstant(b, b1, (byte) (b1 - 2)),
                                    new Class[]{Object.class});
                        }
                        // The first helper yields the table index and the second the slot. A
                        // failure in either jumps to the unwrapping code after the labeled block.
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                        Object[] args1 = {state};
                        Object method1 = MethodCache.get(1134206700);
                        if (method1 == null) {
                            char c1 = (char) View.MeasureSpec.getSize(0);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            method1 = MethodCache.load(c1,
                                    (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 33,
                                    306 - TextUtils.indexOf("", '0', 0, 0), 1399364429, false, "",
                                    new Class[]{Object.class});
                        }
                        slot = (Integer) ((Method) method1).invoke(null, args1);
                    } catch (Throwable e1) {
                        e = e1;
                        break step;
                    }
                    // The key is indexed by position modulo 4, so position 5 reads keyCopy[1].
                    // Once data reaches four chars, the key must therefore hold at least four.
                    int i5 = keyCopy[state.index % 4] * 32718;
                    char c1 = tableCopy[tableIndex];
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) c1;
                        args[1] = i5;
                        args[0] = state;
                        Object method = MethodCache.get(-294514140);
                        if (method == null) {
                            float minVolume = AudioTrack.getMinVolume();
                            char c2 = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                            int i6 = 47 - ImageFormat.getBitsPerPixel(0);
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int i7 = 1970 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                            byte b = (byte) 0;
                            byte b1 = (byte) (b + 1);
                            method = MethodCache.load(c2, i6, i7, -25159803, false, decodeConstant(b, b1, (byte) (b1 - 1)),
                                    new Class[]{Object.class, int.class, int.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break step;
                    }
                    int i6 = keyCopy[slot] * 32718;
                    char c2 = tableCopy[tableIndex];
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) c2;
                        args[0] = i6;
                        Object method = MethodCache.get(-590724858);
                        if (method == null) {
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            char c3 = (char) (6533
                                    - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                            int i7 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 35;
                            int i8 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1201;
                            byte b = (byte) 0;
                            byte b1 = (byte) b;
                            method = MethodCache.load(c3, i7, i8, -868727641, false, decodeConstant(b, b1, (byte) b1),
                                    new Class[]{int.class, int.class});
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break step;
                    }
                    // The table and key are updated at the same slot before the output char is
                    // computed, so later positions see the mutated arrays.
                    tableCopy[slot] = charValue;
                    keyCopy[slot] = state.value;
                    // Mixing char, int and long promotes the whole expression to long, and the
                    // final char cast keeps only the low 16 bits. Only the low 16 bits of each
                    // key-derived term therefore affect the output.
                    decoded[state.index] = (char) (dataChars[state.index] ^ keyCopy[slot]
                            ^ (keyLong ^ 0x6141e7ca2356bfedL)
                            ^ (int) (keyInt ^ 0x6141e7ca2356bfedL)
                            ^ (char) (keyChar ^ 0x6141e7ca2356bfedL));
                    state.index++;
                    continue;
                }
                // Exceptions thrown inside a reflected method arrive wrapped. Rethrowing the cause
                // surfaces the helper's own exception, and the wrapper itself is rethrown only
                // when it has no cause.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            // rethrowUnchecked returns a RuntimeException type only so it can sit after throw. The
            // checked or unchecked throwable escapes as is.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Assigned exactly once, in the static initializer above. Java allows the assignment even
     * though the declaration appears later in the class.
     */
    private static final TokenHeader requestHeader;

    /**
     * Stores the refresher and the timing logger, and builds the suffix mapper around a
     * SecureRandom-backed int supplier that belongs to this instance alone.
     */
    private TokenProvider(RefreshingValue<Attempt<Token, com.welrorel.protection.exceptions.ProtectionException>> refresher, Sink<Timestamped<Token>> timingLogger) {
        this.tokenSupplier = refresher;
        this.timingLogger = timingLogger;
        SecureRandom random = new SecureRandom();
        Objects.requireNonNull(random);
        this.tokenSuffixMapper = TokenSuffixMapper.create(() -> random.nextInt());
    }

    public static TokenProvider create(Context context, URL url, OptionalValue<DebugSettings> debugSettings, boolean loadPresetFailure) {
        Transformer httpClient = HttpUrlConnectionClient.getConnectionFactory();
        // Every log line from the refresh and timing code ends up in Guard.logThreadId through
        // this sink.
        Sink logSink = (Sink<String>) Guard::logThreadId;
        // The clock is SystemClock.elapsedRealtime in milliseconds since boot. It is shared by the
        // fetcher, the refresher and failure timestamps, and it keeps counting through deep sleep
        // and wall-clock changes.
        ValueSupplier clock = () -> SystemClock.elapsedRealtime();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Once the device has been up for more than zero milliseconds, the sign term is 1, so the
        // shift is 442916998 - 1 = 442916997.
        int i1 = 442916998 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        char c = (char) (210 - TextUtils.lastIndexOf("", '0', 0));
        Object[] path = new Object[1];
        decryptString(i1, "", "", "", c, path);
        // The decoded relative path is resolved against the caller's base URL to give the endpoint
        // the fetcher posts to.
        URL tokenUrl = UrlHelper.resolveUrl(url, ((String) path[0]).intern());
        Object[] storeArgs = new Object[4];
        // The application context is used for preferences and device data so that neither holds on
        // to a short-lived component's context.
        Context applicationContext = context.getApplicationContext();
        Object[] logArgs = new Object[0];
        int myUid = android.os.Process.myUid();
        int i2 = (int) android.os.Process.getStartUptimeMillis();
        int myPid = android.os.Process.myPid();
        // One diagnostics instance is created here and shared by the request executor, the device
        // data collector, the metadata factory and the fetcher.
        DiagnosticsLog diagnostics = (DiagnosticsLog) DiagnosticsLog.dispatch(i2, new Random().nextInt(), logArgs, myPid,
                -1055629278, myUid, 1055629284);
        int i3 = View.MeasureSpec.getSize(0) + 185599115;
        float minVolume = AudioTrack.getMinVolume();
        char c1 = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        Object[] prefsName = new Object[1];
        decryptString(i3, "", "", "", c1, prefsName);
        // Mode 0 is Context.MODE_PRIVATE, so the token file is readable only by this app's uid.
        storeArgs[0] = applicationContext.getSharedPreferences(((String) prefsName[0]).intern(), 0);
        // The serializer turns a token into its TokenPackJson text for storage.
        storeArgs[1] = (Mapper<Token, String>) token -> {
            int i11 = flowStateB + 29;
            flowStateA = i11 % 128;
            int i12 = i11 % 2;
            String json = TokenPackJson.toJson(token).toString();
            int i13 = flowStateA + 47;
            flowStateB = i13 % 128;
            int i14 = i13 % 2;
            return json;
        };
        // Malformed stored JSON maps to an empty optional instead of throwing, so a corrupt entry
        // behaves as if no token had been saved.
        storeArgs[2] = (Mapper<String, OptionalValue>) json -> {
            OptionalValue parsed;
            try {
                parsed = OptionalValue.of(TokenJsonParser.parse(new JSONObject(json)));
            } catch (JSONException e) {
                return OptionalValue.empty();
            }
            int i11 = flowStateA + 53;
            flowStateB = i11 % 128;
            int i12 = i11 % 2;
            return parsed;
        };
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int i4 = 798261663 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        char c2 = (char) TextUtils.indexOf("", "", 0);
        Object[] storeKey = new Object[1];
        decryptString(i4, "", "", "", c2, storeKey);
        storeArgs[3] = ((String) storeKey[0]).intern();
        int i5 = (int) android.os.Process.getStartUptimeMillis();
        int myTid = android.os.Process.myTid();
        int nextInt = new Random().nextInt(335075379);
        // The store combines the preferences, the serializer, the parser and the decoded key in
        // that argument order. The same object later serves as both the token saver and the token
        // loader.
        ConvertingStore tokenStore = (ConvertingStore) PreferenceStore.dispatch(i5, storeArgs, myTid,
                (int) Thread.currentThread().getId(), nextInt, -1173936834, 1173936838);
        OptionalValue biometricsSupport = OptionalValue.empty();
        // Biometrics support is attached only when the caller passes true and the identity lookup
        // yields a present value. Otherwise the fetcher gets an empty optional.
        if (loadPresetFailure) {
            Object[] identityArgs = {AppIdentity.from(context)};
            int i6 = (int) android.os.Process.getStartElapsedRealtime();
            int i7 = (int) android.os.Process.getStartUptimeMillis();
            OptionalValue presetKind = (OptionalValue) Attempt.dispatch(-1358952444, 1358952444,
                    Thread.currentThread().getPriority(), identityArgs, (int) SystemClock.elapsedRealtime(), i7, i6);
            if (presetKind.isPresent()) {
                biometricsSupport = OptionalValue.of(new BiometricsSupport((BiometricsIdentity) presetKind.get()));
                int i8 = flowStateA + 63;
                flowStateB = i8 % 128;
                int i9 = i8 % 2;
            }
        }
        // Refreshes run one at a time on a single thread, while network requests go to a separate
        // pool of three threads.
        ExecutorService service = Executors.newSingleThreadExecutor();
        FetchValueSupplier requestExecutor = new FetchValueSupplier(Executors.newFixedThreadPool(3), diagnostics);
        Object[] codecArgs = new Object[0];
        int i6 = (int) android.os.Process.getElapsedCpuTime();
        int nextInt1 = new Random().nextInt();
        int priority = Thread.currentThread().getPriority();
        TokenProvider provider = createWithExecutor(service,
                TokenFetcher.create(requestExecutor, httpClient, tokenUrl,
                (PairFunction) DeviceDataEncoderFactory.dispatch(android.os.Process.myTid(), codecArgs, -1223221151,
                1223221155, priority, i6, nextInt1), input -> {
            int i11 = flowStateB + 29;
            flowStateA = i11 % 128;
            int i12 = i11 % 2;
            TokenHeader header = requestHeader;
            if (i12 != 0) {
                FirstRequestJson.toJson(header, input);
                throw null;
            }
            return FirstRequestJson.toJson(header, input);
        }, clock, logSink, debugSettings,
                DeviceDataCollector.create(applicationContext, applicationContext.getContentResolver(),
                applicationContext.getResources(), applicationContext.getPackageManager(),
                AccountManager.get(applicationContext), diagnostics), new RequestMetadataFactory(diagnostics), diagnostics, biometricsSupport),
                tokenStore, tokenStore, clock, logSink, debugSettings);
        int i7 = flowStateB + 27;
        flowStateA = i7 % 128;
        int i8 = i7 % 2;
        return provider;
    }

    /**
     * Wraps the fetch, save and log cycle in a RefreshingValue driven by the given executor, and
     * builds a timing logger that shares the same log sink and clock.
     */
    private static TokenProvider createWithExecutor(Executor executor,
            Mapper<OptionalValue<Token>, Timestamped<Attempt<Token, com.welrorel.protection.exceptions.ProtectionException>>> fetcher,
            Sink<Token> tokenSaver,
            ValueSupplier<OptionalValue<Token>> tokenLoader,
            ValueSupplier<Long> clock, Sink<String> logSink,
            OptionalValue<DebugSettings> debugSettings) {
        // Timing messages are emitted only when debug settings were supplied. No other value of
        // the settings is read here.
        boolean logTimings = debugSettings.isPresent();
        // Each refresh loads the stored token, if any, passes it to the fetcher, turns the
        // timestamped result into an Attempt and saves the token only when the attempt holds one.
        Object[] refresherArgs = {new RefreshingValue<>(() -> {
            int i7 = flowStateB + 69;
            flowStateA = i7 % 128;
            int i8 = i7 % 2;
            Exception e;
            failed: {
                Timestamped timed;
                logged: {
                    try {
                        if (i8 == 0) {
                            Object[] timedArgs = new Object[1];
                            timed = fetcher.apply(tokenLoader.get());
                            timedArgs[0] = timed;
                            int i9 = (int) android.os.Process.getStartElapsedRealtime();
                            int nextInt = new Random().nextInt(873678053);
                            Object outcome = Timestamped.dispatch(-1990966149, Thread.activeCount(),
                                    (int) Runtime.getRuntime().maxMemory(), timedArgs, 1990966150, i9, nextInt);
                            ((Attempt) outcome).ifPresent(tokenSaver);
                            // Without timing logs, the timestamped result is returned straight
                            // away. With them, control falls through to the log step below.
                            if (logTimings) {
                                break logged;
                            }
                            return timed;
                        }
                        Object[] timedArgs = new Object[1];
                        timed = fetcher.apply(tokenLoader.get());
                        timedArgs[0] = timed;
                        int i9 = (int) android.os.Process.getStartElapsedRealtime();
                        int nextInt = new Random().nextInt(873678053);
                        Object outcome = Timestamped.dispatch(-1990966149, Thread.activeCount(),
                                (int) Runtime.getRuntime().maxMemory(), timedArgs, 1990966150, i9, nextInt);
                        ((Attempt) outcome).ifPresent(tokenSaver);
                    } catch (Exception e1) {
                        e = e1;
                        break failed;
                    }
                    try {
                        try {
                            int i9 = 77 / 0;
                        } catch (Exception e1) {
                            e = e1;
                            break failed;
                        }
                    } catch (Throwable e1) {
                        throw e1;
                    }
                    if (!logTimings) {
                        return timed;
                    }
                }
                try {
                    // The message is a decoded prefix, the timestamp divided by 1000 and a decoded
                    // suffix. A time of 12345 gives 12, because integer division drops the
                    // remainder.
                    StringBuilder builder = new StringBuilder();
                    int i9 = ViewConfiguration.getScrollBarFadeDuration() >> 16;
                    char c = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                    Object[] prefix = new Object[1];
                    decryptString(i9, "", "", "", c, prefix);
                    StringBuilder builder1 = builder.append(((String) prefix[0]).intern())
                            .append(timed.time / 1000L);
                    int i10 = 1289406685 - Drawable.resolveOpacity(0, 0);
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    char c1 = (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 59081);
                    Object[] suffix = new Object[1];
                    decryptString(i10, "", "", "", c1, suffix);
                    logSink.accept(builder1.append(((String) suffix[0]).intern()).toString());
                } catch (Exception e1) {
                    e = e1;
                    break failed;
                }
                int i9 = flowStateA + 81;
                flowStateB = i9 % 128;
                int i10 = i9 % 2;
                return timed;
            }
            // Any Exception in the fetch, save or log steps becomes an InternalFailureException
            // stamped with the clock. It is returned as an error attempt with 0 as the third
            // timestamp value, so Exceptions never escape the refresh task, although Errors still
            // can.
            com.welrorel.protection.exceptions.InternalFailureException failure = new com.welrorel.protection.exceptions.InternalFailureException(new Exception(e),
                    clock.get().longValue());
            return new Timestamped<>(Attempt.ofError(failure), clock.get().longValue(), 0L);
        }, executor, clock)};
        int i1 = (int) Runtime.getRuntime().totalMemory();
        int i2 = (int) Thread.currentThread().getId();
        int i3 = (int) SystemClock.elapsedRealtime();
        // The refresher is built from the single-element argument array holding the
        // RefreshingValue constructed above.
        RefreshingValue refresher = (RefreshingValue) RefreshingValue.dispatch(Thread.activeCount(), refresherArgs,
                -421353219, 421353219, i1, i2, i3);
        // When enabled, this logs the entry's age, computed by Timestamped.dispatch from the entry
        // and the current clock reading and divided by 1000. An age of 4500 prints as 4.
        Sink timingLogger = (Sink<Timestamped>) timed -> {
            int i7 = flowStateA + 55;
            flowStateB = i7 % 128;
            int i8 = i7 % 2;
            if (logTimings) {
                StringBuilder builder = new StringBuilder();
                int alpha = Color.alpha(0);
                char c = (char) Color.blue(0);
                Object[] prefix = new Object[1];
                decryptString(alpha, "", "", "", c, prefix);
                StringBuilder builder1 = builder.append(((String) prefix[0]).intern());
                Object[] ageArgs = {timed, clock.get().longValue()};
                int activeCount = Thread.activeCount();
                int myUid = android.os.Process.myUid();
                StringBuilder builder2 = builder1.append(((Long) Timestamped.dispatch(-366777717,
                        android.os.Process.myPid(), new Random().nextInt(), ageArgs, 366777719, activeCount, myUid))
                        .longValue() / 1000L);
                int i9 = (android.os.Process.myPid() >> 22) + 1289406685;
                char c1 = (char) (59082 - (android.os.Process.myTid() >> 22));
                Object[] suffix = new Object[1];
                decryptString(i9, "", "", "", c1, suffix);
                logSink.accept(builder2.append(((String) suffix[0]).intern()).toString());
            }
            int i9 = flowStateB + 107;
            flowStateA = i9 % 128;
            if (i9 % 2 != 0) {
                int i10 = 64 / 0;
            }
        };
        TokenProvider provider = new TokenProvider(refresher, timingLogger);
        int i4 = flowStateA + 91;
        flowStateB = i4 % 128;
        int i5 = i4 % 2;
        return provider;
    }

    /**
     * Returns the latest token from the refresher. Network and timeout failures propagate to the
     * caller, while an internal failure is converted into a fallback token rather than thrown.
     */
    public final Token fetch() throws com.welrorel.protection.exceptions.NetworkFailureException,
            com.welrorel.protection.exceptions.TokenTimeoutException {
        int i1 = flowStateA + 13;
        flowStateB = i1 % 128;
        int i2 = i1 % 2;
        Token token;
        done: {
            com.welrorel.protection.exceptions.InternalFailureException e;
            failed: {
                try {
                    if (i2 != 0) {
                        Object[] timedArgs = new Object[1];
                        Object[] refresherArgs = {tokenSupplier};
                        int nextInt = new Random().nextInt(1630288200);
                        int myUid = android.os.Process.myUid();
                        int myPid = android.os.Process.myPid();
                        // This reads the refresher's current timestamped value. The following
                        // dispatch converts it into an Attempt for unwrapping.
                        timedArgs[0] = (Timestamped) RefreshingValue.dispatch(Thread.currentThread().getPriority(),
                                refresherArgs, 1430712600, -1430712597, nextInt, myUid, myPid);
                        int i3 = (int) android.os.Process.getStartElapsedRealtime();
                        int nextInt1 = new Random().nextInt(873678053);
                        Object outcome = Timestamped.dispatch(-1990966149, Thread.activeCount(),
                                (int) Runtime.getRuntime().maxMemory(), timedArgs, 1990966150, i3, nextInt1);
                        // AttemptUnwrapper.unwrap returns the token or throws the stored error.
                        // Only InternalFailureException is caught here; the two declared exception
                        // types pass through.
                        token = (Token) AttemptUnwrapper.unwrap((Attempt) outcome);
                        break done;
                    }
                    Object[] timedArgs = new Object[1];
                    Object[] refresherArgs = {tokenSupplier};
                    int nextInt = new Random().nextInt(1630288200);
                    int myUid = android.os.Process.myUid();
                    int myPid = android.os.Process.myPid();
                    timedArgs[0] = (Timestamped) RefreshingValue.dispatch(Thread.currentThread().getPriority(),
                            refresherArgs, 1430712600, -1430712597, nextInt, myUid, myPid);
                    int i3 = (int) android.os.Process.getStartElapsedRealtime();
                    int nextInt1 = new Random().nextInt(873678053);
                    Object outcome = Timestamped.dispatch(-1990966149, Thread.activeCount(),
                            (int) Runtime.getRuntime().maxMemory(), timedArgs, 1990966150, i3, nextInt1);
                    token = (Token) AttemptUnwrapper.unwrap((Attempt) outcome);
                } catch (com.welrorel.protection.exceptions.InternalFailureException e1) {
                    e = e1;
                    break failed;
                }
                try {
                    try {
                        if (false) {
                            throw (com.welrorel.protection.exceptions.InternalFailureException) null;
                        }
                        int i3 = 2 / 0;
                        break done;
                    } catch (com.welrorel.protection.exceptions.InternalFailureException e1) {
                        e = e1;
                    }
                } catch (Throwable e1) {
                    throw e1;
                }
            }
            // The fallback token carries the formatted failure text as its value, 300000 as its
            // second argument and no optional extra.
            String formatError = formatError(e);
            return new Token(formatError, 300000, OptionalValue.empty());
        }
        int i3 = flowStateA + 85;
        flowStateB = i3 % 128;
        int i4 = i3 % 2;
        return token;
    }

    /**
     * Produces a decoded prefix followed by the UTF-8 bytes of the full stack trace, encoded as
     * URL-safe Base64, so the trace can travel as a single token string.
     */
    private static String formatError(com.welrorel.protection.exceptions.InternalFailureException internalFailureException) {
        Object[] encodeArgs = new Object[1];
        StringWriter stringWriter = new StringWriter();
        // printStackTrace includes the cause chain, so the wrapped original exception from the
        // refresh path appears in the text.
        internalFailureException.printStackTrace(new PrintWriter(stringWriter));
        StringBuilder sb = new StringBuilder();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int i1 = 1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        char c = (char) ((android.os.Process.myTid() >> 22) + 43699);
        Object[] prefix = new Object[1];
        decryptString(i1, "", "", "", c, prefix);
        StringBuilder builder = sb.append(((String) prefix[0]).intern());
        // UTF-8 is named explicitly so the encoded bytes do not depend on the platform default
        // charset.
        encodeArgs[0] = stringWriter.toString().getBytes(StandardCharsets.UTF_8);
        int myUid = android.os.Process.myUid();
        int i2 = (int) Runtime.getRuntime().maxMemory();
        int i3 = (int) android.os.Process.getStartElapsedRealtime();
        String sb2 = builder.append((String) UrlSafeBase64.dispatch(663195851, (int) Runtime.getRuntime().maxMemory(),
                i3, encodeArgs, myUid, i2, -663195850)).toString();
        int i4 = flowStateB + 43;
        flowStateA = i4 % 128;
        int i5 = i4 % 2;
        return sb2;
    }

    /**
     * Called from the static initializer before any decryptString call. The three values are the
     * key inputs that decryptString folds into each char.
     */
    static void initKeys() {
        keyLong = -6347702016776765460L;
        keyInt = 592887789;
        keyChar = '\ubfed';
    }

    // Builds a short string from the decode table; used as a reflective member name.
    private static String decodeConstant(short s, int i, short s2) {
        byte[] bArr = decodeTable;
        // The output length is s2 * 2 + 1. With s2 = 0, a single byte is produced from i alone and
        // returned before the table is read. Longer outputs subtract successive table bytes,
        // starting just past index 3 - s * 4, from the running value.
        int i2 = 3 - s * 4;
        int i3 = 105 - i * 3;
        int i4 = s2 * 2 + 1;
        byte[] bArr2 = new byte[i4];
        int i5;
        if (bArr == null) {
            i5 = 0;
            i3 = -i2 + i3;
        } else {
            i5 = 0;
        }
        while (true) {
            int i6 = i5 + 1;
            i2++;
            bArr2[i5] = (byte) i3;
            if (i6 == i4) {
                // The two-argument String constructor sets each char's high byte to 0 and its low
                // byte to the stored byte.
                return new String(bArr2, 0);
            }
            byte b = bArr[i2];
            i5 = i6;
            i3 = -b + i3;
        }
    }

    /**
     * Runs first in the static initializer so that decodeConstant finds a table in place.
     */
    static void initDecodeData() {
        decodeTable = new byte[]{};
        decodeSeed = 223;
    }

    /**
     * At the call site, T is inferred as RuntimeException, so checked throwables pass without a
     * throws clause. Erasure makes the cast a no-op at runtime.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
