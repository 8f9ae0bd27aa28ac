package app.tango.protection;

import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Operations on a CipherState: keying with a key and nonce, and XOR with the keystream.
 */
final class CipherOps {
    static Object process(int elapsed, int pid, int keyA, int keyB, int cpuTime, int startElapsed, Object[] args) {
        CipherState state = (CipherState) args[0];
        switch (keyA + keyB) {
            case 5: {
                state.engine.init(true, (ParametersWithIV) args[1]);
                return state;
            }
            case 7: {
                byte[] in = (byte[]) args[1];
                int length = ((Integer) args[2]).intValue();
                byte[] out = (byte[]) args[3];
                int outOff = ((Integer) args[4]).intValue();
                return state.engine.processBytes(in, 0, length, out, outOff);
            }
            default:
                throw new IllegalArgumentException();
        }
    }
}
