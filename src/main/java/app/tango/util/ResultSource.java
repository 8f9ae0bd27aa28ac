/*
 * Supplies an optional future fetch result and can be reset.
 */
package app.tango.util;

import app.tango.o.OptionalValue;

import java.util.concurrent.Future;

public interface ResultSource {
    OptionalValue<Future<FetchResult>> fetch();

    void reset();
}
