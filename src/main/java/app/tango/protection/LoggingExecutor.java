/*
 * Creates a stopSelfResult on the executor's thread and blocks the calling thread until it is
 * ready, so get never returns before that work has run.
 */
package app.tango.protection;

import app.tango.o.DiagnosticsLog;
import app.tango.o.ValueSupplier;
import app.tango.o.stopSelfResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Produces the per-fetch value on the request thread pool.
 */
final class LoggingExecutor implements ValueSupplier<stopSelfResult> {
    private final ExecutorService executor;

    LoggingExecutor(ExecutorService executor, DiagnosticsLog log) {
        this.executor = executor;
    }

    @Override
    public final stopSelfResult get() {
        Future<stopSelfResult> result = executor.submit(stopSelfResult::new);
        try {
            return result.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Future.get cleared, so callers further up the stack
            // can still see the interruption.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            // Unwraps ExecutionException so the reported cause is the exception the task itself
            // threw.
            throw new IllegalStateException(e.getCause());
        }
    }
}
