package app.tango.o;

/**
 * Holds a single mutable int value.
 */
public class SizeHolder {

    public int value;
    
}
