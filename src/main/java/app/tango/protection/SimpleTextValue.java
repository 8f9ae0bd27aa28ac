/*
 * Final TextValue that only passes its text to the superclass constructor.
 */
package app.tango.protection;

public final class SimpleTextValue extends TextValue {

	public SimpleTextValue(String text) {
		super(text);
	}
}
