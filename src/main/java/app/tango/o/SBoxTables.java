package app.tango.o;

/**
 * The four lookup boxes read by TableUtil.lookup.
 */
final class SBoxTables {
    static final SBoxTables instance = new SBoxTables();

    final int[][] boxes = new int[4][256];

    private SBoxTables() {
    }
}
