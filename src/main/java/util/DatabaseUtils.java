/*
 * Runs a block on a work database and returns its result.
 */
package util;

import androidx.work.impl.WorkDatabase;

import kotlin.jvm.functions.Function1;

public final class DatabaseUtils {
    public static Object performBlocking(WorkDatabase database, boolean readOnly, boolean inTransaction, Function1<Object, Object> block) {
        return block.invoke(readOnly ? database.getReadableDatabase() : database.getWritableDatabase());
    }
}
