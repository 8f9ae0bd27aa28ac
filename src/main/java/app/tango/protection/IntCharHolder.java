package app.tango.protection;

public class IntCharHolder {

	public int intValue;
	public char charValue;
}
