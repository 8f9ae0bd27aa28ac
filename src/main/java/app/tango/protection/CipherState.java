package app.tango.protection;

import org.bouncycastle.crypto.engines.XSalsa20Engine;

/**
 * XSalsa20 stream state (key, nonce and keystream position) driven through CipherOps.
 */
final class CipherState {
    final XSalsa20Engine engine = new XSalsa20Engine();
}
