/*
 * Callback given a work id and a flag saying whether to reschedule.
 */
package workruntime;

import workmodel.GenerationalWorkId;

public interface ExecutionListener {
    void onExecuted(GenerationalWorkId id, boolean needsReschedule);
}
