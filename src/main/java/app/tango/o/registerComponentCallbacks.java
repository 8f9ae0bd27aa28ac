package app.tango.o;

import app.tango.protection.Token;

/**
 * The previous token, if any, for the first request of a fetch.
 */
public final class registerComponentCallbacks {
    public final OptionalValue<Token> previousToken;

    public registerComponentCallbacks(OptionalValue<Token> previousToken) {
        this.previousToken = previousToken;
    }
}
