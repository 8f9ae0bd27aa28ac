/*
 * Hashes a file's full contents using a MessageDigest supplied by the given source, updated by a
 * DigestInputStream as the file is read in 4096-byte chunks and finished once the streams are
 * closed.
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
        final MessageDigest messageDigest = digestService.getMessageDigest();
        final byte[] buffer = new byte[4096];

        try (InputStream plainTextStream = new FileInputStream(file);
             InputStream digestStream = new DigestInputStream(plainTextStream, messageDigest)) {
            // Reading the whole stream feeds every byte into the digest
            while (digestStream.read(buffer) != -1) {
            }
        }
        // digest() completes the hash over every byte read and resets the MessageDigest.
        return messageDigest.digest();
    }

}
