package app.tango.protection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import org.bouncycastle.crypto.engines.XSalsa20Engine;
import org.bouncycastle.crypto.macs.Poly1305;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// EncryptingMapper's key is a hidden string (static initialiser), so this seals as its mixBytes does:
// same CipherOps / MacState calls, order, key pairs and arguments -> nonce(24) | tag(16) | ciphertext.
@RunWith(RobolectricTestRunner.class)
public class SecretboxTest {
    private static final Random NOISE = new Random();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static int n() { // the non-key ints are noise
        return NOISE.nextInt();
    }

    private static byte[] seal(byte[] key, byte[] plain, byte[] nonce) {
        CipherState cipher = new CipherState();
        CipherOps.process(n(), n(), 593185476, -593185471, n(), n(),
                new Object[]{cipher, new ParametersWithIV(new KeyParameter(key), nonce)});
        byte[] macKey = new byte[32];
        CipherOps.process(n(), n(), -309763682, 309763689, n(), n(), new Object[]{cipher, macKey, 32, macKey, 0});
        byte[] out = new byte[plain.length + 40];
        CipherOps.process(n(), n(), -309763682, 309763689, n(), n(),
                new Object[]{cipher, plain, plain.length, out, 40});
        MacState mac = new MacState();
        MacState.process(n(), new Object[]{mac, new KeyParameter(macKey)}, n(), n(), 2047186777, n(), -2047186775);
        MacState.process(n(), new Object[]{mac, out, 40, plain.length}, n(), n(), 1527819363, n(), -1527819360);
        MacState.process(n(), new Object[]{mac, out, nonce.length}, n(), n(), -1539966625, n(), 1539966631);
        System.arraycopy(nonce, 0, out, 0, nonce.length);
        return out;
    }

    // NaCl secretbox open with BouncyCastle alone; null when the tag does not verify.
    private static byte[] open(byte[] key, byte[] box) {
        byte[] nonce = Arrays.copyOfRange(box, 0, 24);
        byte[] tag = Arrays.copyOfRange(box, 24, 40);
        byte[] sealed = Arrays.copyOfRange(box, 40, box.length);
        XSalsa20Engine engine = new XSalsa20Engine();
        engine.init(false, new ParametersWithIV(new KeyParameter(key), nonce));
        byte[] macKey = new byte[32];
        engine.processBytes(macKey, 0, 32, macKey, 0);
        Poly1305 poly = new Poly1305();
        poly.init(new KeyParameter(macKey));
        poly.update(sealed, 0, sealed.length);
        byte[] expected = new byte[16];
        poly.doFinal(expected, 0);
        if (!org.bouncycastle.util.Arrays.constantTimeAreEqual(expected, tag)) {
            return null;
        }
        byte[] plain = new byte[sealed.length];
        engine.processBytes(sealed, 0, sealed.length, plain, 0);
        return plain;
    }

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    @Test
    public void sealedPayloadOpensUnderTheSameKeyAndNonce() {
        byte[] key = random(32);
        byte[] nonce = random(24);
        byte[] plain = random(150); // spans three 64-byte keystream blocks
        byte[] box = seal(key, plain, nonce);
        assertEquals(plain.length + 40, box.length);
        assertArrayEquals(nonce, Arrays.copyOf(box, 24));
        assertFalse(Arrays.equals(plain, Arrays.copyOfRange(box, 40, box.length)));
        assertArrayEquals(plain, open(key, box));
        assertArrayEquals(new byte[0], open(key, seal(key, new byte[0], nonce)));
    }

    @Test
    public void changedTagCiphertextOrKeyFailsVerification() {
        byte[] key = random(32);
        byte[] box = seal(key, random(20), random(24));

        byte[] badTag = box.clone();
        badTag[24 + 15] ^= 0x01;
        assertNull(open(key, badTag));

        byte[] badText = box.clone();
        badText[40] ^= (byte) 0x80;
        assertNull(open(key, badText));

        byte[] otherKey = key.clone();
        otherKey[0] ^= 0x01;
        assertNull(open(otherKey, box));
    }
}
