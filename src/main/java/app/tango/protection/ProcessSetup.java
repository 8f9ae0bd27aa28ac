package app.tango.protection;

/**
 * Runs once per client before its fetch thread starts. What it prepares is not visible, so it does nothing.
 */
final class ProcessSetup {

    private ProcessSetup() {
    }

    static void init(Object target) {
    }
}
