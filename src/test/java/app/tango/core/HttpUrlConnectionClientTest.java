package app.tango.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.tango.internal.HttpResponse;
import app.tango.o.HttpRequest;
import app.tango.o.Transformer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The connection factory against a loopback server: requests as HttpRequest, responses as HttpResponse. */
@RunWith(RobolectricTestRunner.class)
public class HttpUrlConnectionClientTest {
    private HttpServer server;
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            seen.add(exchange.getRequestMethod() + " " + path + " x=" + exchange.getRequestHeaders().getFirst("X-T4")
                    + " body=" + new String(body, StandardCharsets.UTF_8));
            int status = path.equals("/missing") ? 404 : path.equals("/moved") ? 302 : 200;
            byte[] reply = (status == 200 ? "ok:" + new String(body, StandardCharsets.UTF_8) : "status " + status)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Reply", "r1");
            if (status == 302) {
                exchange.getResponseHeaders().add("Location", "/elsewhere");
            }
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private URL url(String path) throws IOException {
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    // Keys and argument order as o/TokenFetcher builds its GET and POST requests.
    private static HttpRequest get(URL url) {
        return (HttpRequest) HttpRequest.dispatch((int) Runtime.getRuntime().freeMemory(), Thread.activeCount(),
                android.os.Process.myTid(), new Object[]{url, Map.of("X-T4", "h1")}, -971783046, 971783047,
                Thread.currentThread().getPriority());
    }

    private static HttpRequest post(URL url, String body) {
        return (HttpRequest) HttpRequest.dispatch((int) Runtime.getRuntime().freeMemory(), Thread.activeCount(),
                android.os.Process.myTid(), new Object[]{url, Map.of("X-T4", "h1"), body}, -589757662, 589757664,
                android.os.Process.myUid());
    }

    private static List<String> header(HttpResponse response, String name) {
        for (Map.Entry<String, List<String>> e : response.headers.entrySet()) {
            if (name.equalsIgnoreCase(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    @Test
    public void getAndPostArriveAsSentAndSuccessIsReported() throws Exception {
        Transformer<HttpRequest, HttpResponse, IOException> factory = HttpUrlConnectionClient.getConnectionFactory();

        HttpResponse got = factory.apply(get(url("/get")));
        assertEquals(200, got.statusCode);
        assertTrue(got.successful);
        assertEquals("ok:", got.body);
        assertEquals(List.of("r1"), header(got, "X-Reply"));
        assertFalse(got.tlsHandshake.isPresent());

        String body = "{\"k\":\"v\u20ac\"}";
        HttpResponse posted = factory.apply(post(url("/post"), body));
        assertEquals(200, posted.statusCode);
        assertTrue(posted.successful);
        assertEquals("ok:" + body, posted.body);

        assertEquals(List.of("GET /get x=h1 body=", "POST /post x=h1 body=" + body), seen);
    }

    @Test
    public void errorAndRedirectStatusesAreReportedNotThrownOrFollowed() throws Exception {
        Transformer<HttpRequest, HttpResponse, IOException> factory = HttpUrlConnectionClient.getConnectionFactory();

        HttpResponse missing = factory.apply(post(url("/missing"), "x"));
        assertEquals(404, missing.statusCode);
        assertFalse(missing.successful);
        assertEquals("status 404", missing.body);

        HttpResponse moved = factory.apply(get(url("/moved")));
        assertEquals(302, moved.statusCode);
        assertFalse(moved.successful);
        assertEquals("status 302", moved.body);
        assertEquals(List.of("/elsewhere"), header(moved, "Location"));
        assertEquals(2, seen.size());
    }
}
