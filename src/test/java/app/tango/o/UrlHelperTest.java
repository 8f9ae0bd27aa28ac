package app.tango.o;

import static org.junit.Assert.assertEquals;

import java.net.URL;

import org.junit.Test;

/**
 * UrlHelper.resolveUrl on a base URL without a path (the branch that needs no hidden string): the given
 * path is used and protocol, host and port are kept. A base with a path, and buildUrl, stop at decodeChars.
 */
public class UrlHelperTest {
    @Test
    public void resolveUrlPutsPathOnEmptyBaseKeepingHostAndPort() throws Exception {
        assertEquals("https://127.0.0.1:8443/v1/token",
                UrlHelper.resolveUrl(new URL("https://127.0.0.1:8443"), "/v1/token").toString());
        URL noPort = UrlHelper.resolveUrl(new URL("http://example.invalid"), "/a");
        assertEquals("http://example.invalid/a", noPort.toString());
        assertEquals(-1, noPort.getPort());
    }
}
