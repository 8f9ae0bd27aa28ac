/*
 * Mutable box with one public int field and no behavior.
 */
package app.tango.protection;

public class IntHolder {

	public int value;
}
