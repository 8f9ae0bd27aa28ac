package app.tango.util;

import java.security.MessageDigest;

/**
 * Hands out the MessageDigest that FileDigest feeds.
 */
public interface DigestSource {
    MessageDigest getMessageDigest();
}
