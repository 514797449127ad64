/*
 * Hands capture results to its listeners.
 */
package camera2;

import java.util.HashSet;
import java.util.Set;

public final class CaptureResultDispatcher {
    public final Set<CaptureResultListener> resultListeners = new HashSet<>();
}
