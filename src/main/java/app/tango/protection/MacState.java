package app.tango.protection;

import org.bouncycastle.crypto.macs.Poly1305;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Poly1305 authenticator state: keying, update and the 16-byte tag.
 */
final class MacState {
    private final Poly1305 poly1305 = new Poly1305();

    static Object process(int uptime, Object[] args, int elapsed, int seed, int keyA, int priority, int keyB) {
        MacState mac = (MacState) args[0];
        switch (keyA + keyB) {
            case 2:
                mac.poly1305.init((KeyParameter) args[1]);
                return mac;
            case 3:
                mac.poly1305.update((byte[]) args[1], ((Integer) args[2]).intValue(), ((Integer) args[3]).intValue());
                return mac;
            case 6:
                return mac.poly1305.doFinal((byte[]) args[1], ((Integer) args[2]).intValue());
            default:
                throw new IllegalArgumentException();
        }
    }
}
