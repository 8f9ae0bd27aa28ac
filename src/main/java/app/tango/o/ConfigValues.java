package app.tango.o;
import java.nio.ByteBuffer;

public class ConfigValues {
    private static final byte[] stringDataA = null;
    private static final int stringKeyA;
    private static final byte[] stringDataB;
    private static final int stringKeyB;
    private static int primaryIndex;
    private static int secondaryIndex;
    private static int BuildConfig;
    private static int ProtectionConfig;
    private static char[] getToken;
    private static long Protection;
    private String isInProtectionProcess;
    private String protection;

    static {
        try {
            stringKeyA = 0;
            stringDataB = null;
            stringKeyB = 0;
            initSecondTables();
            primaryIndex = 0;
            secondaryIndex = 1;
            initFirstTables();
            BuildConfig = 0;
            ProtectionConfig = 1;
            // Char table unpacked from a packed byte string
            char[] cs = new char[1897];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(cs, 0, 1897);
            getToken = cs;
            Protection = -2073613449161258584L;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    final void addPrimaryValue(String v) {
        this.isInProtectionProcess = v;
    }

    final void addSecondaryValue(String v) {
        this.protection = v;
    }

    public final String primaryValue() {
        return isInProtectionProcess;
    }

    public final String secondaryValue() {
        return protection;
    }

    static void initFirstTables() {
    }

    static void initSecondTables() {
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
