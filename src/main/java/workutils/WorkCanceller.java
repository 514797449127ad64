/*
 * Cancels one work: marks it cancelled (state 5) in the database and stops it in the processor.
 */
package workutils;

import workruntime.StartStopToken;
import workruntime.WorkManagerCore;

public final class WorkCanceller {
    /** The stop reason of work that the app cancelled. */
    public static final int STOP_REASON_CANCELLED_BY_APP = 1;

    public static void cancelWork(WorkManagerCore workManager, String workSpecId) {
        workManager.workDatabase.getWritableDatabase().execSQL(
                "UPDATE WorkSpec SET state = ? WHERE id = ?", new Object[] {5, workSpecId});
        StartStopToken token = workManager.processor.running.get(workSpecId);
        if (token != null) {
            workManager.processor.stopWork(token, STOP_REASON_CANCELLED_BY_APP);
        }
    }
}
