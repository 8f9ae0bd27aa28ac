package app.tango.protection;

import app.tango.o.DiagnosticsLog;
import app.tango.o.ValueSupplier;
import app.tango.o.FetchValue;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Produces the per-fetch value on the request thread pool.
 */
final class FetchValueSupplier implements ValueSupplier<FetchValue> {
    private final ExecutorService executor;

    FetchValueSupplier(ExecutorService executor, DiagnosticsLog log) {
        this.executor = executor;
    }

    @Override
    public final FetchValue get() {
        Future<FetchValue> result = executor.submit(FetchValue::new);
        try {
            return result.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
