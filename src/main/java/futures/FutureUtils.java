/*
 * Hands a future's outcome to a completer on an executor; with cancelPropagates, cancelling the
 * completer's future cancels the source.
 */
package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import completion.FutureCompleter;

public final class FutureUtils {
    public static void propagate(boolean cancelPropagates, CompletableFuture<?> future, FutureCompleter completer, Executor executor) {
        future.whenCompleteAsync((value, error) -> {
            if (error == null) {
                completer.set(value);
            } else {
                completer.setException(error);
            }
        }, executor);
        if (cancelPropagates) {
            completer.future.whenComplete((value, error) -> {
                if (completer.future.isCancelled()) {
                    future.cancel(true);
                }
            });
        }
    }
}
