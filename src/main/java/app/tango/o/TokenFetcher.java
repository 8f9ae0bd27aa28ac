package app.tango.o;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.core.Attempt;
import app.tango.core.ContextSerializer;
import app.tango.guard.StringPairJson;
import app.tango.internal.EncoderConfig;
import app.tango.internal.HttpResponse;
import app.tango.internal.TokenJsonParser;
import app.tango.internal.FlatteningIterable;
import app.tango.internal.ServerConfig;
import app.tango.protection.DebugSettings;
import app.tango.protection.EncryptedPayload;
import app.tango.protection.EncryptingMapper;
import app.tango.protection.TextValue;
import app.tango.protection.TimedOutcomes;
import app.tango.protection.Token;
import app.tango.util.PairFunction;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenFetcher implements Mapper {
    private final URI tokenUri;
    private final DiagnosticsLog diagnostics;
    private final PairFunction<EncoderConfig, DeviceData, byte[]> deviceDataEncoder;
    private final ValueSupplier<FetchValue> fetchValueSupplier;
    private final PairFunction<DeviceData, byte[], MetadataRecord> metadataFactory;
    private final Transformer<HttpRequest, HttpResponse, IOException> httpClient;
    private final Mapper<RequestContext, EncryptedPayload<RequestContext>> contextEncryptor;
    private final Transformer<JSONObject, Token, JSONException> tokenParser;
    private final Transformer<JSONObject, ServerConfig, JSONException> configParser;
    private final Mapper<EncryptedPayload<RequestContext>, HttpRequest> contextRequest;
    private final Sink<String> logSink;
    private final Mapper<URL, HttpRequest> urlRequest;
    private final Mapper<FirstRequestInput, EncryptedPayload<FirstRequestInput>> firstRequestEncryptor;
    private final ValueSupplier<Long> clock;
    private final OptionalValue<DebugSettings> debugSettings;
    private final Mapper<DeviceDataRequest, DeviceData> deviceDataCollector;
    private final OptionalValue<BiometricsSupport> biometricsSupport;
    private static int keyOffset;
    private static byte[] keyBytes;
    private static char tableKey;
    private static char[] charTable;
    private static int[] intTable;
    private static final Map<String, String> commonHeaders;
    private static final Map<String, String> postHeaders;
    private static final long parseFailureLifetimeMillis;
    private static final IOException staleTokenError;

    private static int stateA;
    private static int stateB;

    private static int initStateA;
    private static int initStateB;

    private static int flowStateA;
    private static int flowStateB;

    static {
        keyOffset = 0;
        initKeys();
        stateA = 0;
        stateB = 1;
        initStateA = 0;
        initStateB = 1;
        flowStateA = 0;
        flowStateB = 1;
        initTables();
        parseFailureLifetimeMillis = TimeUnit.SECONDS.toMillis(1L);
        Object[] os = new Object[1];
        Map.Entry[] entrys = new Map.Entry[2];
        byte b = (byte) (View.resolveSize(0, 0) + 104);
        int i = (KeyEvent.getMaxKeyCode() >> 16) + 10;
        Object[] os1 = new Object[2];
        Object[] os2 = new Object[1];
        decodeString("", b, i, os2);
        os1[0] = ((String) os2[0]).intern();
        byte b1 = (byte) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 47);
        int i1 = Color.rgb(0, 0, 0) + 16777240;
        Object[] os3 = new Object[1];
        decodeString("", b1, i1, os3);
        os1[1] = ((String) os3[0]).intern();
        int i2 = (int) Runtime.getRuntime().maxMemory();
        int activeCount = Thread.activeCount();
        entrys[0] = (Map.Entry) EntryFactory.dispatch(os1, (int) Runtime.getRuntime().maxMemory(), -1058520791, i2,
                Thread.activeCount(), activeCount, 1058520791);
        byte b2 = (byte) (Color.red(0) + 93);
        int i3 = 17 - ImageFormat.getBitsPerPixel(0);
        Object[] os4 = new Object[2];
        Object[] os5 = new Object[1];
        decodeString("", b2, i3, os5);
        os4[0] = ((String) os5[0]).intern();
        os4[1] = "";
        int i4 = (int) Runtime.getRuntime().maxMemory();
        int activeCount1 = Thread.activeCount();
        entrys[1] = (Map.Entry) EntryFactory.dispatch(os4, (int) Runtime.getRuntime().maxMemory(), -1058520791, i4,
                Thread.activeCount(), activeCount1, 1058520791);
        os[0] = entrys;
        int i5 = (int) android.os.Process.getElapsedCpuTime();
        int activeCount2 = Thread.activeCount();
        commonHeaders = (Map) EntryFactory.dispatch(os, (int) android.os.Process.getStartUptimeMillis(), -894187972, i5,
                (int) android.os.Process.getStartElapsedRealtime(), activeCount2, 894187974);
        Object[] os6 = new Object[1];
        Object[] os7 = new Object[1];
        Iterable[] iterables = new Iterable[2];
        iterables[0] = commonHeaders.entrySet();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        byte b3 = (byte) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 10);
        int i6 = View.getDefaultSize(0, 0) + 12;
        Object[] os8 = new Object[2];
        Object[] os9 = new Object[1];
        decodeString("", b3, i6, os9);
        os8[0] = ((String) os9[0]).intern();
        int[] is = {};
        int i7 = 10 - View.MeasureSpec.getMode(0);
        Object[] os10 = new Object[1];
        decodeInts(is, i7, os10);
        os8[1] = ((String) os10[0]).intern();
        int i8 = (int) Runtime.getRuntime().maxMemory();
        int activeCount3 = Thread.activeCount();
        iterables[1] = Collections.singleton((Map.Entry) EntryFactory.dispatch(os8,
                (int) Runtime.getRuntime().maxMemory(), -1058520791, i8, Thread.activeCount(), activeCount3, 1058520791));
        os7[0] = iterables;
        int i9 = (int) SystemClock.elapsedRealtime();
        int i10 = (int) android.os.Process.getStartElapsedRealtime();
        int i11 = (int) SystemClock.uptimeMillis();
        os6[0] = (Iterable) FlatteningIterable.dispatch(-39284925, 39284927, os7, i10, i9,
                android.os.Process.myUid(), i11);
        int i12 = (int) Runtime.getRuntime().freeMemory();
        int i13 = (int) Runtime.getRuntime().maxMemory();
        postHeaders = (Map) EntryFactory.dispatch(os6, (int) Thread.currentThread().getId(), -792166415, i12,
                (int) android.os.Process.getStartElapsedRealtime(), i13, 792166416);
        byte b4 = (byte) (33 - (ViewConfiguration.getLongPressTimeout() >> 16));
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int i14 = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 29;
        Object[] os11 = new Object[1];
        decodeString("", b4, i14, os11);
        String s = ((String) os11[0]).intern();
        staleTokenError = new IOException(s);
        int i15 = initStateB + 83;
        initStateA = i15 % 128;
        if (i15 % 2 != 0) {
            throw null;
        }
    }

    public static Object dispatch(int i, int i1, int i2, Object[] os, int i3, int i4, int i5) {
        int i6 = ~i;
        int i7 = ~i2;
        int i8 = ~(~i3 | i6) | ~(i6 | i2) | ~(i7 | i3 | i);
        int i9 = i6 | i3;
        int i10 = ~(i2 | i3) | ~i9;
        int i11 = i9 | i7;
        int i12 = i3 + i + i4 + -1468046718 * i1 + 327422179 * i5;
        int i13 = i12 * i12;
        int i14 = i3 * -645773371 + 280972133 + i * -645772067 + i8 * -652 + i10 * -652 + i11 * 652 + i4 * -645772719
                + i1 * 1523302178 + i5 * 1475409363 + i13 * -1007288320;
        int i15 = 677926197 * i3 + 1810235392 + 1154460365 * i + i8 * -238267084 + -238267084 * i10 + 238267084 * i11
                + 916193280 * i4 + 1933049856 * i1 + 743702528 * i5 + 286654464 * i13 + i14 * i14 * -492175360;
        // The mixed arguments select which of the three operations runs.
        Object result;
        if (i15 != 1) {
            if (i15 != 2) {
                String s = (String) os[0];
                int i17 = flowStateA + 19;
                flowStateB = i17 % 128;
                Object prefix;
                if (i17 % 2 == 0) {
                    byte b = (byte) (TextUtils.indexOf("", 'e') * 58);
                    int i18 = 84 << ImageFormat.getBitsPerPixel(1);
                    Object[] os1 = new Object[1];
                    decodeString("", b, i18, os1);
                    prefix = os1[0];
                } else {
                    byte b = (byte) (88 - TextUtils.indexOf("", '0'));
                    int i18 = 7 - ImageFormat.getBitsPerPixel(0);
                    Object[] os1 = new Object[1];
                    decodeString("", b, i18, os1);
                    prefix = os1[0];
                }
                result = s.startsWith(((String) prefix).intern());
                int i18 = flowStateB + 13;
                flowStateA = i18 % 128;
                int i19 = i18 % 2;
            } else {
                result = newGetRequest(os);
            }
        } else {
            StringHolder string = (TextValue) os[0];
            int i17 = flowStateB + 91;
            flowStateA = i17 % 128;
            int i18 = i17 % 2;
            result = string.value;
            int i19 = flowStateB + 27;
            flowStateA = i19 % 128;
            int i20 = i19 % 2;
        }
        return result;
    }

    @Override
    public final Object apply(Object value) {
        int i1 = flowStateA + 35;
        flowStateB = i1 % 128;
        int i2 = i1 % 2;
        OptionalValue previousToken = (OptionalValue) value;
        if (i2 == 0) {
            fetch(previousToken);
            throw null;
        }
        return fetch(previousToken);
    }

    // Decodes an encoded string from the given ints and stores it in os[0].
    private static void decodeInts(int[] is, int i, Object[] os) {
        try {
            TableUtil state = new TableUtil();
            char[] cs = new char[4];
            char[] cs1 = new char[is.length * 2];
            int[] table = intTable;
            Throwable failure;
            decoded: {
                if (table != null) {
                    int length = table.length;
                    int[] is1 = new int[length];
                    for (int i2 = 0; i2 < length; i2++) {
                        int i3 = stateA + 89;
                        stateB = i3 % 128;
                        int i4 = i3 % 2;
                        int i5 = table[i2];
                        int intValue;
                        try {
                            Object[] os1 = {i5};
                            Object method = MethodCache.get(-1408627955);
                            if (method == null) {
                                float maxVolume = AudioTrack.getMaxVolume();
                                char c = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 28260);
                                float minVolume = AudioTrack.getMinVolume();
                                int i6 = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 51;
                                int i7 = 2475 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                byte b = (byte) (keyOffset & 5);
                                byte b1 = (byte) (b - 1);
                                method = MethodCache.load(c, i6, i7, -1124594004, false, decodeBytes(b, b1, (byte) b1),
                                        new Class[]{int.class});
                            }
                            intValue = (Integer) ((Method) method).invoke(null, os1);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoded;
                        }
                        is1[i2] = intValue;
                    }
                    table = is1;
                }
                int length = table.length;
                int[] is1 = new int[length];
                int[] source = intTable;
                if (source != null) {
                    int length1 = source.length;
                    int[] is2 = new int[length1];
                    for (int i2 = 0; i2 < length1; i2++) {
                        int i3 = source[i2];
                        int intValue;
                        try {
                            Object[] os1 = {i3};
                            Object method = MethodCache.get(-1408627955);
                            if (method == null) {
                                char c = (char) (28260 - TextUtils.lastIndexOf("", '0'));
                                int i4 = 51 - (android.os.Process.myPid() >> 22);
                                int i5 = Color.blue(0) + 2475;
                                byte b = (byte) (keyOffset & 5);
                                byte b1 = (byte) (b - 1);
                                method = MethodCache.load(c, i4, i5, -1124594004, false, decodeBytes(b, b1, (byte) b1),
                                        new Class[]{int.class});
                            }
                            intValue = (Integer) ((Method) method).invoke(null, os1);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoded;
                        }
                        is2[i2] = intValue;
                    }
                    int i2 = stateA + 73;
                    stateB = i2 % 128;
                    int i3 = i2 % 2;
                    source = is2;
                }
                System.arraycopy(source, 0, is1, 0, length);
                state.index = 0;
                int i2 = stateA + 67;
                stateB = i2 % 128;
                int i3 = i2 % 2;
                blocks: while (true) {
                    if (state.index < is.length) {
                        int i4 = stateB + 65;
                        stateA = i4 % 128;
                        int i5 = i4 % 2;
                        cs[0] = (char) (is[state.index] >> 16);
                        cs[1] = (char) is[state.index];
                        cs[2] = (char) (is[state.index + 1] >> 16);
                        cs[3] = (char) is[state.index + 1];
                        state.left = (cs[0] << 16) + cs[1];
                        state.right = (cs[2] << 16) + cs[3];
                        TableUtil.reverse(is1);
                        for (int i6 = 0; i6 < 16; i6++) {
                            int i7 = stateA + 85;
                            stateB = i7 % 128;
                            int i8 = i7 % 2;
                            state.left ^= is1[i6];
                            int substituted = TableUtil.lookup(state.left);
                            int intValue;
                            try {
                                Object[] os1 = new Object[4];
                                os1[3] = state;
                                os1[2] = state;
                                os1[1] = substituted;
                                os1[0] = state;
                                Object method = MethodCache.get(2091021681);
                                if (method == null) {
                                    char c = (char) ExpandableListView.getPackedPositionGroup(0L);
                                    int i9 = 38 - Color.red(0);
                                    int i10 = 2663 - MotionEvent.axisFromString("");
                                    byte b = (byte) (keyOffset & 7);
                                    byte b1 = (byte) (b - 3);
                                    method = MethodCache.load(c, i9, i10, 1817211088, false,
                                            decodeBytes(b, b1, (byte) b1),
                                            new Class[]{Object.class, int.class, Object.class, Object.class});
                                }
                                intValue = (Integer) ((Method) method).invoke(null, os1);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break blocks;
                            }
                            state.left = state.right;
                            state.right = intValue;
                        }
                        int swap = state.left;
                        state.left = state.right;
                        state.right = swap;
                        state.right ^= is1[16];
                        state.left ^= is1[17];
                        cs[0] = (char) (state.left >>> 16);
                        cs[1] = (char) state.left;
                        cs[2] = (char) (state.right >>> 16);
                        cs[3] = (char) state.right;
                        TableUtil.reverse(is1);
                        cs1[state.index * 2] = cs[0];
                        cs1[state.index * 2 + 1] = cs[1];
                        cs1[state.index * 2 + 2] = cs[2];
                        cs1[state.index * 2 + 3] = cs[3];
                        try {
                            Object[] os1 = new Object[2];
                            os1[1] = state;
                            os1[0] = state;
                            Object method = MethodCache.get(-2109126750);
                            if (method == null) {
                                char c = (char) (11961 - TextUtils.lastIndexOf("", '0', 0, 0));
                                int i6 = 38 - Color.blue(0);
                                int i7 = 1712 - KeyEvent.normalizeMetaState(0);
                                byte b = (byte) 0;
                                byte b1 = (byte) b;
                                method = MethodCache.load(c, i6, i7, -1833221629, false,
                                        decodeBytes(b, b1, (byte) b1), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, os1);
                            continue;
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    os[0] = new String(cs1, 0, i);
                    return;
                }
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private TokenFetcher(PairFunction<EncoderConfig, DeviceData, byte[]> deviceDataEncoder, ValueSupplier<FetchValue> fetchValueSupplier, ValueSupplier<Long> clock, Mapper<RequestContext, EncryptedPayload<RequestContext>> contextEncryptor, Transformer<HttpRequest, HttpResponse, IOException> httpClient, Transformer<JSONObject, Token, JSONException> tokenParser, Transformer<JSONObject, ServerConfig, JSONException> configParser, Mapper<EncryptedPayload<RequestContext>, HttpRequest> contextRequest, Sink<String> logSink, Mapper<URL, HttpRequest> urlRequest, Mapper<FirstRequestInput, JSONObject> firstRequestJson, URI tokenUri, OptionalValue<DebugSettings> debugSettings, Mapper<DeviceDataRequest, DeviceData> deviceDataCollector, PairFunction<DeviceData, byte[], MetadataRecord> metadataFactory, DiagnosticsLog diagnostics, OptionalValue<BiometricsSupport> biometricsSupport) {
        this.deviceDataEncoder = deviceDataEncoder;
        this.fetchValueSupplier = fetchValueSupplier;
        this.contextEncryptor = contextEncryptor;
        this.httpClient = httpClient;
        this.tokenParser = tokenParser;
        this.configParser = configParser;
        this.clock = clock;
        this.contextRequest = contextRequest;
        this.logSink = logSink;
        this.urlRequest = urlRequest;
        this.firstRequestEncryptor = EncryptingMapper.create(firstRequestJson);
        this.tokenUri = tokenUri;
        this.debugSettings = debugSettings;
        this.deviceDataCollector = deviceDataCollector;
        this.metadataFactory = metadataFactory;
        this.diagnostics = diagnostics;
        this.biometricsSupport = biometricsSupport;
    }

    public static Mapper<OptionalValue<Token>, Timestamped<Attempt<Token, com.welrorel.protection.exceptions.ProtectionException>>> create(ValueSupplier<FetchValue> fetchValueSupplier, Transformer<HttpRequest, HttpResponse, IOException> httpClient, URL url, PairFunction<EncoderConfig, DeviceData, byte[]> deviceDataEncoder, Mapper<FirstRequestInput, JSONObject> firstRequestJson, ValueSupplier<Long> clock, Sink<String> logSink, OptionalValue<DebugSettings> debugSettings, Mapper<DeviceDataRequest, DeviceData> deviceDataCollector, PairFunction<DeviceData, byte[], MetadataRecord> metadataFactory, DiagnosticsLog diagnostics, OptionalValue<BiometricsSupport> biometricsSupport) {
        int i1 = flowStateA + 25;
        flowStateB = i1 % 128;
        if (i1 % 2 == 0) {
            create(fetchValueSupplier, httpClient, url, deviceDataEncoder, url1 -> {
                Object[] os = {url1};
                int i4 = (int) Runtime.getRuntime().totalMemory();
                int myUid = android.os.Process.myUid();
                return (HttpRequest) dispatch(-1634381079, (int) android.os.Process.getStartUptimeMillis(), i4, os,
                        1634381081, myUid, android.os.Process.myPid());
            }, (url1, context) -> {
                int i5 = flowStateA + 27;
                flowStateB = i5 % 128;
                int i6 = i5 % 2;
                Object[] os = {url1, withHost(postHeaders, url1), context.value};
                int i7 = (int) Runtime.getRuntime().freeMemory();
                int activeCount = Thread.activeCount();
                int myUid = android.os.Process.myUid();
                HttpRequest view = (HttpRequest) HttpRequest.dispatch(i7, activeCount,
                        android.os.Process.myTid(), os, -589757662, 589757664, myUid);
                int i8 = flowStateB + 103;
                flowStateA = i8 % 128;
                int i9 = i8 % 2;
                return view;
            }, firstRequestJson, clock, logSink, debugSettings, deviceDataCollector, metadataFactory, diagnostics, biometricsSupport);
            throw null;
        }
        Mapper<OptionalValue<Token>, Timestamped<Attempt<Token, com.welrorel.protection.exceptions.ProtectionException>>> fetcher = create(fetchValueSupplier,
                httpClient, url, deviceDataEncoder, url1 -> {
            Object[] os = {url1};
            int i4 = (int) Runtime.getRuntime().totalMemory();
            int myUid = android.os.Process.myUid();
            return (HttpRequest) dispatch(-1634381079, (int) android.os.Process.getStartUptimeMillis(), i4, os,
                    1634381081, myUid, android.os.Process.myPid());
        }, (url1, context) -> {
            int i5 = flowStateA + 27;
            flowStateB = i5 % 128;
            int i6 = i5 % 2;
            Object[] os = {url1, withHost(postHeaders, url1), context.value};
            int i7 = (int) Runtime.getRuntime().freeMemory();
            int activeCount = Thread.activeCount();
            int myUid = android.os.Process.myUid();
            HttpRequest view = (HttpRequest) HttpRequest.dispatch(i7, activeCount,
                    android.os.Process.myTid(), os, -589757662, 589757664, myUid);
            int i8 = flowStateB + 103;
            flowStateA = i8 % 128;
            int i9 = i8 % 2;
            return view;
        }, firstRequestJson, clock, logSink, debugSettings, deviceDataCollector, metadataFactory, diagnostics, biometricsSupport);
        int i2 = flowStateB + 21;
        flowStateA = i2 % 128;
        int i3 = i2 % 2;
        return fetcher;
    }

    private static Map<String, String> withHost(Map<String, String> map, URL url) {
        int i1 = flowStateB + 101;
        flowStateA = i1 % 128;
        int i2 = i1 % 2;
        Object[] os = new Object[1];
        Object[] os1 = new Object[1];
        Iterable[] iterables = new Iterable[2];
        iterables[0] = map.entrySet();
        byte b = (byte) (TextUtils.getOffsetAfter("", 0) + 73);
        int i3 = 10 - KeyEvent.normalizeMetaState(0);
        Object[] os2 = new Object[2];
        Object[] os3 = new Object[1];
        decodeString("", b, i3, os3);
        os2[0] = ((String) os3[0]).intern();
        os2[1] = url.getHost();
        int i4 = (int) Runtime.getRuntime().maxMemory();
        int activeCount = Thread.activeCount();
        iterables[1] = Collections.singleton((Map.Entry) EntryFactory.dispatch(os2,
                (int) Runtime.getRuntime().maxMemory(), -1058520791, i4, Thread.activeCount(), activeCount, 1058520791));
        os1[0] = iterables;
        int i5 = (int) SystemClock.elapsedRealtime();
        int i6 = (int) android.os.Process.getStartElapsedRealtime();
        int i7 = (int) SystemClock.uptimeMillis();
        os[0] = (Iterable) FlatteningIterable.dispatch(-39284925, 39284927, os1, i6, i5,
                android.os.Process.myUid(), i7);
        int i8 = (int) Runtime.getRuntime().freeMemory();
        int i9 = (int) Runtime.getRuntime().maxMemory();
        Map map1 = (Map) EntryFactory.dispatch(os, (int) Thread.currentThread().getId(), -792166415, i8,
                (int) android.os.Process.getStartElapsedRealtime(), i9, 792166416);
        int i10 = flowStateA + 27;
        flowStateB = i10 % 128;
        if (i10 % 2 == 0) {
            throw null;
        }
        return map1;
    }

    private static Object newGetRequest(Object[] objArr) {
        URL url = (URL) objArr[0];
        int i1 = flowStateB + 39;
        flowStateA = i1 % 128;
        HttpRequest view;
        if (i1 % 2 != 0) {
            Object[] os1 = {url, withHost(commonHeaders, url)};
            int myUid = android.os.Process.myUid();
            int myUid1 = android.os.Process.myUid();
            int priority = Thread.currentThread().getPriority();
            view = (HttpRequest) HttpRequest.dispatch(myUid, myUid1, (int) Thread.currentThread().getId(), os1,
                    -971783046, 971783047, priority);
            int i2 = 52 / 0;
        } else {
            Object[] os1 = {url, withHost(commonHeaders, url)};
            int myUid = android.os.Process.myUid();
            int myUid1 = android.os.Process.myUid();
            int priority = Thread.currentThread().getPriority();
            view = (HttpRequest) HttpRequest.dispatch(myUid, myUid1, (int) Thread.currentThread().getId(), os1,
                    -971783046, 971783047, priority);
        }
        return view;
    }

    // Decodes an encoded string literal and stores it in os[0].
    private static void decodeString(String s, byte b, int i, Object[] os) {
        try {
            char[] cs = (char[]) (s != null ? s.toCharArray() : s);
            DigraphState dir = new DigraphState();
            char[] table = charTable;
            Throwable failure;
            decoded: {
                if (table != null) {
                    int length = table.length;
                    char[] cs1 = new char[length];
                    for (int i2 = 0; i2 < length; i2++) {
                        int i3 = stateA + 69;
                        stateB = i3 % 128;
                        int i4 = i3 % 2;
                        char c = table[i2];
                        char charValue;
                        try {
                            Object[] os1 = {(int) c};
                            Object method = MethodCache.get(-385533686);
                            if (method == null) {
                                char c1 = (char) TextUtils.getTrimmedLength("");
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                int i5 = (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 36;
                                float maxVolume = AudioTrack.getMaxVolume();
                                int i6 = 928 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                byte b1 = (byte) 0;
                                method = MethodCache.load(c1, i5, i6, -101237589, false,
                                        decodeBytes((byte) 16, b1, (byte) b1), new Class[]{int.class});
                            }
                            charValue = (Character) ((Method) method).invoke(null, os1);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoded;
                        }
                        cs1[i2] = charValue;
                    }
                    int i2 = stateB + 7;
                    stateA = i2 % 128;
                    int i3 = i2 % 2;
                    table = cs1;
                }
                char c = tableKey;
                char charValue;
                try {
                    Object[] os1 = {(int) c};
                    Object method = MethodCache.get(-385533686);
                    if (method == null) {
                        char c1 = (char) KeyEvent.keyCodeFromString("");
                        int i2 = 36 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        int i3 = 928 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                        byte b1 = (byte) 0;
                        method = MethodCache.load(c1, i2, i3, -101237589, false,
                                decodeBytes((byte) 16, b1, (byte) b1), new Class[]{int.class});
                    }
                    charValue = (Character) ((Method) method).invoke(null, os1);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decoded;
                }
                char[] cs1 = new char[i];
                int i2;
                if (i % 2 != 0) {
                    i2 = i - 1;
                    cs1[i2] = (char) (cs[i2] - b);
                } else {
                    i2 = i;
                }
                if (i2 > 1) {
                    dir.index = 0;
                    while (dir.index < i2) {
                        dir.firstChar = cs[dir.index];
                        dir.secondChar = cs[dir.index + 1];
                        if (dir.firstChar == dir.secondChar) {
                            cs1[dir.index] = (char) (dir.firstChar - b);
                            cs1[dir.index + 1] = (char) (dir.secondChar - b);
                        } else {
                            int intValue;
                            try {
                                Object[] os1 = new Object[13];
                                os1[12] = dir;
                                os1[11] = (int) charValue;
                                os1[10] = dir;
                                os1[9] = dir;
                                os1[8] = (int) charValue;
                                os1[7] = dir;
                                os1[6] = dir;
                                os1[5] = (int) charValue;
                                os1[4] = dir;
                                os1[3] = dir;
                                os1[2] = (int) charValue;
                                os1[1] = dir;
                                os1[0] = dir;
                                Object method = MethodCache.get(-1349339233);
                                if (method == null) {
                                    char c1 = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    int i3 = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)
                                            + 36;
                                    int i4 = 1934 - ExpandableListView.getPackedPositionGroup(0L);
                                    byte b1 = (byte) 0;
                                    method = MethodCache.load(c1, i3, i4, -1084181954, false,
                                            decodeBytes((byte) 18, b1, (byte) b1),
                                            new Class[]{Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class});
                                }
                                intValue = (Integer) ((Method) method).invoke(null, os1);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoded;
                            }
                            if (intValue == dir.secondColumn) {
                                int intValue1;
                                try {
                                    Object[] os1 = new Object[11];
                                    os1[10] = dir;
                                    os1[9] = (int) charValue;
                                    os1[8] = dir;
                                    os1[7] = (int) charValue;
                                    os1[6] = (int) charValue;
                                    os1[5] = dir;
                                    os1[4] = dir;
                                    os1[3] = (int) charValue;
                                    os1[2] = (int) charValue;
                                    os1[1] = dir;
                                    os1[0] = dir;
                                    Object method = MethodCache.get(1034062584);
                                    if (method == null) {
                                        char c1 = (char) (57525 - TextUtils.indexOf("", '0', 0));
                                        int i3 = View.getDefaultSize(0, 0) + 38;
                                        float complexToFloat = TypedValue.complexToFloat(0);
                                        int i4 = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 2738;
                                        byte b1 = (byte) (keyBytes[2] + 1);
                                        byte b2 = (byte) 0;
                                        method = MethodCache.load(c1, i3, i4, 760254297, false,
                                                decodeBytes(b1, b2, (byte) b2),
                                                new Class[]{Object.class, Object.class, int.class, int.class,
                                                Object.class, Object.class, int.class, int.class, Object.class,
                                                int.class, Object.class});
                                    }
                                    intValue1 = (Integer) ((Method) method).invoke(null, os1);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decoded;
                                }
                                int i3 = dir.secondRow * charValue + dir.secondColumn;
                                cs1[dir.index] = table[intValue1];
                                cs1[dir.index + 1] = table[i3];
                            } else if (dir.firstRow == dir.secondRow) {
                                dir.firstColumn = (dir.firstColumn + charValue - 1)
                                        % charValue;
                                dir.secondColumn = (dir.secondColumn + charValue - 1) % charValue;
                                int i3 = dir.firstRow * charValue + dir.firstColumn;
                                int i4 = dir.secondRow * charValue + dir.secondColumn;
                                cs1[dir.index] = table[i3];
                                cs1[dir.index + 1] = table[i4];
                            } else {
                                int i3 = dir.firstRow * charValue + dir.secondColumn;
                                int i4 = dir.secondRow * charValue + dir.firstColumn;
                                cs1[dir.index] = table[i3];
                                cs1[dir.index + 1] = table[i4];
                            }
                        }
                        dir.index += 2;
                    }
                }
                int i3 = 0;
                while (i3 < i) {
                    int i4 = stateB;
                    int i5 = i4 + 77;
                    stateA = i5 % 128;
                    int i6 = i5 % 2;
                    cs1[i3] ^= 0x359a;
                    i3++;
                    int i7 = i4 + 49;
                    stateA = i7 % 128;
                    int i8 = i7 % 2;
                }
                String s1 = new String(cs1);
                int i4 = stateB + 63;
                stateA = i4 % 128;
                if (i4 % 2 != 0) {
                    throw null;
                }
                os[0] = s1;
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static Mapper<OptionalValue<Token>, Timestamped<Attempt<Token, com.welrorel.protection.exceptions.ProtectionException>>> create(ValueSupplier<FetchValue> fetchValueSupplier, Transformer<HttpRequest, HttpResponse, IOException> httpClient, URL url, PairFunction<EncoderConfig, DeviceData, byte[]> deviceDataEncoder, Mapper<URL, HttpRequest> urlRequest, PairFunction<URL, EncryptedPayload<RequestContext>, HttpRequest> contextRequest, Mapper<FirstRequestInput, JSONObject> firstRequestJson, ValueSupplier<Long> clock, Sink<String> logSink, OptionalValue<DebugSettings> debugSettings, Mapper<DeviceDataRequest, DeviceData> deviceDataCollector, PairFunction<DeviceData, byte[], MetadataRecord> metadataFactory, DiagnosticsLog diagnostics, OptionalValue<BiometricsSupport> biometricsSupport) {
        TokenFetcher instance = new TokenFetcher(deviceDataEncoder, fetchValueSupplier, clock,
                EncryptingMapper.create(ContextSerializer::toJson), httpClient,
                TokenJsonParser::parse, StringPairJson::fromJson, context -> {
            int i3 = flowStateB + 73;
            flowStateA = i3 % 128;
            int i4 = i3 % 2;
            HttpRequest view = contextRequest.apply(url, context);
            int i5 = flowStateB + 51;
            flowStateA = i5 % 128;
            int i6 = i5 % 2;
            return view;
        }, logSink, urlRequest, firstRequestJson, CheckedFunctions.applyFunction(url1 -> url1.toURI(), url), debugSettings, deviceDataCollector, metadataFactory,
                diagnostics, biometricsSupport);
        int i1 = flowStateA + 31;
        flowStateB = i1 % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
        return instance;
    }

    private Timestamped<Attempt<Token, com.welrorel.protection.exceptions.ProtectionException>> fetch(OptionalValue<Token> previousToken) {
        int i1 = flowStateA + 121;
        flowStateB = i1 % 128;
        if (i1 % 2 != 0) {
            Object[] os = {(Transformer<OptionalValue, Timestamped, ?>) this::fetchToken,
                    com.welrorel.protection.exceptions.ProtectionException.class};
            int i2 = (int) SystemClock.uptimeMillis();
            int nextInt = new Random().nextInt();
            int i3 = (int) Thread.currentThread().getId();
            Timestamped outcome = (Timestamped) ((Attempt) ((Mapper) Attempts.dispatch(-12483702, 12483706,
                    android.os.Process.myTid(), os, i3, nextInt, i2)).apply(previousToken))
                    .map((Mapper<Timestamped, Timestamped>) loaded -> {
                Object[] os1 = {loaded};
                int i6 = (int) android.os.Process.getStartElapsedRealtime();
                int nextInt1 = new Random().nextInt(873678053);
                Object value = Timestamped.dispatch(-1990966149, Thread.activeCount(),
                        (int) Runtime.getRuntime().maxMemory(), os1, 1990966150, i6, nextInt1);
                Attempt attempt = Attempt.of((Token) value);
                long timestamp = loaded.time;
                long lifetime = loaded.lifetime;
                Timestamped mapped = new Timestamped<>(attempt, timestamp, lifetime);
                int i7 = flowStateB + 111;
                flowStateA = i7 % 128;
                if (i7 % 2 != 0) {
                    throw null;
                }
                return mapped;
            }).recover((Mapper<com.welrorel.protection.exceptions.ProtectionException, Timestamped>) TimedOutcomes::fromException);
            int i4 = flowStateB + 97;
            flowStateA = i4 % 128;
            if (i4 % 2 != 0) {
                throw null;
            }
            return outcome;
        }
        Object[] os = {(Transformer<OptionalValue, Timestamped, ?>) this::fetchToken,
                com.welrorel.protection.exceptions.ProtectionException.class};
        int i2 = (int) SystemClock.uptimeMillis();
        int nextInt = new Random().nextInt();
        int i3 = (int) Thread.currentThread().getId();
        Timestamped outcome = (Timestamped) ((Attempt) ((Mapper) Attempts.dispatch(-12483702, 12483706,
                android.os.Process.myTid(), os, i3, nextInt, i2)).apply(previousToken))
                .map((Mapper<Timestamped, Timestamped>) loaded -> {
            Object[] os1 = {loaded};
            int i6 = (int) android.os.Process.getStartElapsedRealtime();
            int nextInt1 = new Random().nextInt(873678053);
            Object value = Timestamped.dispatch(-1990966149, Thread.activeCount(),
                    (int) Runtime.getRuntime().maxMemory(), os1, 1990966150, i6, nextInt1);
            Attempt attempt = Attempt.of((Token) value);
            long timestamp = loaded.time;
            long lifetime = loaded.lifetime;
            Timestamped mapped = new Timestamped<>(attempt, timestamp, lifetime);
            int i7 = flowStateB + 111;
            flowStateA = i7 % 128;
            if (i7 % 2 != 0) {
                throw null;
            }
            return mapped;
        }).recover((Mapper<com.welrorel.protection.exceptions.ProtectionException, Timestamped>) TimedOutcomes::fromException);
        throw null;
    }

    private Timestamped<Token> fetchToken(OptionalValue<Token> previousToken)
            throws com.welrorel.protection.exceptions.ProtectionException {
        try {
            long startMillis = clock.get().longValue();
            IOException networkError;
            networkFailure: {
                JSONException parseError;
                parseFailure: {
                    DiagnosticsLog.Section fetchSection;
                    try {
                        // Lets the checked catches below compile; the call may still throw them undeclared.
                        if (false) {
                            throw (IOException) null;
                        }
                        if (false) {
                            throw (JSONException) null;
                        }
                        Object[] os = {diagnostics, DiagnosticsSectionId.ParcelableException};
                        int priority = Thread.currentThread().getPriority();
                        int activeCount = Thread.activeCount();
                        int i1 = (int) android.os.Process.getStartUptimeMillis();
                        fetchSection = (DiagnosticsLog.Section) DiagnosticsLog.dispatch(activeCount,
                                (int) Runtime.getRuntime().maxMemory(), os, i1, -1466573641, priority, 1466573642);
                    } catch (IOException thrown) {
                        networkError = thrown;
                        break networkFailure;
                    } catch (JSONException thrown) {
                        parseError = thrown;
                        break parseFailure;
                    }
                    opened: {
                        Throwable failure;
                        failedWhileOpen: {
                            FetchValue fetchValue;
                            DiagnosticsLog.Section configSection;
                            try {
                                fetchValue = fetchValueSupplier.get();
                                Object[] os = {diagnostics, DiagnosticsSectionId.fromThrowable};
                                int priority = Thread.currentThread().getPriority();
                                int activeCount = Thread.activeCount();
                                int i1 = (int) android.os.Process.getStartUptimeMillis();
                                configSection = (DiagnosticsLog.Section) DiagnosticsLog.dispatch(activeCount,
                                        (int) Runtime.getRuntime().maxMemory(), os, i1, -1466573641, priority,
                                        1466573642);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failedWhileOpen;
                            }
                            failedInSection: {
                                HttpResponse configResponse;
                                try {
                                    StringHolder encryptedFirstRequest = (EncryptedPayload<FirstRequestInput>) firstRequestEncryptor.apply(new FirstRequestInput(previousToken));
                                    Mapper<URL, HttpRequest> urlRequest = this.urlRequest;
                                    URI tokenUri = this.tokenUri;
                                    int[] is = {1076857527, -1889867310};
                                    int i1 = 1 - ExpandableListView.getPackedPositionType(0L);
                                    Object[] os = new Object[1];
                                    decodeInts(is, i1, os);
                                    HttpRequest request = urlRequest.apply(UrlHelper.buildUrl(tokenUri,
                                            Collections.singletonMap(((String) os[0]).intern(), encryptedFirstRequest.value)));
                                    configResponse = httpClient.apply(request);
                                } catch (Throwable thrown) {
                                    try {
                                        Object[] os = {configSection};
                                        int priority = Thread.currentThread().getPriority();
                                        int myTid = android.os.Process.myTid();
                                        int i1 = (int) SystemClock.elapsedRealtime();
                                        DiagnosticsLog.Section.dispatch(os,
                                                (int) SystemClock.elapsedRealtime(), -116480077, priority, myTid, i1,
                                                116480077);
                                    } catch (Throwable closeError) {
                                        try {
                                            thrown.addSuppressed(closeError);
                                        } catch (Throwable suppressError) {
                                            failure = suppressError;
                                            break failedInSection;
                                        }
                                    }
                                    failure = thrown;
                                    break failedInSection;
                                }
                                try {
                                    Object[] os = {configSection};
                                    int priority = Thread.currentThread().getPriority();
                                    int myTid = android.os.Process.myTid();
                                    int i1 = (int) SystemClock.elapsedRealtime();
                                    DiagnosticsLog.Section.dispatch(os, (int) SystemClock.elapsedRealtime(),
                                            -116480077, priority, myTid, i1, 116480077);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failedWhileOpen;
                                }
                                int i1 = flowStateB + 11;
                                flowStateA = i1 % 128;
                                int i2 = i1 % 2;
                                ServerConfig config;
                                DeviceData deviceData;
                                DiagnosticsLog.Section encodeSection;
                                try {
                                    config = configParser.apply(new JSONObject(successBody(configResponse)));
                                    DeviceDataRequest deviceDataRequest = new DeviceDataRequest(fetchValue, configResponse.tlsHandshake, config);
                                    deviceData = deviceDataCollector.apply(deviceDataRequest);
                                    Object[] os = {diagnostics, DiagnosticsSectionId.internalFailureToken};
                                    int priority = Thread.currentThread().getPriority();
                                    int activeCount = Thread.activeCount();
                                    int i3 = (int) android.os.Process.getStartUptimeMillis();
                                    encodeSection = (DiagnosticsLog.Section) DiagnosticsLog.dispatch(activeCount,
                                            (int) Runtime.getRuntime().maxMemory(), os, i3, -1466573641, priority,
                                            1466573642);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failedWhileOpen;
                                }
                                byte[] bs;
                                try {
                                    bs = deviceDataEncoder.apply(config.encoderConfig, deviceData);
                                } catch (Throwable thrown) {
                                    try {
                                        Object[] os = {encodeSection};
                                        int priority = Thread.currentThread().getPriority();
                                        int myTid = android.os.Process.myTid();
                                        int i3 = (int) SystemClock.elapsedRealtime();
                                        DiagnosticsLog.Section.dispatch(os,
                                                (int) SystemClock.elapsedRealtime(), -116480077, priority, myTid, i3,
                                                116480077);
                                    } catch (Throwable closeError) {
                                        try {
                                            thrown.addSuppressed(closeError);
                                        } catch (Throwable suppressError) {
                                            failure = suppressError;
                                            break failedInSection;
                                        }
                                    }
                                    failure = thrown;
                                    break failedInSection;
                                }
                                DiagnosticsLog.Section contextSection;
                                try {
                                    Object[] os = {encodeSection};
                                    int priority = Thread.currentThread().getPriority();
                                    int myTid = android.os.Process.myTid();
                                    int i3 = (int) SystemClock.elapsedRealtime();
                                    DiagnosticsLog.Section.dispatch(os, (int) SystemClock.elapsedRealtime(),
                                            -116480077, priority, myTid, i3, 116480077);
                                    Object[] os1 = {diagnostics, DiagnosticsSectionId.lambdagetToken0};
                                    int priority1 = Thread.currentThread().getPriority();
                                    int activeCount = Thread.activeCount();
                                    int i4 = (int) android.os.Process.getStartUptimeMillis();
                                    contextSection = (DiagnosticsLog.Section) DiagnosticsLog.dispatch(activeCount,
                                            (int) Runtime.getRuntime().maxMemory(), os1, i4, -1466573641, priority1,
                                            1466573642);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failedWhileOpen;
                                }
                                OptionalValue eventRecord;
                                OptionalValue errorRecord;
                                try {
                                    eventRecord = biometricsSupport.map(contents -> {
                                        EventRecordBuilder collector = new EventRecordBuilder();
                                        Object[] os2 = new Object[0];
                                        int nextInt = new Random().nextInt();
                                        EventRecord token = collector.build((BiometricCapture) BiometricsSupport.dispatch((int) android.os.Process.getElapsedCpuTime(),
                                                -968414288, nextInt, android.os.Process.myTid(),
                                                (int) android.os.Process.getStartElapsedRealtime(), 968414289, os2));
                                        int i9 = flowStateB + 95;
                                        flowStateA = i9 % 128;
                                        int i10 = i9 % 2;
                                        return token;
                                    });
                                    errorRecord = biometricsSupport.map(contents -> {
                                        new ErrorRecordBuilder();
                                        Object[] os2 = new Object[0];
                                        int nextInt = new Random().nextInt();
                                        ErrorRecord token = ErrorRecordBuilder.build((BiometricCapture) BiometricsSupport.dispatch((int) android.os.Process.getElapsedCpuTime(),
                                                -968414288, nextInt, android.os.Process.myTid(),
                                                (int) android.os.Process.getStartElapsedRealtime(), 968414289, os2));
                                        int i9 = flowStateB + 69;
                                        flowStateA = i9 % 128;
                                        if (i9 % 2 != 0) {
                                            throw null;
                                        }
                                        return token;
                                    });
                                } catch (Throwable thrown) {
                                    try {
                                        Object[] os = {contextSection};
                                        int priority = Thread.currentThread().getPriority();
                                        int myTid = android.os.Process.myTid();
                                        int i3 = (int) SystemClock.elapsedRealtime();
                                        DiagnosticsLog.Section.dispatch(os,
                                                (int) SystemClock.elapsedRealtime(), -116480077, priority, myTid, i3,
                                                116480077);
                                    } catch (Throwable closeError) {
                                        try {
                                            thrown.addSuppressed(closeError);
                                        } catch (Throwable suppressError) {
                                            failure = suppressError;
                                            break failedInSection;
                                        }
                                    }
                                    failure = thrown;
                                    break failedInSection;
                                }
                                try {
                                    Object[] os = {contextSection};
                                    int priority = Thread.currentThread().getPriority();
                                    int myTid = android.os.Process.myTid();
                                    int i3 = (int) SystemClock.elapsedRealtime();
                                    DiagnosticsLog.Section.dispatch(os, (int) SystemClock.elapsedRealtime(),
                                            -116480077, priority, myTid, i3, 116480077);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failedInSection;
                                }
                                int i3 = flowStateB + 47;
                                flowStateA = i3 % 128;
                                int i4 = i3 % 2;
                                Timestamped timedToken;
                                completed: {
                                    try {
                                        if (i4 == 0) {
                                            Object[] os = {fetchSection};
                                            int priority = Thread.currentThread().getPriority();
                                            int myTid = android.os.Process.myTid();
                                            int i5 = (int) SystemClock.elapsedRealtime();
                                            DiagnosticsLog.Section.dispatch(os,
                                                    (int) SystemClock.elapsedRealtime(), -116480077, priority, myTid,
                                                    i5, 116480077);
                                            MetadataRecord metadata = metadataFactory.apply(deviceData, bs);
                                            EncryptedPayload encryptedContext = contextEncryptor.apply(new RequestContext(config.contextSource,
                                                    metadata, debugSettings, eventRecord, errorRecord));
                                            HttpResponse tokenResponse = httpClient.apply(contextRequest.apply(encryptedContext));
                                            Token token = tokenParser.apply(new JSONObject(successBody(tokenResponse)));
                                            token.message.map(message -> {
                                                Object[] os2 = {message};
                                                int i8 = (int) android.os.Process.getStartElapsedRealtime();
                                                int myUid = android.os.Process.myUid();
                                                return (String) dispatch(-2092597198,
                                                        (int) Runtime.getRuntime().totalMemory(), i8, os2, 2092597199,
                                                        myUid, (int) Runtime.getRuntime().totalMemory());
                                            }).ifPresent(logSink);
                                            timedToken = new Timestamped<>(token, startMillis,
                                                    TimeUnit.SECONDS.toMillis(token.expiresInSeconds));
                                            Object[] os1 = {timedToken, clock.get().longValue()};
                                            int i6 = (int) SystemClock.uptimeMillis();
                                            int myTid1 = android.os.Process.myTid();
                                            if (!(Boolean) Timestamped.dispatch(548849908, android.os.Process.myUid(),
                                                    (int) Runtime.getRuntime().maxMemory(), os1, -548849908, i6, myTid1)) {
                                                throw new com.welrorel.protection.exceptions.NetworkFailureException(staleTokenError,
                                                        clock.get().longValue());
                                            }
                                            break completed;
                                        }
                                        Object[] os = {fetchSection};
                                        int priority = Thread.currentThread().getPriority();
                                        int myTid = android.os.Process.myTid();
                                        int i5 = (int) SystemClock.elapsedRealtime();
                                        DiagnosticsLog.Section.dispatch(os,
                                                (int) SystemClock.elapsedRealtime(), -116480077, priority, myTid, i5,
                                                116480077);
                                    } catch (IOException thrown) {
                                        networkError = thrown;
                                        break networkFailure;
                                    } catch (JSONException thrown) {
                                        parseError = thrown;
                                        break opened;
                                    }
                                    throw null;
                                }
                                int i5 = flowStateA;
                                int i6 = i5 + 31;
                                flowStateB = i6 % 128;
                                if (i6 % 2 == 0) {
                                    int i7 = 50 / 0;
                                }
                                i5 += 125;
                                flowStateB = i5 % 128;
                                if (i5 % 2 == 0) {
                                    int i7 = 28 / 0;
                                }
                                return timedToken;
                            }
                        }
                        try {
                            Object[] os = {fetchSection};
                            int priority = Thread.currentThread().getPriority();
                            int myTid = android.os.Process.myTid();
                            int i1 = (int) SystemClock.elapsedRealtime();
                            DiagnosticsLog.Section.dispatch(os, (int) SystemClock.elapsedRealtime(),
                                    -116480077, priority, myTid, i1, 116480077);
                        } catch (Throwable closeError) {
                            failure.addSuppressed(closeError);
                        }
                        try {
                            throw failure;
                        } catch (IOException thrown) {
                            networkError = thrown;
                            break networkFailure;
                        } catch (JSONException thrown) {
                            parseError = thrown;
                        }
                    }
                }
                throw new com.welrorel.protection.exceptions.InternalFailureException(parseError,
                        clock.get().longValue(), parseFailureLifetimeMillis);
            }
            throw new com.welrorel.protection.exceptions.NetworkFailureException(networkError, clock.get().longValue());
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private String successBody(HttpResponse response)
            throws com.welrorel.protection.exceptions.InternalFailureException {
        int i1 = flowStateA + 85;
        flowStateB = i1 % 128;
        int i2 = i1 % 2;
        if (response.successful) {
            int i3 = flowStateB + 17;
            flowStateA = i3 % 128;
            String body;
            if (i3 % 2 != 0) {
                body = response.body;
                int i4 = 34 / 0;
            } else {
                body = response.body;
            }
            return body;
        }
        Object[] os = new Object[2];
        Object[] os1 = new Object[2];
        Map<String, List<String>> map = response.headers;
        byte b = (byte) (ImageFormat.getBitsPerPixel(0) + 70);
        int i3 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 13;
        Object[] os2 = new Object[1];
        decodeString("", b, i3, os2);
        os1[0] = OptionalValue.of((List<String>) map.get(((String) os2[0]).intern()));
        os1[1] = Collections.emptyList();
        int i4 = (int) SystemClock.elapsedRealtime();
        int i5 = (int) Runtime.getRuntime().totalMemory();
        Object values = OptionalValue.dispatch((int) android.os.Process.getElapsedCpuTime(), i5, i4, os1, -353327888,
                353327889, android.os.Process.myUid());
        os[0] = (Iterable) values;
        os[1] = (Mapper<String, Boolean>) line -> {
            Object[] os5 = {line};
            int activeCount = Thread.activeCount();
            int i12 = (int) SystemClock.uptimeMillis();
            return (Boolean) dispatch(-31836462, Thread.activeCount(), activeCount, os5, 31836462, i12,
                    (int) SystemClock.uptimeMillis());
        };
        int i6 = (int) SystemClock.uptimeMillis();
        int i7 = (int) Runtime.getRuntime().maxMemory();
        int i8 = (int) android.os.Process.getElapsedCpuTime();
        OptionalValue retryAfterSeconds = ((OptionalValue) IterableSearch.dispatch(android.os.Process.myTid(), 1671800723, i6,
                -1671800723, i8, i7, os)).map((Mapper<String, String>) line -> {
            int i13 = flowStateA + 123;
            flowStateB = i13 % 128;
            int i14 = i13 % 2;
            // Keep the part after '='.
            String s2 = line.substring(line.indexOf(61) + 1);
            int i15 = flowStateB + 1;
            flowStateA = i15 % 128;
            int i16 = i15 % 2;
            return s2;
        }).flatMap((Mapper<String, OptionalValue>) seconds -> {
            int i13 = flowStateB + 13;
            flowStateA = i13 % 128;
            int i14 = i13 % 2;
            try {
                if (i14 == 0) {
                    return OptionalValue.ofNullable(Long.valueOf(Long.parseLong(seconds)));
                }
                OptionalValue.ofNullable(Long.valueOf(Long.parseLong(seconds)));
            } catch (NumberFormatException e) {
                return OptionalValue.empty();
            }
            throw null;
        });
        TimeUnit unit = TimeUnit.SECONDS;
        Objects.requireNonNull(unit);
        OptionalValue retryAfterMillis = retryAfterSeconds.map((Mapper<Long, Long>) seconds -> {
            return unit.toMillis((long) seconds);
        });
        Object[] os3 = new Object[2];
        os3[0] = retryAfterMillis;
        StringBuilder builder = new StringBuilder();
        int[] is = {};
        int i9 = ExpandableListView.getPackedPositionChild(0L) + 24;
        Object[] os4 = new Object[1];
        decodeInts(is, i9, os4);
        String s = builder.append(((String) os4[0]).intern()).append(response.statusCode).toString();
        IOException e = new IOException(s);
        long now = clock.get().longValue();
        os3[1] = 0L;
        int i10 = (int) SystemClock.elapsedRealtime();
        int i11 = (int) Runtime.getRuntime().totalMemory();
        Object retryAfter = OptionalValue.dispatch((int) android.os.Process.getElapsedCpuTime(), i11, i10, os3,
                -353327888, 353327889, android.os.Process.myUid());
        long longValue1 = ((Long) retryAfter).longValue();
        throw new com.welrorel.protection.exceptions.InternalFailureException(e, now, longValue1);
    }

    static void initTables() {
        charTable = new char[]{};
        tableKey = '\ue488';
        intTable = new int[]{};
    }

    // Builds a method name from the key bytes for the reflective lookups.
    private static String decodeBytes(byte b, byte b2, int i) {
        int i2 = 3 - i * 3;
        int i3 = b + 103;
        int i4 = b2 * 2;
        byte[] bArr = keyBytes;
        byte[] bArr2 = new byte[i4 + 1];
        int i5;
        if (bArr == null) {
            i5 = 0;
            i3 += i4;
        } else {
            i5 = 0;
        }
        while (true) {
            bArr2[i5] = (byte) i3;
            if (i5 == i4) {
                return new String(bArr2, 0);
            }
            i5++;
            i2++;
            i3 += bArr[i2];
        }
    }

    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 171;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
