package app.tango.protection;

import app.tango.o.DiagnosticsLog;
import app.tango.o.MetadataRecord;
import app.tango.o.DeviceData;
import app.tango.util.PairFunction;

/**
 * Turns the collected device data and its encoding into the metadata record of a request.
 */
final class RequestMetadataFactory implements PairFunction<DeviceData, byte[], MetadataRecord> {

    RequestMetadataFactory(DiagnosticsLog log) {
    }

    @Override
    public final MetadataRecord apply(DeviceData data, byte[] encoded) {
        return new MetadataRecord();
    }
}
