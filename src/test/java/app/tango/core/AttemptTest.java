package app.tango.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.SystemClock;

import app.tango.o.DigestAlgorithm;
import app.tango.o.Mapper;
import app.tango.o.OptionalValue;
import app.tango.protection.HexEncoding;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttemptTest {

    // toOptional key pair, as TlsHandshakeJson.toJson and TokenProvider call it.
    private static OptionalValue<?> toOptional(Attempt<?, ?> attempt) {
        return (OptionalValue<?>) Attempt.dispatch(-1358952444, 1358952444, Thread.currentThread().getPriority(),
                new Object[]{attempt}, (int) SystemClock.elapsedRealtime(),
                (int) android.os.Process.getStartUptimeMillis(), (int) android.os.Process.getStartElapsedRealtime());
    }

    @Test
    public void valueFlowsThroughMapWhileErrorSkipsItAndIsRethrown() throws Exception {
        List<String> calls = new ArrayList<>();
        Attempt<Integer, IOException> ok = Attempt.<String, IOException>ofValue("41").map(s -> {
            calls.add(s);
            return Integer.parseInt(s) + 1;
        });
        assertFalse(ok.hasError());
        assertEquals(Integer.valueOf(42), ok.getOrThrow());
        assertEquals(Integer.valueOf(42), ok.recover(e -> -1));

        IOException cause = new IOException("offline");
        Attempt<Integer, IOException> failed = Attempt.<String, IOException>ofError(cause).map(s -> {
            calls.add(s);
            return 0;
        });
        assertEquals(List.of("41"), calls);
        assertTrue(failed.hasError());
        assertEquals(Integer.valueOf(7), failed.recover(e -> e.getMessage().length()));
        try {
            failed.getOrThrow();
            fail("getOrThrow must rethrow the held error");
        } catch (IOException e) {
            assertSame(cause, e);
        }
    }

    @Test
    public void holdsExactlyOneNonNullValueOrError() {
        Runnable[] nulls = {() -> Attempt.ofValue(null), () -> Attempt.ofError(null),
                () -> Attempt.<String, IOException>ofValue("x").map(s -> null)};
        for (Runnable call : nulls) {
            try {
                call.run();
                fail("a null value or error must be rejected");
            } catch (NullPointerException expected) {
            }
        }
    }

    @Test
    public void toOptionalGivesTheValueOrEmptyAsTlsHandshakeJsonHashesCertificates() {
        // TlsHandshakeJson.toJson: encoded certificate -> toOptional -> SHA-256 -> hex.
        Attempt<byte[], CertificateEncodingException> encoded =
                Attempt.ofValue("abc".getBytes(StandardCharsets.US_ASCII));
        OptionalValue<String> hash = ((OptionalValue<byte[]>) toOptional(encoded))
                .map(DigestAlgorithm.isInProtectionProcess)
                .map((Mapper<byte[], String>) HexEncoding::encodeToString);
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hash.get());

        OptionalValue<?> none = toOptional(Attempt.ofError(new CertificateEncodingException("bad")));
        assertFalse(none.isPresent());
    }
}
