/*
 * Wraps a String value by passing it to the StringHolder constructor.
 */
package app.tango.core;

import app.tango.o.StringHolder;

public final class StringEntry extends StringHolder {
   public StringEntry(String value) {
      super(value);
   }
}
