package app.tango.o;
import java.nio.ByteBuffer;

public class ConfigValues {
    private static final byte[] stringDataA = null;
    private static final int stringKeyA;
    private static final byte[] stringDataB;
    private static final int stringKeyB;
    private static int primaryIndex;
    private static int secondaryIndex;
    private static int branchState;
    private static int branchToggle;
    private static char[] charTable;
    private static long tableKey;
    private String primary;
    private String secondary;

    static {
        try {
            stringKeyA = 0;
            stringDataB = null;
            stringKeyB = 0;
            initSecondTables();
            primaryIndex = 0;
            secondaryIndex = 1;
            initFirstTables();
            branchState = 0;
            branchToggle = 1;
            // Char table unpacked from a packed byte string
            char[] cs = new char[1897];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(cs, 0, 1897);
            charTable = cs;
            tableKey = -2073613449161258584L;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    final void setPrimaryValue(String v) {
        this.primary = v;
    }

    final void setSecondaryValue(String v) {
        this.secondary = v;
    }

    public final String primaryValue() {
        return primary;
    }

    public final String secondaryValue() {
        return secondary;
    }

    static void initFirstTables() {
    }

    static void initSecondTables() {
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
