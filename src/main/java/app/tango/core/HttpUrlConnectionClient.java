/*
 * Sends HTTP requests through java.net.HttpURLConnection and turns each reply into an
 * HttpResponse. Callers get the shared instance from getConnectionFactory and use it as a
 * Transformer. apply hands the request to openConnection, which opens a connection for the request
 * URL through the stored opener and passes it to execute. execute sets timeouts and redirect
 * handling, copies headers, writes any body, then reads the status, TLS details, headers and
 * stream before disconnecting. Error messages come from decodeString, which reads static keys and
 * tables that the static initializer sets through initNameTable and initDecoderKeys before any
 * request can run.
 */
package app.tango.core;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.internal.HttpResponse;
import app.tango.o.ChainedCharState;
import app.tango.o.HttpRequest;
import app.tango.o.MethodCache;
import app.tango.o.OptionalValue;
import app.tango.o.Transformer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

/**
 * Implements the raw Transformer so the instance can be handed out as a Transformer<HttpRequest,
 * HttpResponse, IOException>. The constructor is private, and within the class only the static
 * initializer calls it, to build connectionFactory.
 */
public final class HttpUrlConnectionClient implements Transformer {
    /**
     * Byte table read by decodeName. Each output byte after the first is the previous byte minus
     * the next entry of this table.
     */
    private static byte[] nameBytes;
    private static int nameSeed;
    private static int offsetKey;
    /**
     * offsetKey, lengthKey and stepKey are combined with per-call seeds in decodeString to find
     * where reading starts, how many characters to produce and the step for the first character.
     */
    private static int stepKey;
    /**
     * encodedBytes and encodedShorts are the source tables that decodeString walks backwards. The
     * byte table is used when it is non-null; otherwise the short table is used.
     */
    private static byte[] encodedBytes;
    private static short[] encodedShorts;
    private static int lengthKey;
    /**
     * Counters below are stepped by adding a constant and reducing modulo 128. Since they start at
     * 0 or 1 and only grow by positive steps, they stay within 0..127.
     */
    private static int decodeCounterA;
    private static int decodeCounterB;
    private static int initCounterA;
    private static int initCounterB;
    /**
     * flowCounterA and flowCounterB are shared static state, updated by the static opener lambda,
     * apply, getConnectionFactory, openConnection and execute.
     */
    private static int flowCounterA;
    private static int flowCounterB;
    /**
     * Shared client returned by getConnectionFactory. Its opener casts the result of
     * URL.openConnection to HttpURLConnection, so a URL whose scheme does not yield an HTTP(S)
     * connection fails with ClassCastException.
     */
    private static final Transformer<HttpRequest, HttpResponse, IOException> connectionFactory;
    /**
     * Both timeouts are 75 seconds, which is 75 * 1000 = 75000 ms. execute applies them to each
     * connection.
     */
    private static final int readTimeoutMs;
    private static final int connectTimeoutMs;
    /**
     * Per-instance step that turns a URL into an HttpURLConnection. openConnection calls it once
     * per request, before execute configures the connection.
     */
    private final Transformer<URL, HttpURLConnection, IOException> urlOpener;

    static {
        // The name table and decoder keys are filled first because decodeName and decodeString
        // read them, and a request can need a decoded message as soon as it runs.
        initNameTable();
        decodeCounterA = 0;
        decodeCounterB = 1;
        initCounterA = 0;
        initCounterB = 1;
        flowCounterA = 0;
        flowCounterB = 1;
        initDecoderKeys();
        // URL.openConnection only creates the connection object. No network traffic happens until
        // execute asks for a stream or the status.
        connectionFactory = new HttpUrlConnectionClient(url -> {
            int next = flowCounterB + 101;
            flowCounterA = next % 128;
            int parity = next % 2;
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (parity != 0) {
                throw null;
            }
            int after = flowCounterA + 97;
            flowCounterB = after % 128;
            if (after % 2 == 0) {
                int trap = 36 / 0;
            }
            return connection;
        });
        // TimeUnit.SECONDS.toMillis(75) is 75000, which fits in an int, so the cast loses nothing.
        readTimeoutMs = (int) TimeUnit.SECONDS.toMillis(75L);
        connectTimeoutMs = (int) TimeUnit.SECONDS.toMillis(75L);
        int step = initCounterA + 99;
        initCounterB = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * The input is cast to HttpRequest, so any other type fails with ClassCastException. The reply
     * comes from openConnection, and the caught failures reach the caller unwrapped.
     */
    @Override
    public final Object apply(Object input) throws Exception {
        int next = flowCounterB + 73;
        flowCounterA = next % 128;
        int parity = next % 2;
        HttpResponse response = openConnection((HttpRequest) input);
        int after = flowCounterB + 25;
        flowCounterA = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
        return response;
    }

    /**
     * Returns the single instance built in the static initializer. Every call hands back the same
     * object, so its opener and timeouts are shared by all users.
     */
    public static Transformer<HttpRequest, HttpResponse, IOException> getConnectionFactory() {
        int next = flowCounterA + 55;
        flowCounterB = next % 128;
        int parity = next % 2;
        Transformer<HttpRequest, HttpResponse, IOException> factory = HttpUrlConnectionClient.connectionFactory;
        if (parity == 0) {
            int trap = 53 / 0;
        }
        return factory;
    }

    /**
     * Only the static initializer uses this, passing the lambda that opens plain URL connections.
     */
    private HttpUrlConnectionClient(Transformer<URL, HttpURLConnection, IOException> urlOpener) {
        this.urlOpener = urlOpener;
    }

    /**
     * Opens a connection for request.url with the stored opener and gives it to execute. From then
     * on execute owns the connection and disconnects it on its success path and on its failure
     * paths.
     */
    private HttpResponse openConnection(HttpRequest request) throws IOException {
        int next = flowCounterA + 121;
        flowCounterB = next % 128;
        int parity = next % 2;
        Transformer<URL, HttpURLConnection, IOException> opener = this.urlOpener;
        HttpResponse response;
        if (parity == 0) {
            response = execute(opener.apply(request.url), request);
            int trap = 73 / 0;
        } else {
            response = execute(opener.apply(request.url), request);
        }
        return response;
    }

    /**
     * The labeled blocks act as try/finally. Each failure is stored in failure and breaks out of
     * the while loop to the shared disconnect-and-throw at the end. A failure after the input
     * stream is open first goes through the block that closes the stream. The success path closes
     * the stream and disconnects before returning.
     */
    private static HttpResponse execute(HttpURLConnection connection, HttpRequest request)
            throws IOException {
        try {
            int next = flowCounterB + 65;
            flowCounterA = next % 128;
            int parity = next % 2;
            // Timeouts and redirect handling must be set before the connection is made, which
            // first happens below when a stream or the status is requested.
            connection.setReadTimeout(readTimeoutMs);
            connection.setConnectTimeout(connectTimeoutMs);
            boolean successful = false;
            // Redirects are not followed, so a 3xx reply is returned as the response itself, with
            // successful left false.
            connection.setInstanceFollowRedirects(false);
            Iterator<Map.Entry<String, String>> iterator;
            Throwable failure;
            try {
                // The name() of request.method becomes the HTTP verb. setRequestMethod rejects an
                // unknown verb with ProtocolException, and the connection is disconnected before
                // that is rethrown.
                connection.setRequestMethod(request.method.name());
                iterator = request.headers.entrySet().iterator();
            } catch (Throwable t) {
                failure = t;
                connection.disconnect();
                throw failure;
            }
            // Each pass of the loop does one of two things. While headers remain, it leaves the
            // headers block and sets one header at the loop's end. Once the iterator is exhausted,
            // it sends the body and reads the reply. So every header is set before any output or
            // input stream is opened.
            while (true) {
                headers: {
                    OptionalValue<String> body;
                    boolean hasBody;
                    try {
                        if (iterator.hasNext()) {
                            break headers;
                        }
                        body = request.body;
                        hasBody = body.isPresent();
                    } catch (Throwable t) {
                        failure = t;
                        break;
                    }
                    // A present body is sent as UTF-8 with a fixed length. For example, "héllo"
                    // becomes 6 bytes because é takes two bytes, so the declared length is 6, not
                    // 5.
                    if (hasBody) {
                        int bodyStep = flowCounterA + 13;
                        flowCounterB = bodyStep % 128;
                        int bodyParity = bodyStep % 2;
                        try {
                            connection.setDoOutput(true);
                            byte[] bytes = body.get().getBytes(StandardCharsets.UTF_8);
                            // Fixed-length streaming must be chosen before getOutputStream
                            // connects, and the number of bytes written must match the declared
                            // length.
                            connection.setFixedLengthStreamingMode(bytes.length);
                            // try-with-resources closes the output stream even when write throws.
                            try (OutputStream outputStream = connection.getOutputStream()) {
                                outputStream.write(bytes);
                            } catch (NullPointerException npe) {
                                String text = npe.toString();
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                // The decode arguments here and in the other error branches are
                                // fixed base constants adjusted by the sign (-1, 0 or 1) of a
                                // platform call's result, as the nested ternaries compute.
                                byte xorKey = (byte) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1);
                                double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                int offsetSeed = -19745953 + (decDegrees > 0.0 ? 1
                                        : decDegrees == 0.0 ? 0 : -1);
                                int lengthSeed = Drawable.resolveOpacity(0, 0) - 98;
                                int firstCharSeed = MotionEvent.axisFromString("") + 1884156518;
                                float length = PointF.length(0.0F, 0.0F);
                                short addKey = (short) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 118);
                                Object[] marker = new Object[1];
                                decodeString(xorKey, offsetSeed, lengthSeed, firstCharSeed, addKey, marker);
                                if (!text.contains(((String) marker[0]).intern())) {
                                    throw npe;
                                }
                                // The message for the wrapping IOException is decoded the same
                                // way, with its own arguments. The original NullPointerException
                                // is kept as the cause.
                                byte messageXorKey = (byte) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                int messageOffsetSeed = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 19745942;
                                int messageLengthSeed = -98 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                int messageFirstCharSeed = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1884156474;
                                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                short messageAddKey = (short) ((packedPosition < 0L ? -1
                                        : packedPosition == 0L ? 0 : 1) - 62);
                                Object[] message = new Object[1];
                                decodeString(messageXorKey, messageOffsetSeed, messageLengthSeed, messageFirstCharSeed,
                                        messageAddKey, message);
                                String messageText = ((String) message[0]).intern();
                                throw new IOException(messageText, npe);
                            }
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                    }
                    InputStream inputStream;
                    Throwable closeFailure;
                    readResponse: {
                        int responseCode;
                        OptionalValue handshake;
                        checkStatus: {
                            try {
                                try {
                                    // For error statuses such as 404, getInputStream throws
                                    // IOException. The error stream then carries the server's
                                    // body, so the reply is still returned as a response with that
                                    // body.
                                    inputStream = connection.getInputStream();
                                } catch (IOException ioe) {
                                    inputStream = connection.getErrorStream();
                                    // A null error stream means there is no usable reply body, for
                                    // example when the connection itself failed. An IOException
                                    // with a decoded message is thrown instead, without the
                                    // original IOException attached.
                                    if (inputStream == null) {
                                        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        byte xorKey = (byte) (1 - (actionKeyTimeout < 0L ? -1
                                                : actionKeyTimeout == 0L ? 0 : 1));
                                        int offsetSeed = -19745876 - TextUtils.getOffsetBefore("", 0);
                                        int lengthSeed = (ViewConfiguration.getFadingEdgeLength() >> 16) - 98;
                                        int firstCharSeed = TextUtils.indexOf("", '0', 0, 0) + 1884156481;
                                        short addKey = (short) (View.getDefaultSize(0, 0) + 120);
                                        Object[] message = new Object[1];
                                        decodeString(xorKey, offsetSeed, lengthSeed, firstCharSeed, addKey, message);
                                        String messageText = ((String) message[0]).intern();
                                        throw new IOException(messageText);
                                    }
                                } catch (SecurityException se) {
                                    float length = PointF.length(0.0F, 0.0F);
                                    byte xorKey = (byte) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                                    float complexValue = TypedValue.complexToFloat(0);
                                    int offsetSeed = -19745822 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
                                    int lengthSeed = -98 - TextUtils.indexOf("", "", 0);
                                    int firstCharSeed = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1884156472;
                                    short addKey = (short) ((byte) KeyEvent.getModifierMetaStateMask() - 33);
                                    Object[] message = new Object[1];
                                    decodeString(xorKey, offsetSeed, lengthSeed, firstCharSeed, addKey, message);
                                    String messageText = ((String) message[0]).intern();
                                    throw new IOException(messageText, se);
                                } catch (RuntimeException re) {
                                    if (!(re.getCause() instanceof SSLException)) {
                                        throw re;
                                    }
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    byte xorKey = (byte) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    int offsetSeed = -19745767
                                            - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                                    int lengthSeed = KeyEvent.getDeadChar(0, 0) - 98;
                                    int firstCharSeed = 1884156472 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                    short addKey = (short) (23 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                    Object[] message = new Object[1];
                                    decodeString(xorKey, offsetSeed, lengthSeed, firstCharSeed, addKey, message);
                                    String messageText = ((String) message[0]).intern();
                                    Throwable cause = re.getCause();
                                    throw new IOException(messageText, cause);
                                }
                                try {
                                    // getResponseCode returns -1 when the reply is not valid HTTP.
                                    // The check below then takes the below-200 branch, and
                                    // successful stays false.
                                    responseCode = connection.getResponseCode();
                                    // For HTTPS, the negotiated cipher suite and the server
                                    // certificate chain are captured in a TlsHandshake. Plain HTTP
                                    // gets an empty value. getServerCertificates throws
                                    // SSLPeerUnverifiedException when the peer is not verified,
                                    // which lands in closeFailure so the stream is closed.
                                    if (connection instanceof HttpsURLConnection) {
                                        HttpsURLConnection secureConnection = (HttpsURLConnection) connection;
                                        OptionalValue cipherSuite = OptionalValue.of(secureConnection.getCipherSuite());
                                        Certificate[] serverCertificates = secureConnection.getServerCertificates();
                                        handshake = OptionalValue.of(new TlsHandshake(cipherSuite,
                                                serverCertificates));
                                    } else {
                                        handshake = OptionalValue.empty();
                                    }
                                    // Codes below 200, including -1, skip the success check
                                    // entirely.
                                    if (responseCode < HttpURLConnection.HTTP_OK) {
                                        break checkStatus;
                                    }
                                } catch (Throwable t) {
                                    closeFailure = t;
                                    break readResponse;
                                }
                            } catch (Throwable t) {
                                failure = t;
                                break;
                            }
                            int statusStep = flowCounterA + 71;
                            int statusNext = statusStep % 128;
                            flowCounterB = statusNext;
                            int statusParity = statusStep % 2;
                            // Only codes 200 to 299 set successful. For example, 204 gives true,
                            // while 302 or 500 leave it false, though the response is still built.
                            if (responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                                statusNext += 57;
                                flowCounterA = statusNext % 128;
                                int successParity = statusNext % 2;
                                try {
                                    successful = true;
                                } catch (Throwable t) {
                                    failure = t;
                                    break;
                                }
                            }
                        }
                        HttpResponse response;
                        try {
                            try {
                                // The whole body is read into memory with StreamReader.readAll,
                                // and the headers come from getHeaderFields. If either throws, the
                                // stream is still closed by the block after readResponse.
                                response = HttpResponse.create(responseCode, successful,
                                        connection.getHeaderFields(), handshake, StreamReader.readAll(inputStream));
                            } catch (Throwable t) {
                                closeFailure = t;
                                break readResponse;
                            }
                            // The stream is closed before disconnect. A close failure here goes
                            // straight to the disconnect-and-throw path.
                            inputStream.close();
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                        // Disconnecting is done only after the body has been fully read, so the
                        // returned HttpResponse holds data already copied out of the stream.
                        connection.disconnect();
                        return response;
                    }
                    // Closes the stream opened above and then rethrows the stored failure. If
                    // close itself throws, that exception replaces the stored one. Either way it
                    // ends at the disconnect below.
                    try {
                        inputStream.close();
                        throw closeFailure;
                    } catch (Throwable t) {
                        failure = t;
                        break;
                    }
                }
                // Reached when the headers block was left early. It sets the next header with
                // setRequestProperty, which replaces any value already set for that key.
                int headerStep = flowCounterB + 111;
                flowCounterA = headerStep % 128;
                int headerParity = headerStep % 2;
                try {
                    Map.Entry<String, String> entry = iterator.next();
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
            }
            // Every failure that breaks out of the loop ends here, so the connection is released
            // before the failure propagates.
            connection.disconnect();
            throw failure;
        } catch (Throwable thrown) {
            // Rethrows whatever was caught, checked or not, without wrapping, so an IOException
            // from the connection reaches the caller as the same object.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decodeString(byte xorKey, int offsetSeed, int lengthSeed, int firstCharSeed, short addKey,
            Object[] out) {
        // Rebuilds one string into out[0] in four steps: a length, then a start index into a
        // static table, then a first character from a reflective call, then each later character
        // as the previous one plus ((value + addKey) ^ xorKey). Values are read moving downward
        // through the table.
        try {
            ChainedCharState state = new ChainedCharState();
            StringBuilder builder = new StringBuilder();
            int lengthKey = HttpUrlConnectionClient.lengthKey;
            Throwable failure;
            decode: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = lengthKey;
                    args[0] = lengthSeed;
                    // MethodCache is tried first by id. On a null result, MethodCache.load
                    // supplies the method from a name built by decodeName and the given parameter
                    // types.
                    Object method = MethodCache.get(1769888924);
                    if (method == null) {
                        char nameChar = (char) (TextUtils.indexOf("", "", 0) + 63608);
                        int nameOffset = 45 - Drawable.resolveOpacity(0, 0);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int nameLength = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1666;
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        method = MethodCache.load(nameChar, nameOffset, nameLength, 2039241021, false,
                                decodeName(first, second, (byte) second), new Class[]{int.class, int.class});
                    }
                    // invoke(null, ...) calls a static method, and any exception it throws arrives
                    // wrapped in InvocationTargetException. This is why the handler at the end
                    // rethrows getCause when one exists.
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decode;
                }
                int fromTable;
                // A returned length of -1 selects the table path, where length and start come from
                // the tables. Any other value is used directly as the length.
                if (length == -1) {
                    fromTable = 1;
                } else {
                    fromTable = 0;
                }
                if (fromTable != 0) {
                    int step = decodeCounterA + 53;
                    decodeCounterB = step % 128;
                    byte[] decoded;
                    loadTable: {
                        if (step % 2 == 0) {
                            decoded = HttpUrlConnectionClient.encodedBytes;
                            int trap = 69 / 0;
                            if (decoded == null) {
                                break loadTable;
                            }
                        } else {
                            decoded = HttpUrlConnectionClient.encodedBytes;
                            if (decoded == null) {
                                break loadTable;
                            }
                        }
                        // Each table byte is passed through a one-argument reflective method into
                        // a fresh array, leaving the static table itself unchanged.
                        int tableLength = decoded.length;
                        byte[] bytes = new byte[tableLength];
                        int index = 0;
                        while (index < tableLength) {
                            int loopStep = decodeCounterA + 103;
                            decodeCounterB = loopStep % 128;
                            if (loopStep % 2 == 0) {
                                byte value = decoded[index];
                                byte decodedByte;
                                try {
                                    Object[] byteArgs = {(int) value};
                                    Object byteMethod = MethodCache.get(1777778101);
                                    if (byteMethod == null) {
                                        char nameChar = (char) Gravity.getAbsoluteGravity(0, 0);
                                        float minVolume = AudioTrack.getMinVolume();
                                        byteMethod = MethodCache.load(nameChar,
                                                49 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                                TextUtils.indexOf("", "", 0) + 116, 2030352404, false, "",
                                                new Class[]{int.class});
                                    }
                                    decodedByte = (Byte) ((Method) byteMethod).invoke(null, byteArgs);
                                } catch (Throwable t) {
                                    failure = t;
                                    break decode;
                                }
                                bytes[index] = decodedByte;
                                index >>= 1;
                                continue;
                            }
                            byte value = decoded[index];
                            byte decodedByte;
                            try {
                                Object[] byteArgs = {(int) value};
                                Object byteMethod = MethodCache.get(1777778101);
                                if (byteMethod == null) {
                                    float minVolume = AudioTrack.getMinVolume();
                                    byteMethod = MethodCache.load((char) (minVolume > 0.0F ? 1
                                            : minVolume == 0.0F ? 0 : -1), 49 - Gravity.getAbsoluteGravity(0, 0),
                                            116 - (ViewConfiguration.getDoubleTapTimeout() >> 16), 2030352404, false,
                                            "", new Class[]{int.class});
                                }
                                decodedByte = (Byte) ((Method) byteMethod).invoke(null, byteArgs);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            bytes[index] = decodedByte;
                            index++;
                        }
                        decoded = bytes;
                    }
                    // With a byte table, the length is one table byte at a reflectively computed
                    // index plus the lengthKey term. Without one, it is read from encodedShorts at
                    // offsetSeed plus the offsetKey term.
                    if (decoded != null) {
                        int tableStep = decodeCounterA + 25;
                        decodeCounterB = tableStep % 128;
                        int tableParity = tableStep % 2;
                        byte[] table = HttpUrlConnectionClient.encodedBytes;
                        int key = offsetKey;
                        int tableIndex;
                        try {
                            Object[] indexArgs = new Object[2];
                            indexArgs[1] = key;
                            indexArgs[0] = offsetSeed;
                            Object indexMethod = MethodCache.get(1769888924);
                            if (indexMethod == null) {
                                char nameChar = (char) (63608 - View.combineMeasuredStates(0, 0));
                                int nameOffset = Color.red(0) + 45;
                                float maxVolume = AudioTrack.getMaxVolume();
                                int nameLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1666;
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                indexMethod = MethodCache.load(nameChar, nameOffset, nameLength, 2039241021, false,
                                        decodeName(first, second, (byte) second), new Class[]{int.class, int.class});
                            }
                            tableIndex = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                        // The byte cast of the XOR keeps only the low 8 bits of the 64-bit
                        // constant, and (int) of lengthKey ^ constant keeps its low 32 bits.
                        length = (byte) ((byte) (table[tableIndex]
                                ^ 0xb61506313f04f8efL)
                                + (int) (HttpUrlConnectionClient.lengthKey ^ 0xb61506313f04f8efL));
                    } else {
                        length = (short) ((short) (encodedShorts[offsetSeed + (int) (offsetKey ^ 0xb61506313f04f8efL)]
                                ^ 0xb61506313f04f8efL)
                                + (int) (HttpUrlConnectionClient.lengthKey ^ 0xb61506313f04f8efL));
                    }
                }
                // A length of zero or less skips all reading, so out[0] receives whatever the
                // builder holds, which is nothing.
                if (length > 0) {
                    // The start is offsetSeed + length - 2 plus the offsetKey term. For example,
                    // with offsetSeed plus the key term equal to 10 and length 4, the start is 12
                    // for encodedShorts and 13 on the byte-table path, where extra adds 1.
                    int start = offsetSeed + length - 2 + (int) (offsetKey ^ 0xb61506313f04f8efL);
                    int extra;
                    if (fromTable != 0) {
                        int extraStep = decodeCounterB + 21;
                        decodeCounterA = extraStep % 128;
                        int extraParity = extraStep % 2;
                        extra = 1;
                    } else {
                        extra = 0;
                    }
                    state.index = start + extra;
                    // The first character comes from a reflective call that receives the state,
                    // firstCharSeed, stepKey and the builder. Its result is cast to StringBuilder
                    // and gets state.current appended.
                    int charKey = stepKey;
                    Object appended;
                    try {
                        Object[] charArgs = new Object[4];
                        charArgs[3] = builder;
                        charArgs[2] = charKey;
                        charArgs[1] = firstCharSeed;
                        charArgs[0] = state;
                        Object charMethod = MethodCache.get(1781483941);
                        if (charMethod == null) {
                            char nameChar = (char) (26546 - TextUtils.getOffsetAfter("", 0));
                            int nameOffset = 54 - TextUtils.getOffsetAfter("", 0);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            int nameLength = 1614 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                            byte first = (byte) 0;
                            byte second = (byte) (first + 1);
                            charMethod = MethodCache.load(nameChar, nameOffset, nameLength, 2061323268, false,
                                    decodeName(first, second, (byte) (second - 1)),
                                    new Class[]{Object.class, int.class, int.class, Object.class});
                        }
                        appended = ((Method) charMethod).invoke(null, charArgs);
                    } catch (Throwable t) {
                        failure = t;
                        break decode;
                    }
                    ((StringBuilder) appended).append(state.current);
                    state.previous = state.current;
                    byte[] table = HttpUrlConnectionClient.encodedBytes;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] bytes = new byte[tableLength];
                        for (int index = 0; index < tableLength; index++) {
                            bytes[index] = (byte) (table[index] ^ 0xb61506313f04f8efL);
                        }
                        table = bytes;
                    }
                    // useBytes is 1 when encodedBytes exists, choosing the byte table over
                    // encodedShorts for every later character.
                    int useBytes = table != null ? 1 : 0;
                    state.count = 1;
                    // count starts at 1 because the first character is already in the builder, so
                    // the loop adds length - 1 more. Each step reads at state.index and then
                    // decrements it.
                    while (state.count < length) {
                        int charStep = decodeCounterB + 21;
                        decodeCounterA = charStep % 128;
                        int charParity = charStep % 2;
                        if (useBytes != 0) {
                            byte value = (byte) (HttpUrlConnectionClient.encodedBytes[state.index--]
                                    ^ 0xb61506313f04f8efL);
                            // Worked example: previous 100, value + addKey 5 and xorKey 1 give 5 ^
                            // 1 = 4, so the next character is 104. The char cast wraps sums modulo
                            // 65536.
                            state.current = (char) (state.previous + ((byte) (value + addKey) ^ xorKey));
                        } else {
                            short value = (short) (encodedShorts[state.index--] ^ 0xb61506313f04f8efL);
                            state.current = (char) (state.previous + ((short) (value + addKey) ^ xorKey));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                out[0] = builder.toString();
                return;
            }
            // A reflective failure is unwrapped to the exception the target method threw. Other
            // failures are rethrown as they are.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the keys and byte table that decodeString reads. The static initializer runs this
     * before connectionFactory exists, so any request sees them.
     */
    static void initDecoderKeys() {
        offsetKey = 1042920526;
        lengthKey = 1057290382;
        stepKey = -1330186527;
        encodedBytes = new byte[]{};
    }

    // Builds a member name for reflective lookup from the name table.
    private static String decodeName(short seedA, byte seedB, byte seedC) {
        // The result has seedC * 4 + 1 bytes, and its first byte is seedB * 3 + 97. Each later
        // byte is the previous one minus source[++index], starting from index 3 - seedA * 2, so
        // the first read is at 4 - seedA * 2. For example, seedC 2 gives 9 bytes, and seedA 1
        // makes the first read source[2]. When the table is null, the first byte becomes length
        // minus that value.
        int length = seedC * 4 + 1;
        int index = 3 - seedA * 2;
        int value = seedB * 3 + 97;
        byte[] source = nameBytes;
        byte[] result = new byte[length];
        int position;
        if (source == null) {
            value = -value + length;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            if (++position == length) {
                // The deprecated String(byte[], int hibyte) constructor with hibyte 0 turns each
                // byte into the char with the same low 8 bits.
                return new String(result, 0);
            }
            index++;
            value = -source[index] + value;
        }
    }

    /**
     * Fills the table decodeName reads. The static initializer runs this first, before the
     * counters and decoder keys.
     */
    static void initNameTable() {
        nameBytes = new byte[]{};
        nameSeed = 221;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T, inferred as RuntimeException at call sites, lets a checked
        // Throwable leave a method that declares none. The RuntimeException return type is never
        // produced; it only lets callers write throw sneakyThrow(t), so the compiler sees that
        // path end.
        throw (T) thrown;
    }
}
