/*
 * Plain mutable holder for two characters, a row and column for each, and an index.
 */
package app.tango.o;

public class DigraphState {
    
    public char firstChar;
    
    public char secondChar;
    
    public int firstRow;
    
    public int firstColumn;
    
    public int secondRow;
    
    public int secondColumn;
    
    public int index;
    
}
