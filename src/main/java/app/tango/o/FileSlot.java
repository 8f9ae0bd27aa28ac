package app.tango.o;

/**
 * Plain mutable record with no behaviour. All fields start at zero.
 */
public class FileSlot {
    
    public char flagA;
    
    public char flagB;
    
    public int bufferA;
    
    public int bufferB;
    
    public int bufferC;
    
    public int bufferD;
    
    public int state;
    
}
