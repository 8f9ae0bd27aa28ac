package app.tango.protection;

import app.tango.o.DiagnosticsLog;
import app.tango.o.TaskRecord;
import app.tango.o.onTimeout;
import app.tango.util.PairFunction;

/**
 * Turns the collected device data and its encoding into the metadata record of a request.
 */
final class EnvironmentProbe implements PairFunction<onTimeout, byte[], TaskRecord> {

    EnvironmentProbe(DiagnosticsLog log) {
    }

    @Override
    public final TaskRecord apply(onTimeout data, byte[] encoded) {
        return new TaskRecord();
    }
}
