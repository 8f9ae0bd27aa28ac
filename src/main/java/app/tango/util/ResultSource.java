package app.tango.util;

import java.util.concurrent.Future;

/**
 * Offers an optional pending fetch result and a way to reset the source.
 */
public interface ResultSource {
    Maybe<Future<FetchResult>> fetch();

    void reset();
}
