package app.tango.protection;

import app.tango.o.OptionalValue;

/**
 * The protection token, its lifetime in seconds and an optional server message.
 */
public final class Token {
    public final String token;
    public final int expiresInSeconds;
    public final OptionalValue<TextValue> message;

    public Token(String token, int expiresInSeconds, OptionalValue<TextValue> message) {
        this.token = token;
        this.expiresInSeconds = expiresInSeconds;
        this.message = message;
    }
}
