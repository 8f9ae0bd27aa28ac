/*
 * Streams the file through a DigestInputStream so every byte read also updates the MessageDigest
 * taken from the DigestSource, then returns the finished hash bytes.
 */
package app.tango.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public final class FileDigest {

    public static byte[] digest(final DigestSource digestService, final File file) throws IOException {
        final InputStream plainTextStream = new FileInputStream(file);
        final MessageDigest messageDigest = digestService.getMessageDigest();
        final InputStream digestStream = new DigestInputStream(plainTextStream, messageDigest);
        final byte[] buffer = new byte[4096];

        // Reading the whole stream feeds every byte into the digest
        while (digestStream.read(buffer) != -1) {
        }
        // Closing the DigestInputStream also closes the underlying FileInputStream;
        // MessageDigest.digest() then completes the hash and resets the digest for reuse.
        digestStream.close();
        return messageDigest.digest();
    }

}
