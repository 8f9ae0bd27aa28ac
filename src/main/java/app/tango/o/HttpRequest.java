/*
 * Holds an HTTP request in four public final fields. GET requests are built from a URL and
 * headers, and POST requests also carry a body. Construction, equals and hashCode each wrap their
 * arguments in an Object[] and call dispatch, which reduces its integers to a selector. Every impl
 * path also rewrites the static flowState and flowCounter fields, which all instances share. The
 * constructor stores the references as given, so if a caller later changes the headers map, equals
 * and hashCode see the change.
 */
package app.tango.o;

import java.net.URL;
import java.util.Map;
import java.util.Random;

/**
 * An HTTP request: a URL, a header map, the method and an optional body. The
 * constructor is private, so instances come only from dispatch through the two of() factories.
 */
public final class HttpRequest {
    private static int flowState;
    private static int flowCounter = 1;
    public final URL url;
    public final Map<String, String> headers;
    /**
     * Set to GET by the two-argument of and to POST by the three-argument of.
     */
    public final HttpMethod method;
    /**
     * Empty for GET requests. For POST it wraps the string passed to of via OptionalValue.of.
     */
    public final OptionalValue<String> body;

    // Selects the operation encoded in the integer arguments and runs it on args.
    public static Object dispatch(int i, int i1, int i2, Object[] args, int i3, int i4, int i5) {
        int i6 = ~i4;
        int i7 = ~i3;
        int i8 = ~(i6 | i7);
        int i9 = ~(i6 | i) | i8 | ~(i7 | i);
        int i10 = ~i;
        int i11 = ~(i10 | i7 | i4) | ~(i6 | i10 | i3);
        int i12 = i4 + i3 + i1 + -195996979 * i5 + -904719387 * i2;
        int i13 = i12 * i12;
        int i14 = i4 * 1590984816 + 1398186415 + i3 * 1590984816 + i9 * 737 + i8 * 737 + i11 * 737 + i1 * 1590985553
                + i5 * -1025631779 + i2 * 1121679989 + i13 * 622657536;
        int i15 = i4 * 1886715248 + 940376064 + 1886715248 * i3 + i9 * -42925423 + i8 * -42925423 + -42925423 * i11
                + 1843789824 * i1 + -1389494272 * i5 + 1623064576 * i2 + 1510801408 * i13 + i14 * i14 * -1928134656;
        Object result;
        // The selector i15 comes from wrapping int arithmetic. A value of 1 selects
        // createUntagged, 2 the POST branch, 3 hashCodeImpl, and any other value equalsImpl.
        if (i15 != 1) {
            if (i15 != 2) {
                result = i15 != 3 ? equalsImpl(args) : hashCodeImpl(args);
            } else {
                URL url = (URL) args[0];
                Map map = (Map) args[1];
                String body = (String) args[2];
                HttpRequest key = new HttpRequest(url, map, HttpMethod.POST, OptionalValue.of(body));
                // This counter update runs after the request is built and does not change result.
                int i17 = flowState;
                int i18 = -2 - ~((i17 & 0x64) + (i17 | 0x64));
                flowCounter = i18 % 128;
                int i19 = i18 % 2;
                result = key;
            }
        } else {
            result = createUntagged(args);
        }
        return result;
    }

    /**
     * Assigns the four references with no copy and no null check.
     */
    private HttpRequest(URL url, Map<String, String> headers, HttpMethod method, OptionalValue<String> body) {
        this.url = url;
        this.headers = headers;
        this.method = method;
        this.body = body;
    }

    /**
     * Expects args as {URL, Map}. The request gets the GET method and an empty body.
     */
    private static Object createUntagged(Object[] args) {
        URL url = (URL) args[0];
        Map map = (Map) args[1];
        HttpRequest key = new HttpRequest(url, map, HttpMethod.GET, OptionalValue.empty());
        int i1 = flowState;
        int i2 = (i1 & 0x3f) + (i1 | 0x3f);
        flowCounter = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return key;
    }

    /**
     * Expects args as {this key, other}. Checks run in this order: same reference, null, exact
     * class, url, headers, method, body. The first mismatch returns false.
     */
    private static Object equalsImpl(Object[] args) {
        // notEqual is the Boolean false returned on the mismatch paths below; it is boxed once
        // here.
        boolean defaultResult = false;
        Boolean notEqual = false;
        HttpRequest key = (HttpRequest) args[0];
        Object other = args[1];
        int i1 = flowState;
        int i2 = i1 & 0x79;
        int i3 = i2 - ~(i1 ^ 0x79 | i2) - 1;
        int i4 = i3 % 128;
        flowCounter = i4;
        int i5;
        if (i3 % 2 == 0) {
            int i6 = 49 / 0;
            if (key == other) {
                i5 = (i4 & ~0x7d | ~i4 & 0x7d) + ((i4 & 0x7d) << 1);
                flowState = i5 % 128;
                return i5 % 2 == 0 ? true : defaultResult;
            }
        } else if (key == other) {
            i5 = (i4 & ~0x7d | ~i4 & 0x7d) + ((i4 & 0x7d) << 1);
            flowState = i5 % 128;
            return i5 % 2 == 0 ? true : defaultResult;
        }
        // A null other skips straight to the final return of notEqual.
        if (other != null) {
            int i6 = i4 & ~0x71 | ~i4 & 0x71;
            int i7 = (i4 & 0x71) << 1;
            int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
            flowState = i8 % 128;
            if (i8 % 2 != 0) {
                key.getClass();
                other.getClass();
                throw null;
            }
            // Because HttpRequest is final, comparing classes accepts exactly the non-null objects
            // that instanceof HttpRequest would.
            if (key.getClass() == other.getClass()) {
                HttpRequest otherKey = (HttpRequest) other;
                // URL.equals compares hosts by resolving them, so this check can perform a name
                // lookup and block.
                if (!key.url.equals(otherKey.url)) {
                    int i9 = flowState;
                    int i10 = (i9 ^ 0x47) + ((i9 & 0x47) << 1);
                    flowCounter = i10 % 128;
                    boolean z1 = i10 % 2 == 0 ? true : defaultResult;
                    int i11 = -2 - ~((i9 ^ 0x1a) + ((i9 & 0x1a) << 1));
                    flowCounter = i11 % 128;
                    int i12 = i11 % 2;
                    return z1;
                }
                // Map.equals compares entries, so two maps with the same entries match whatever
                // their Map type or iteration order.
                if (key.headers.equals(otherKey.headers)) {
                    // Method is compared by reference, so two requests match here only when they
                    // hold the same HttpMethod object.
                    if (key.method != otherKey.method) {
                        int i9 = flowCounter + 119;
                        int i10 = i9 % 128;
                        flowState = i10;
                        int i11 = i9 % 2;
                        int i12 = i10 & 0x5f;
                        int i13 = (i10 ^ 0x5f | i12) << 1;
                        int i14 = -((i10 | 0x5f) & ~i12);
                        int i15 = ((i13 | i14) << 1) - (i13 ^ i14);
                        flowCounter = i15 % 128;
                        if (i15 % 2 == 0) {
                            throw null;
                        }
                        return notEqual;
                    }
                    // The body decides the result only once url, headers and method all match.
                    boolean equals = key.body.equals(otherKey.body);
                    int i9 = flowCounter;
                    int i10 = (i9 ^ 3 | i9 & 3) << 1;
                    int i11 = -(~i9 & 3 | i9 & ~3);
                    int i12 = (i10 ^ i11) + ((i11 & i10) << 1);
                    flowState = i12 % 128;
                    if (i12 % 2 != 0) {
                        throw null;
                    }
                    return equals;
                }
                // Reached when the headers differ. The counter updates here leave the returned
                // notEqual unaffected.
                int i9 = flowCounter;
                int i10 = i9 & 0x23;
                int i11 = i9 ^ 0x23 | i10;
                int i12 = ((i10 | i11) << 1) - (i10 ^ i11);
                flowState = i12 % 128;
                int i13 = i12 % 2;
                int i14 = i9 + 33;
                flowState = i14 % 128;
                int i15 = i14 % 2;
                return notEqual;
            }
        }
        // Reached when other is null or belongs to another class.
        int i6 = flowState;
        int i7 = (i6 ^ 0x49) + ((i6 & 0x49) << 1);
        flowCounter = i7 % 128;
        int i8 = i7 % 2;
        return notEqual;
    }

    /**
     * Expects args as {key}. It reads the url, headers, method and body hashes and
     * System.identityHashCode(key).
     */
    private static Object hashCodeImpl(Object[] args) {
        HttpRequest key = (HttpRequest) args[0];
        int i1 = flowCounter;
        int i2 = i1 ^ 0x61;
        int i3 = ((i1 & 0x61 | i2) << 1) - i2;
        flowState = i3 % 128;
        int i4 = i3 % 2;
        // i5 is url hash * 31 + headers hash, and i6 is i5 * 31.
        int i5 = key.url.hashCode() * 31 + key.headers.hashCode();
        int i6 = i5 * 31;
        int hashCode = key.method.hashCode();
        int identityHashCode = System.identityHashCode(key);
        // Let h be the method hash and id the identity hash. The steps from here to i40 reduce to
        // i40 = (i6 + h) * 31. The masks i17 = i6 & ~h and i21 = id & ~i6 need opposite i6 bits,
        // so their OR equals their sum; the same holds for i34 and i38. The id & ~i6 term
        // therefore enters once with -970 and once with +970 and cancels, and the remaining terms
        // sum to i6 + h.
        int i7 = hashCode * -1939;
        int i8 = i5 * 30101;
        int i9 = i7 | i8;
        int i10 = (i9 << 1) - (~(i8 & i7) & i9);
        int i11 = ~i6;
        int i12 = i11 | i6;
        int i13 = ~i6 & i12;
        int i14 = ~hashCode;
        int i15 = i13 & i14 | ~i13 & hashCode;
        int i16 = i13 & hashCode;
        int i17 = ~(i16 & i15 | i15 ^ i16);
        int i18 = ~identityHashCode;
        int i19 = i18 ^ i6;
        int i20 = i18 & i6;
        int i21 = ~(i20 & i19 | i19 ^ i20);
        int i22 = ~i21 & i17 | ~i17 & i21;
        int i23 = i17 & i21;
        int i24 = -~-(-((i23 & i22 | i22 ^ i23) * -970));
        int i25 = (i10 & i24) + (i24 | i10) - 1;
        int i26 = ~hashCode;
        int i27 = i26 & i11 | ~i26 & i6;
        int i28 = i26 & i6;
        int i29 = ~(i28 & i27 | i27 ^ i28) * 1940;
        int i30 = i25 & i29;
        int i31 = i29 ^ i25 | i30;
        int i32 = (i30 ^ i31) + ((i31 & i30) << 1);
        int i33 = ~i6 & i12;
        int i34 = ~(i33 & i14 | i14 ^ i33);
        int i35 = ~identityHashCode;
        int i36 = i35 ^ i6;
        int i37 = i6 & i35;
        int i38 = ~(i37 & i36 | i36 ^ i37);
        int i39 = -~-(-((i34 & i38 | i34 ^ i38) * 970));
        int i40 = ((i32 ^ i39) + ((i39 & i32) << 1) - 1) * 31;
        // 2(x | y) - (x ^ y) equals x + y, so i43 is i40 plus the body hash.
        int bodyHashCode = key.body.hashCode();
        int i41 = (i40 | bodyHashCode) << 1;
        int i42 = -(bodyHashCode ^ i40);
        int i43 = (i41 & i42) + (i42 | i41);
        // i43 is ((url * 31 + headers) * 31 + method) * 31 + body in wrapping int arithmetic. With
        // field hashes 1, 2, 3, 4 this gives ((1*31+2)*31+3)*31+4 = 31810. Requests whose four
        // fields have equal hashes therefore get equal results.
        int i44 = flowState;
        int i45 = (i44 & 0x65) + (i44 | 0x65);
        flowCounter = i45 % 128;
        if (i45 % 2 == 0) {
            int i46 = 28 / 0;
            return i43;
        }
        return i43;
    }

    @Override
    public final int hashCode() {
        Object[] args = {this};
        int myUid = android.os.Process.myUid();
        int nextInt = new Random().nextInt(848322188);
        int myPid = android.os.Process.myPid();
        return ((Integer) dispatch(myUid, nextInt, Thread.activeCount(), args, -1397546377, 1397546380, myPid))
                .intValue();
    }

    @Override
    public final boolean equals(Object obj) {
        // args is {this, obj}, the order equalsImpl reads. A null obj is handled there.
        Object[] args = {this, obj};
        int myUid = android.os.Process.myUid();
        int myTid = android.os.Process.myTid();
        int startUptime = (int) android.os.Process.getStartUptimeMillis();
        return (Boolean) dispatch(myUid, myTid, (int) Thread.currentThread().getId(), args, 654715098, -654715098,
                startUptime);
    }

    /**
     * The args order {url, headers, body} matches the casts in dispatch's POST branch.
     */
    public static HttpRequest of(URL url, Map<String, String> headers, String body) {
        Object[] args = {url, headers, body};
        int freeMemory = (int) Runtime.getRuntime().freeMemory();
        int activeCount = Thread.activeCount();
        int myUid = android.os.Process.myUid();
        return (HttpRequest) dispatch(freeMemory, activeCount, android.os.Process.myTid(), args, -589757662, 589757664,
                myUid);
    }

    public static HttpRequest of(URL url, Map<String, String> headers) {
        // Builds args as {url, headers}, the two slots that createUntagged casts.
        Object[] args = {url, headers};
        int myUid = android.os.Process.myUid();
        int myUid1 = android.os.Process.myUid();
        int priority = Thread.currentThread().getPriority();
        return (HttpRequest) dispatch(myUid, myUid1, (int) Thread.currentThread().getId(), args, -971783046,
                971783047, priority);
    }
}
