/*
 * The work manager's database and processor.
 */
package workruntime;

import androidx.work.impl.WorkDatabase;

/**
 * Bundles the work database with its processor; both fields are final and set once, at
 * construction.
 */
public final class WorkManagerCore {
    public final WorkDatabase workDatabase;
    public final WorkProcessor processor;

    public WorkManagerCore(WorkDatabase workDatabase, WorkProcessor processor) {
        this.workDatabase = workDatabase;
        this.processor = processor;
    }
}
