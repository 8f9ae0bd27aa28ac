/*
 * A single-constant enum that hashes a byte array with SHA-256, giving 32 bytes for any input, an
 * empty array included.
 */
package app.tango.o;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The digest used for certificate and name hashes (SHA-256).
 */
public enum DigestAlgorithm implements Mapper<byte[], byte[]> {
    isInProtectionProcess;

    public final MessageDigest getDigest() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final byte[] apply(byte[] from) {
        // A new MessageDigest per call means no digest state is shared between calls or threads.
        return getDigest().digest(from);
    }
}
