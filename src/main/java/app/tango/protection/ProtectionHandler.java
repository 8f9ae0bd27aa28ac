/*
 * Runs on a service-side Looper and answers a client's init message by starting a background
 * thread that keeps fetching tokens and pushes them back through the client's Messenger.
 * handleMessage reads ProtectionParams from the message bundle, parses the URL and hands the URL,
 * debug key, biometrics flag and reply Messenger to runLoop on a new thread. runLoop polls a
 * TokenProvider, sending TOKEN messages for changed tokens and ERROR messages through
 * reportFailure, until the client's binder dies or a send fails. Bundle keys and error texts come
 * from decryptString, which uses the static charKey fields and reflectively resolved helpers. The
 * static initializer fills encodedData before decodeConstant can read it.
 */
package app.tango.protection;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import app.tango.internal.DecodeCursor;
import app.tango.o.ClockUtil;
import app.tango.o.MethodCache;
import app.tango.o.OptionalValue;

import com.welrorel.protection.android.ipc.Messages;
import com.welrorel.protection.android.ipc.ParcelableException;
import com.welrorel.protection.android.ipc.ParcelableToken;
import com.welrorel.protection.android.ipc.ProtectionParams;
import com.welrorel.protection.exceptions.InternalFailureException;
import com.welrorel.protection.exceptions.NetworkFailureException;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

/**
 * handleMessage runs serially on the thread of the Looper given to the constructor, while each
 * token loop it starts runs on its own thread.
 */
public final class ProtectionHandler extends Handler {
    /**
     * Used only in runLoop, where its application context is handed to TokenProvider.
     */
    private final Context context;

    public ProtectionHandler(Context context, Looper looper) {
        super(looper);
        this.context = context;
    }

    @Override
    public final void handleMessage(Message message) {
        // Advances the shared static flagA/flagB pair modulo 128, e.g. flagA 0 gives counter 13
        // and sets flagB to 13.
        int counter = flagA + 13;
        flagB = counter % 128;
        int parity = counter % 2;
        // Only INIT_CLIENT is acted on; any other what code just reaches the counter update below.
        if (message.what == Messages.INIT_CLIENT) {
            // Without replyTo there is nowhere to send tokens, so the request is dropped with no
            // reply.
            if (message.replyTo == null) {
                return;
            }
            // The class loader must be set before the bundle is unparceled, or getParcelable
            // cannot instantiate ProtectionParams from the client's parcel.
            message.getData().setClassLoader(ProtectionParams.class.getClassLoader());
            Bundle data = message.getData();
            // The bundle key is produced by decryptString into objArr[0]; intern returns the
            // canonical instance of that string.
            int deadChar = KeyEvent.getDeadChar(0, 0) + 6;
            Object[] objArr = new Object[1];
            decryptString("", deadChar, objArr);
            ProtectionParams protectionParams = (ProtectionParams) data.getParcelable(((String) objArr[0]).intern());
            // Missing params throw on the handler thread instead of replying with ERROR, so the
            // client receives no message for this case.
            if (protectionParams == null) {
                int fadingEdgeLength = 14 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                Object[] objArr2 = new Object[1];
                decryptString("", fadingEdgeLength, objArr2);
                throw new RuntimeException(((String) objArr2[0]).intern());
            }
            try {
                // Parsing the URL before the thread starts makes a malformed url fail
                // synchronously here, rethrown as a RuntimeException in the catch below.
                URL url = new URL(protectionParams.url);
                // ProcessSetup.init runs on the handler thread before any TokenProvider is created
                // in runLoop.
                ProcessSetup.init(null);
                Messenger messenger = message.replyTo;
                final String debugKey = protectionParams.debugKey;
                final boolean enableBiometrics = protectionParams.enableBiometrics;
                // Each INIT_CLIENT starts its own thread and loop, so two clients, or one client
                // sending twice, get independent providers and polls.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        int runCounter = flagA + 101;
                        flagB = runCounter % 128;
                        int runParity = runCounter % 2;
                        ProtectionHandler.this.runLoop(url, debugKey, enableBiometrics, messenger);
                        int endCounter = flagA + 33;
                        flagB = endCounter % 128;
                        int endParity = endCounter % 2;
                    }
                }).start();
            } catch (MalformedURLException e) {
                throw new RuntimeException(e);
            }
        }
        int counter2 = flagA + 13;
        flagB = counter2 % 128;
        if (counter2 % 2 == 0) {
            int unreachable = 99 / 0;
        }
    }

    // Polls for tokens once a second and forwards each new token to the client while its binder is alive.
    private void runLoop(URL url, String debugKey, boolean enableBiometrics, Messenger messenger) {
        // The provider is built once per loop and reused for every fetch; the debug key is mapped
        // through DebugSettings::new before being passed on.
        TokenProvider provider = TokenProvider.create(this.context.getApplicationContext(), url, OptionalValue.of(debugKey).map(DebugSettings::new), enableBiometrics);
        int counter = flagA + 23;
        flagB = counter % 128;
        int parity = counter % 2;
        // lastToken starts null, so the first fetched token is sent unless it is itself null.
        String lastToken = null;
        // i is 1 only on the first pass, where (i ^ 1) is 0 and the sleep is skipped; after it is
        // set to 0 every later pass waits 1000 ms first.
        int i = 1;
        while (true) {
            if ((i ^ 1) != 0) {
                int sleepCounter = flagA + 111;
                flagB = sleepCounter % 128;
                int sleepParity = sleepCounter % 2;
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    // An interrupt ends the polling thread with a RuntimeException rather than a
                    // quiet return.
                    throw new RuntimeException(e);
                }
                int wakeCounter = flagB + 17;
                flagA = wakeCounter % 128;
                int wakeParity = wakeCounter % 2;
            }
            // Liveness is checked before every fetch, so a dead client stops the loop within about
            // a second and triggers no further fetch.
            if (!messenger.getBinder().isBinderAlive() || !messenger.getBinder().pingBinder()) {
                return;
            }
            fetch: {
                Token result;
                try {
                    result = provider.fetch();
                } catch (Throwable th) {
                    reportFailure(th, messenger);
                    break fetch;
                }
                // Objects.equals treats two nulls as equal, so an unchanged token, null or not, is
                // never resent.
                if (!Objects.equals(result.token, lastToken)) {
                    lastToken = result.token;
                    Message obtain = Message.obtain();
                    obtain.what = Messages.TOKEN;
                    // Expiry is converted to milliseconds in long arithmetic, e.g. 3600 s becomes
                    // 3600000 ms; the issue time is read now, at send time.
                    ParcelableToken parcelableToken = new ParcelableToken(result.token, ClockUtil.nowMillis(), result.expiresInSeconds * 1000L);
                    Bundle data = obtain.getData();
                    // The key for the token parcel also comes from decryptString.
                    int pressedStateDuration = (ViewConfiguration.getPressedStateDuration() >> 16) + 5;
                    Object[] objArr = new Object[1];
                    decryptString("", pressedStateDuration, objArr);
                    data.putParcelable(((String) objArr[0]).intern(), parcelableToken);
                    try {
                        messenger.send(obtain);
                    } catch (RemoteException e2) {
                        // The client has gone, so the loop ends.
                        return;
                    }
                    int sentCounter = flagA + 57;
                    flagB = sentCounter % 128;
                    int sentParity = sentCounter % 2;
                }
            }
            i = 0;
        }
    }

    /**
     * InternalFailureException and NetworkFailureException keep their message and converted cause
     * under an explicit kind; any other throwable is converted whole by
     * ParcelableException.fromThrowable. Each ERROR message is sent once with no retry.
     */
    private static void reportFailure(Throwable th, Messenger messenger) {
        ParcelableException parcelableException;
        Message obtain = Message.obtain();
        obtain.what = Messages.ERROR;
        if (th instanceof InternalFailureException) {
            parcelableException = new ParcelableException(ParcelableException.ExceptionKind.InternalException, th.getMessage(), ParcelableException.fromThrowable(th.getCause()), ClockUtil.nowMillis());
            int counter = flagA + 67;
            flagB = counter % 128;
            int parity = counter % 2;
        } else if (th instanceof NetworkFailureException) {
            parcelableException = new ParcelableException(ParcelableException.ExceptionKind.NetworkException, th.getMessage(), ParcelableException.fromThrowable(th.getCause()), ClockUtil.nowMillis());
        } else {
            parcelableException = ParcelableException.fromThrowable(th);
            int counter = flagB + 11;
            flagA = counter % 128;
            int parity = counter % 2;
        }
        Bundle data = obtain.getData();
        int maximumFlingVelocity = 5 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] objArr = new Object[1];
        decryptString("", maximumFlingVelocity, objArr);
        data.putParcelable(((String) objArr[0]).intern(), parcelableException);
        try {
            messenger.send(obtain);
        } catch (RemoteException e) {
            // The client has gone. runLoop ends at its next liveness check.
        }
    }

    private static int dataOffset = 158;
    private static byte[] encodedData = null;
    /**
     * The four charKey fields feed decryptString: charKey3 and charKey1 are XORed with the same
     * long constant and truncated to char, while charKey4 and charKey2 go as the last argument to
     * the reflective helper.
     */
    private static char charKey3 = '\uf260';
    /**
     * counterA and counterB are advanced inside decryptString modulo 128, the same way flagA and
     * flagB are in the handler.
     */
    private static int counterA = 0;
    private static char charKey1 = '\ud68c';
    private static char charKey4 = '\u5fcd';
    private static char charKey2 = '\ubc86';
    private static int counterB = 1;
    private static int flagB = 1;
    private static int flagA = 0;

    static {
        // Runs once at class load, so encodedData is non-null before decodeConstant can read it.
        initEncodedData();
    }

    // Decodes an obfuscated string two chars at a time through reflectively loaded helpers; the result goes to out[0].
    private static void decryptString(String str, int length, Object[] out) {
        try {
            int counter = counterA + 81;
            int nextCounter = counter % 128;
            counterB = nextCounter;
            int parity = counter % 2;
            Object source;
            // A null str leaves input null, so input.length below throws NullPointerException,
            // which reaches the caller through sneakyThrow.
            if (str != null) {
                nextCounter += 43;
                counterA = nextCounter % 128;
                int parity2 = nextCounter % 2;
                source = str.toCharArray();
            } else {
                source = str;
            }
            char[] input = (char[]) source;
            DecodeCursor cursor = new DecodeCursor();
            char[] output = new char[input.length];
            cursor.position = 0;
            char[] pair = new char[2];
            int counter2 = counterA + 115;
            counterB = counter2 % 128;
            int parity3 = counter2 % 2;
            // Each pass reads the chars at position and position + 1, so an odd-length input
            // throws ArrayIndexOutOfBoundsException on its last char; the loop only ends if the
            // reflective call after the rounds moves cursor.position forward.
            while (cursor.position < input.length) {
                pair[0] = input[cursor.position];
                pair[1] = input[cursor.position + 1];
                // Each pair gets 16 rounds; sum starts at 58224 and drops by 40503 per round, so
                // rounds 0, 1 and 2 use 58224, 17721 and -22782, and the last round uses 58224 -
                // 15 * 40503 = -549321, far from int overflow.
                int sum = 58224;
                int round = 0;
                while (true) {
                    Throwable failure;
                    step: {
                        if (round < 16) {
                            int roundCounter = counterB + 65;
                            counterA = roundCounter % 128;
                            int roundParity = roundCounter % 2;
                            char right = pair[1];
                            char left = pair[0];
                            // Java precedence makes this (left + sum) ^ ((left << 4) + key), with
                            // key the low 16 bits of charKey3 XOR the long constant.
                            int mixedLeft = left + sum ^ (left << 4) + (char) (charKey3 ^ 0x366914bbf5852ebdL);
                            int shiftedLeft = left >>> 5;
                            char key4 = charKey4;
                            char newRight;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) key4;
                                args[2] = shiftedLeft;
                                args[1] = mixedLeft;
                                args[0] = (int) right;
                                // The helper Method is looked up by id in MethodCache and resolved
                                // only on a miss; the Character it returns becomes the new right
                                // half.
                                Object method = MethodCache.cached(1837392874);
                                if (method == null) {
                                    char id = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 26292);
                                    int nameLength = 29 - (ViewConfiguration.getTouchSlop() >> 8);
                                    int offset = 1076 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                    byte b = (byte) 0;
                                    byte b1 = (byte) (b + 1);
                                    method = MethodCache.resolve(id, nameLength, offset, 2104911435, false,
                                            decodeConstant(b, b1, (byte) (b1 - 1)),
                                            new Class[]{int.class, int.class, int.class, int.class});
                                }
                                newRight = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                failure = e1;
                                break step;
                            }
                            // The right half is stored before the second half-round, so mixedRight
                            // is computed from the updated value, not the one read at the start of
                            // the round.
                            pair[1] = newRight;
                            char leftValue = pair[0];
                            int mixedRight = newRight + sum
                                    ^ (newRight << 4) + (char) (charKey1 ^ 0x366914bbf5852ebdL);
                            int shiftedRight = newRight >>> 5;
                            char key2 = charKey2;
                            char newLeft;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) key2;
                                args[2] = shiftedRight;
                                args[1] = mixedRight;
                                args[0] = (int) leftValue;
                                Object method = MethodCache.cached(1837392874);
                                if (method == null) {
                                    char id = (char) (26292 - Color.alpha(0));
                                    int nameLength = (android.os.Process.myTid() >> 22) + 29;
                                    int offset = 1076 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                    byte b = (byte) 0;
                                    byte b1 = (byte) (b + 1);
                                    method = MethodCache.resolve(id, nameLength, offset, 2104911435, false,
                                            decodeConstant(b, b1, (byte) (b1 - 1)),
                                            new Class[]{int.class, int.class, int.class, int.class});
                                }
                                newLeft = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                failure = e1;
                                break step;
                            }
                            pair[0] = newLeft;
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        // After 16 rounds the pair is written at the same offsets, so output ends
                        // up the same length as input.
                        output[cursor.position] = pair[0];
                        output[cursor.position + 1] = pair[1];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            // Advancing the cursor is delegated to a cached helper that receives
                            // the cursor twice; break leaves the round loop only after that call
                            // succeeds.
                            Object method = MethodCache.cached(-854953571);
                            if (method == null) {
                                char id = (char) (30007 - TextUtils.lastIndexOf("", '0', 0));
                                int nameLength = 36 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                int offset = 1134 - (ViewConfiguration.getEdgeSlop() >> 16);
                                byte b = (byte) 0;
                                byte b1 = (byte) b;
                                method = MethodCache.resolve(id, nameLength, offset, -570919876, false, decodeConstant(b, b1, (byte) b1),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable e1) {
                            failure = e1;
                        }
                    }
                    // Reflective invoke wraps exceptions thrown by the helper; the cause is
                    // rethrown when present, so callers see the helper's own exception.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // length picks how many decoded chars to keep; a length greater than input.length
            // makes this String constructor throw.
            out[0] = new String(output, 0, length);
        } catch (Throwable undeclared) {
            // sneakyThrow lets checked throwables from the reflective calls leave a method that
            // declares none.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds a string whose first byte is the start value and whose each later byte is the
     * previous one plus the next entry of encodedData from index i onward. With the arguments used
     * above, 0, 1 and 0, the length is 1 - 0 * 4 = 1, so the loop returns after writing the first
     * byte and never reads encodedData.
     */
    private static String decodeConstant(short s, byte b, short s2) {
        int i2 = 110 - b * 3;
        int length = 1 - s2 * 4;
        int i = 4 - s * 4;
        byte[] bArr = encodedData;
        byte[] bArr2 = new byte[length];
        int i3;
        if (bArr == null) {
            int next = i;
            next++;
            i3 = 0;
            i2 = i + length;
            i = next;
        } else {
            i3 = 0;
        }
        while (true) {
            int i4 = i3 + 1;
            // The running int sum is cast to byte each time, so values wrap at 8 bits.
            bArr2[i3] = (byte) i2;
            if (i4 == length) {
                // String(byte[], int) uses its second argument as the high byte of every char,
                // here 0, so each byte becomes one char between 0 and 255.
                return new String(bArr2, 0);
            }
            byte step = bArr[i];
            i++;
            i3 = i4;
            i2 += step;
        }
    }

    /**
     * Package-visible, so it can be called again after class load to replace the table and restore
     * dataOffset to its declared value of 158.
     */
    static void initEncodedData() {
        encodedData = new byte[]{};
        dataOffset = 158;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable is rethrown unchanged; T is inferred
        // as RuntimeException at the call site, which lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
