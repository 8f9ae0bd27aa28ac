package app.tango.core;

import app.tango.o.OptionalValue;

import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The TLS session of a response: its cipher suite and the server's certificate chain.
 */
public final class TlsHandshake {
    public final OptionalValue<String> cipherSuite;
    public final List<Certificate> serverCertificates;

    public TlsHandshake(OptionalValue<String> cipherSuite, Certificate[] serverCertificates) {
        this.cipherSuite = cipherSuite;
        this.serverCertificates = Collections.unmodifiableList(Arrays.asList(serverCertificates.clone()));
    }
}
