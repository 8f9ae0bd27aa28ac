package app.tango.protection;

/**
 * The header constant of the token request, handed to FirstRequestJson.
 */
final class TokenHeader {
    final String value;

    TokenHeader(String value) {
        this.value = value;
    }
}
