/*
 * A capture session's numbered capture sequences: a resolver waiting on a sequence is completed
 * when the session finishes it.
 */
package camera2;

import java.util.HashMap;
import java.util.Map;

import completion.FutureCompleter;

public final class CaptureSessionHandle {
    private final Map<Long, FutureCompleter> waiting = new HashMap<>();
    private long lastSequence;

    public synchronized long nextSequence() {
        return ++lastSequence;
    }

    synchronized void whenFinished(long sequence, FutureCompleter completer) {
        waiting.put(sequence, completer);
    }

    public void onSequenceFinished(long sequence) {
        FutureCompleter completer;
        synchronized (this) {
            completer = waiting.remove(sequence);
        }
        if (completer != null) {
            completer.set(null);
        }
    }
}
