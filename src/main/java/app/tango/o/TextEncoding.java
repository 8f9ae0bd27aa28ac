package app.tango.o;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextEncoding {

	private static int seedState;

	public static final Charset UTF_8;

	private static int stateValue;

	static {
		stateValue = 1;

		UTF_8 = StandardCharsets.UTF_8;

		int current = seedState;
		int step = ((current | 0x43) << 1) - ~-(current ^ 0x43) - 1;
		stateValue = step % 128;
		int parity = step % 2;
	}
}
