/*
 * Mutable pair of two ints, an index and a key, held in one object.
 */
package app.tango.internal;

public class IntPair {
    public int index;
    public int key;
}
