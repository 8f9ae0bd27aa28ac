package app.tango.o;

import app.tango.protection.Token;

/**
 * The previous token, if any, for the first request of a fetch.
 */
public final class FirstRequestInput {
    public final OptionalValue<Token> previousToken;

    public FirstRequestInput(OptionalValue<Token> previousToken) {
        this.previousToken = previousToken;
    }
}
