/*
 * Queries on the work specs of a work database.
 */
package workmodel;

import androidx.work.impl.WorkDatabase;

public final class WorkSpecQueries {
    public final WorkDatabase database;

    public WorkSpecQueries(WorkDatabase database) {
        this.database = database;
    }
}
