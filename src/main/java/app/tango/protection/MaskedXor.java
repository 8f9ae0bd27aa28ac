/*
 * XORs _keyByte into each byte whose index bit is set in _lookup; at index 64 and beyond the shift
 * wraps, so the mask bits repeat.
 */
package app.tango.protection;

public class MaskedXor {

	public static void xorWithMask(byte[] _data, byte _keyByte, long _lookup) {

		for (int i = 0; i < _data.length; i++)
			if ((_lookup & (1L << i)) != 0)
				_data[i] ^= _keyByte;
	}
}
