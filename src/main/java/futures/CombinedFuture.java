/*
 * One future over several: done when all are; cancelling it cancels each.
 */
package futures;

import java.util.concurrent.CompletableFuture;

public final class CombinedFuture {
    public final CompletableFuture<Void> delegate;
    private final CompletableFuture<?>[] futures;

    public CombinedFuture(CompletableFuture<?>... futures) {
        this.futures = futures;
        // allOf completes once every input has, and completes exceptionally if any input fails;
        // with no inputs it is already complete.
        delegate = CompletableFuture.allOf(futures);
    }

    /**
     * Returns only whether the delegate was cancelled; each input is cancelled anyway, even when
     * the delegate had already completed.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean cancelled = delegate.cancel(mayInterruptIfRunning);
        for (CompletableFuture<?> future : futures) {
            future.cancel(mayInterruptIfRunning);
        }
        return cancelled;
    }
}
