/*
 * Runs work: the work running now by id, why each stopped work stopped, and the listeners told of
 * each execution.
 */
package workruntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import workmodel.GenerationalWorkId;

public final class WorkProcessor {
    public final Object lock = new Object();
    public final List<ExecutionListener> executionListeners = new ArrayList<>();
    public final Map<String, StartStopToken> running = new HashMap<>();
    public final Map<String, Integer> stopReasons = new HashMap<>();

    public StartStopToken startWork(GenerationalWorkId id) {
        StartStopToken token = new StartStopToken(id);
        synchronized (lock) {
            running.put(id.workSpecId, token);
        }
        return token;
    }

    /** Stops the work that the token started; false when it was not running. */
    public boolean stopWork(StartStopToken token, int reason) {
        synchronized (lock) {
            if (running.remove(token.id.workSpecId) == null) {
                return false;
            }
            stopReasons.put(token.id.workSpecId, reason);
            return true;
        }
    }
}
