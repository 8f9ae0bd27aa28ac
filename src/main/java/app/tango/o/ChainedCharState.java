/*
 * Plain mutable holder for current and previous characters, an index and a count.
 */
package app.tango.o;

public class ChainedCharState {

    public char current;
    
    public char previous;
    
    public int index;
    
    public int count;
    
}
