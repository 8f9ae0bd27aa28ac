/*
 * Provides an in-place array reversal that swaps ends inward, plus a mixing function over
 * SBoxTables.instance.
 */
package app.tango.o;

public class TableUtil {
    
    public int index;
    
    public int left;
    
    public int right;

    public static void reverse(final int[] table) {
        for (int k = 0; k < (table.length / 2); k++) {
            final int t = table[k];
            table[k] = table[table.length - k - 1];
            table[table.length - k - 1] = t;
        }
    }

    /**
     * Indexes the four boxes by the bytes of i, from high to low, and returns ((b0 + b1) ^ b2) +
     * b3 with int overflow wrapping.
     */
    public static int lookup(final int i) {
        final SBoxTables table = SBoxTables.instance;
        return (table.boxes[0][(i >>> 24) & 0xff] + table.boxes[1][(i >>> 16) & 0xff]
                ^ table.boxes[2][(i >>> 8) & 0xff]) + table.boxes[3][i & 0xff];
    }
    
}
