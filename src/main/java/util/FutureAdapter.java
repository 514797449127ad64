/*
 * Makes a future that a resolver completes through the completer it is given.
 */
package util;

import java.util.concurrent.CompletableFuture;

import completion.FutureCompleter;

public final class FutureAdapter {
    public static CompletableFuture<Object> getFuture(Resolver resolver) {
        FutureCompleter completer = new FutureCompleter();
        resolver.attachCompleter(completer);
        return completer.future;
    }

    public interface Resolver {
        void attachCompleter(FutureCompleter completer);
    }
}
