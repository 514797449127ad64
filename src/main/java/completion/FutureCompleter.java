/*
 * Completes a future once, with a value or a failure.
 */
package completion;

import java.util.concurrent.CompletableFuture;

public final class FutureCompleter {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public boolean set(Object value) {
        return future.complete(value);
    }

    public boolean setException(Throwable error) {
        return future.completeExceptionally(error);
    }
}
