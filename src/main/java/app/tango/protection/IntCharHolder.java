/*
 * Plain mutable pair of a public int index and a char value.
 */
package app.tango.protection;

public class IntCharHolder {

	public int index;
	public char value;
}
