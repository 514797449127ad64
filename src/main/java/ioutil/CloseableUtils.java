/*
 * Closes a resource after a block; a close failure is added to the block's failure as suppressed.
 * Handed on to kotlin-stdlib's closeFinally.
 */
package ioutil;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class CloseableUtils {
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
