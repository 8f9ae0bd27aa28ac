package app.tango.o;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A timing log of one token fetch: each closed section records how long it was open.
 */
public final class DiagnosticsLog {
    private final List<Section> closed = new ArrayList<>();

    private DiagnosticsLog() {
    }

    public static Object dispatch(int count, int memory, Object[] args, int start, int keyA, int priority, int keyB) {
        switch (keyA + keyB) {
            case 1:
                return new Section((DiagnosticsLog) args[0], (DiagnosticsSectionId) args[1]);
            case 6:
                return new DiagnosticsLog();
            default:
                throw new IllegalArgumentException();
        }
    }

    private synchronized void record(Section section) {
        closed.add(section);
    }

    /**
     * One open span of the log, closed through dispatch.
     */
    public static final class Section {
        private final DiagnosticsLog log;
        private final DiagnosticsSectionId id;
        private final long startNanos;
        private long elapsedMillis;

        private Section(DiagnosticsLog log, DiagnosticsSectionId id) {
            this.log = log;
            this.id = id;
            this.startNanos = System.nanoTime();
        }

        public static Object dispatch(Object[] args, int elapsed, int keyA, int priority, int tid, int uptime, int keyB) {
            switch (keyA + keyB) {
                case 0:
                    return close((Section) args[0]);
                default:
                    throw new IllegalArgumentException();
            }
        }

        private static Object close(Section section) {
            section.elapsedMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - section.startNanos);
            section.log.record(section);
            return null;
        }
    }
}
