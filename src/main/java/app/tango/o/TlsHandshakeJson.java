package app.tango.o;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.core.Attempt;
import app.tango.core.TlsHandshake;
import app.tango.internal.DecodeCursor;
import app.tango.internal.FlatteningIterable;
import app.tango.protection.HexEncoding;
import app.tango.util.MappedIterable;

import java.lang.reflect.Method;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TlsHandshakeJson {
    private static char charKeyA;
    private static char charKeyB;
    private static char charKeyC;
    private static char charKeyD;
    private static int stateA = 0;
    private static int stateB = 1;
    private static int stateC = 0;
    private static int stateD = 1;
    private static byte[] keyBytes;
    private static int keySeed;

    // Assembles the token JSON from the encoded certificates and registers a callback for later values
    public static JSONObject toJson(TlsHandshake handshake) {
        int next = stateC + 115;
        stateD = next % 128;
        int parity = next % 2;
        Object[] objects = new Object[1];
        Object[] tempVar = new Object[3];
        Object[] temp1 = new Object[1];
        Object[] temp2 = new Object[2];
        Object[] certificateArgs = {MappedIterable.mapIterable((Certificate certificate) -> {
            int next1 = stateC + 45;
            stateD = next1 % 128;
            int parity1 = next1 % 2;
            Object[] encodedArgs = new Object[1];
            Object[] encodeArgs = {(CheckedSupplier<byte[], Exception>) certificate::getEncoded,
                    CertificateEncodingException.class};
            int elapsed = (int) SystemClock.elapsedRealtime();
            int startElapsed = (int) android.os.Process.getStartElapsedRealtime();
            int threads = Thread.activeCount();
            encodedArgs[0] = (Attempt) ((ValueSupplier) Attempts.dispatch(1162865081,
                    -1162865078, (int) SystemClock.uptimeMillis(), encodeArgs, threads, startElapsed, elapsed)).get();
            int processStartElapsed = (int) android.os.Process.getStartElapsedRealtime();
            int processStartUptime = (int) android.os.Process.getStartUptimeMillis();
            OptionalValue certificateHash = ((OptionalValue) Attempt.dispatch(-1358952444, 1358952444,
                    Thread.currentThread().getPriority(), encodedArgs, (int) SystemClock.elapsedRealtime(),
                    processStartUptime, processStartElapsed))
                    .map(DigestAlgorithm.isInProtectionProcess)
                    .map((Mapper<byte[], String>) HexEncoding::encodeToString);
            int next2 = stateC + 35;
            stateD = next2 % 128;
            int parity2 = next2 % 2;
            return certificateHash;
        }, handshake.serverCertificates)};
        int cpuTime = (int) android.os.Process.getElapsedCpuTime();
        int freeMemory = (int) Runtime.getRuntime().freeMemory();
        int myPid = android.os.Process.myPid();
        Iterable encodedCertificates = (Iterable) FlatteningIterable.dispatch(-451517545, 451517546,
                certificateArgs, freeMemory, cpuTime, (int) SystemClock.elapsedRealtime(), myPid);
        Object[] tempVar1 = new Object[0];
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        int random = new Random().nextInt();
        int boundedRandom = new Random().nextInt(1984915243);
        JsonObjectBuilder emptyBuilder = (JsonObjectBuilder) JsonObjectBuilder.dispatch(-1711867292,
                1711867294, (int) Runtime.getRuntime().totalMemory(), boundedRandom, tempVar1, random, startUptime);
        int keyLength = 18 - android.os.Process.getGidForName("");
        Object[] decoded = new Object[1];
        decryptString("", keyLength, decoded);
        String key = ((String) decoded[0]).intern();
        Object[] tempVar2 = new Object[0];
        int cpuTime1 = (int) android.os.Process.getElapsedCpuTime();
        int cpuTime2 = (int) android.os.Process.getElapsedCpuTime();
        int totalMemory = (int) Runtime.getRuntime().totalMemory();
        temp2[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(cpuTime2, tempVar2, -158512467, (int) SystemClock.uptimeMillis(),
                totalMemory, cpuTime1, 158512473);
        temp2[1] = encodedCertificates;
        int startUptime1 = (int) android.os.Process.getStartUptimeMillis();
        int cpuTime3 = (int) android.os.Process.getElapsedCpuTime();
        int startUptime2 = (int) android.os.Process.getStartUptimeMillis();
        temp1[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(cpuTime3, temp2, 1113812156, android.os.Process.myUid(),
                startUptime2, startUptime1, -1113812148);
        tempVar[0] = emptyBuilder;
        tempVar[1] = key;
        int uptime = (int) SystemClock.uptimeMillis();
        int freeMemory1 = (int) Runtime.getRuntime().freeMemory();
        int myTid = android.os.Process.myTid();
        tempVar[2] = (JSONArray) JsonArrayBuilder.dispatch(freeMemory1, temp1, 1317992886, new Random().nextInt(), myTid,
                uptime, -1317992879);
        int myTid1 = android.os.Process.myTid();
        int threads = Thread.activeCount();
        int myPid1 = android.os.Process.myPid();
        JsonObjectBuilder builder = (JsonObjectBuilder) JsonObjectBuilder.dispatch(1185477121,
                -1185477114, (int) Runtime.getRuntime().freeMemory(), myPid1, tempVar, threads, myTid1);
        objects[0] = builder;
        // Passes each later value on together with builder and a decoded key
        handshake.cipherSuite.ifPresent(value -> {
            int next3 = stateD + 105;
            stateC = next3 % 128;
            int parity3 = next3 % 2;
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int valueKeyLength = 12 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
            Object[] entryArgs = new Object[3];
            entryArgs[0] = builder;
            Object[] decodedKey = new Object[1];
            decryptString("", valueKeyLength, decodedKey);
            entryArgs[1] = ((String) decodedKey[0]).intern();
            entryArgs[2] = value;
            int maxMemory1 = (int) Runtime.getRuntime().maxMemory();
            int threads1 = Thread.activeCount();
            int myPid2 = android.os.Process.myPid();
            JsonObjectBuilder entry = (JsonObjectBuilder) JsonObjectBuilder.dispatch(1363579455,
                    -1363579454, android.os.Process.myUid(), myPid2, entryArgs, threads1, maxMemory1);
            int next4 = stateC + 39;
            stateD = next4 % 128;
            int parity4 = next4 % 2;
        });
        int priority = Thread.currentThread().getPriority();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int uptime1 = (int) SystemClock.uptimeMillis();
        JSONObject object = (JSONObject) JsonObjectBuilder.dispatch(-356894022, 356894027, Thread.activeCount(),
                uptime1, objects, maxMemory, priority);
        int next5 = stateC + 101;
        stateD = next5 % 128;
        if (next5 % 2 == 0) {
            int crash = 82 / 0;
        }
        return object;
    }

    // Builds a string from running offsets into keyBytes
    private static String buildDecodedString(short s, int i, short s2) {
        int length = s * 3 + 1;
        byte[] bArr = keyBytes;
        int i2 = i + 4;
        int i3 = s2 * 3 + 107;
        byte[] bArr2 = new byte[length];
        if (bArr == null) {
            i3 = i2 + length;
        }
        int i4 = 0;
        while (true) {
            int i5 = i4 + 1;
            bArr2[i4] = (byte) i3;
            i2++;
            if (i5 == length) {
                return new String(bArr2, 0);
            }
            i3 += bArr[i2];
            i4 = i5;
        }
    }

    static void initStatics() {
        keyBytes = new byte[]{};
        keySeed = 187;
    }

    // Decodes str pair by pair in 16 rounds and stores the first i characters in objArr[0]
    private static void decryptString(String str, int i, Object[] objArr) {
        try {
            char[] cArr;
            if (str != null) {
                cArr = str.toCharArray();
                int next = stateB + 109;
                stateA = next % 128;
                int parity = next % 2;
            } else {
                cArr = null;
            }
            DecodeCursor cursor = new DecodeCursor();
            char[] cArr2 = new char[cArr.length];
            cursor.position = 0;
            char[] cArr3 = new char[2];
            while (cursor.position < cArr.length) {
                cArr3[0] = cArr[cursor.position];
                cArr3[1] = cArr[cursor.position + 1];
                int i2 = 58224;
                int i3 = 0;
                while (i3 < 16) {
                    int next = stateA + 13;
                    stateB = next % 128;
                    int parity = next % 2;
                    char c = cArr3[1];
                    int i4 = cArr3[0];
                    int i5 = i4 + i2;
                    Object[] objArr2 = new Object[4];
                    objArr2[0] = (int) c;
                    objArr2[1] = i5 ^ ((i4 << 4) + ((char) (charKeyC ^ 0x366914bbf5852ebdL)));
                    objArr2[2] = i4 >>> 5;
                    objArr2[3] = (int) charKeyD;
                    try {
                        Object method = MethodCache.get(1837392874);
                        if (method == null) {
                            float minVolume = AudioTrack.getMinVolume();
                            char c3 = (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 26292);
                            int i8 = 29 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            int i9 = 1076 - TextUtils.getTrimmedLength("");
                            byte b = (byte) 0;
                            byte b1 = (byte) (b - 1);
                            method = MethodCache.load(c3, i8, i9, 2104911435, false,
                                    buildDecodedString(b, b1, (byte) (b1 + 1)),
                                    new Class[]{int.class, int.class, int.class, int.class});
                        }
                        cArr3[1] = (Character) ((Method) method).invoke(null, objArr2);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    char c2 = cArr3[0];
                    int i6 = cArr3[1] + i2;
                    Object[] objArr3 = new Object[4];
                    objArr3[0] = (int) c2;
                    objArr3[1] = i6 ^ ((cArr3[1] << 4) + ((char) (charKeyA ^ 0x366914bbf5852ebdL)));
                    objArr3[2] = cArr3[1] >>> 5;
                    objArr3[3] = (int) charKeyB;
                    try {
                        Object method = MethodCache.get(1837392874);
                        if (method == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            char c5 = (char) (26292
                                    - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                            int i10 = 29 - View.MeasureSpec.makeMeasureSpec(0, 0);
                            int i11 = 1076 - Color.blue(0);
                            byte b = (byte) 0;
                            byte b1 = (byte) (b - 1);
                            method = MethodCache.load(c5, i10, i11, 2104911435, false,
                                    buildDecodedString(b, b1, (byte) (b1 + 1)),
                                    new Class[]{int.class, int.class, int.class, int.class});
                        }
                        cArr3[0] = (Character) ((Method) method).invoke(null, objArr3);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    i3++;
                    i2 -= 40503;
                }
                cArr2[cursor.position] = cArr3[0];
                cArr2[cursor.position + 1] = cArr3[1];
                try {
                    Object[] objArr4 = new Object[2];
                    objArr4[1] = cursor;
                    objArr4[0] = cursor;
                    Object method = MethodCache.get(-854953571);
                    if (method == null) {
                        char c = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 30008);
                        int i4 = android.os.Process.getGidForName("") + 37;
                        int i5 = ExpandableListView.getPackedPositionType(0L) + 1134;
                        byte b = (byte) 0;
                        byte b1 = (byte) (b - 1);
                        method = MethodCache.load(c, i4, i5, -570919876, false,
                                buildDecodedString(b, b1, (byte) -b1),
                                new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, objArr4);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            objArr[0] = new String(cArr2, 0, i);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initStatics();
        charKeyA = '\u5115';
        charKeyB = '\uc33a';
        charKeyC = '\ua1c8';
        charKeyD = '\u3aec';
    }
}
