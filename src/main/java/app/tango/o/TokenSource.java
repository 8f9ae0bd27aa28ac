package app.tango.o;

import java.util.Map;

/**
 * Input of TokenBuilder.build: the token entry, the payload strings and the details value.
 */
final class TokenSource {
    final Map.Entry<String, String> provider;
    final Iterable<String> payload;
    final int details;

    TokenSource(Map.Entry<String, String> provider, Iterable<String> payload, int details) {
        this.provider = provider;
        this.payload = payload;
        this.details = details;
    }
}
