package app.tango.o;

/**
 * Plain mutable record with no invariants. All fields start at zero.
 */
public class CacheEntry {

    public char symbol;
    
    public char kind;
    
    public int offset;
    
    public int length;
    
}
