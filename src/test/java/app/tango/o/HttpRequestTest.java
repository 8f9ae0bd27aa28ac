package app.tango.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private static final Random NOISE = new Random();
    private static final Map<String, String> HEADERS = Collections.singletonMap("Host", "127.0.0.1");

    // TokenFetcher's key pairs and args; the other ints are noise.
    private static Object key(int keyA, int keyB, Object... args) {
        return HttpRequest.dispatch(NOISE.nextInt(), NOISE.nextInt(), NOISE.nextInt(), args, keyA, keyB,
                NOISE.nextInt());
    }

    private static HttpRequest post(URL url, String body) {
        return (HttpRequest) key(-589757662, 589757664, url, HEADERS, body);
    }

    private static HttpRequest get(URL url) {
        return (HttpRequest) key(-971783046, 971783047, url, HEADERS);
    }

    // Key pairs of HttpRequest.equals / hashCode.
    private static boolean same(HttpRequest a, Object b) {
        return (Boolean) key(654715098, -654715098, a, b);
    }

    private static int hash(HttpRequest a) {
        return (Integer) key(-1397546377, 1397546380, a);
    }

    @Test
    public void postKeyCarriesTheBodyAndGetKeyHasNone() throws Exception {
        URL url = new URL("http://127.0.0.1/token");
        HttpRequest post = post(url, "{\"a\":1}");
        // HttpUrlConnectionClient sends token.name() as the request method and writes the tag as the body.
        assertSame(HttpMethod.POST, post.method);
        assertEquals("POST", post.method.name());
        assertEquals("{\"a\":1}", post.body.get());

        HttpRequest get = get(url);
        assertSame(HttpMethod.GET, get.method);
        assertFalse(get.body.isPresent());
    }

    @Test
    public void keysAreEqualOnlyWithTheSameMethodAndBody() throws Exception {
        URL url = new URL("http://127.0.0.1/token");
        HttpRequest a = post(url, "x");
        HttpRequest b = post(new URL("http://127.0.0.1/token"), "x");
        assertTrue(same(a, b));
        assertFalse(same(a, post(url, "y")));
        assertFalse(same(a, post(new URL("http://127.0.0.1/other"), "x")));
        // A body-less POST still differs from the GET of the same url and headers.
        assertFalse(same(post(url, null), get(url)));
        assertFalse(same(a, null));
        assertEquals(hash(a), hash(b));
    }
}
