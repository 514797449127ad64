/* Working replacement for CameraX's SessionConfig: the ids of the use cases a session serves. */
package androidx.camera.core.impl;

import java.util.List;

public final class SessionConfig {
    public final List<String> useCaseIds;

    public SessionConfig(List<String> useCaseIds) {
        this.useCaseIds = useCaseIds;
    }
}
