/*
 * Writes a debug-level message to the Android log under the given tag.
 */
package logging;

import android.util.Log;

public final class CameraLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
