package app.tango.protection;

import app.tango.o.StringHolder;

/**
 * The encrypted form of a T: a prefix plus URL-safe Base64 of nonce, tag and ciphertext.
 */
public final class EncryptedPayload<T> extends StringHolder {
    public EncryptedPayload(String value) {
        super(value);
    }
}
