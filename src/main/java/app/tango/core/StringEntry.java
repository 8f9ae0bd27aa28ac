package app.tango.core;

public final class StringEntry extends StringHolder {
   public StringEntry(String value) {
      super(value);
   }
}
