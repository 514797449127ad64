/*
 * A camera's use cases: which are attached and active, the one that drives the repeating request,
 * and the capture session that serves those both attached and active.
 */
package camera2;

import android.util.Log;

import androidx.camera.core.impl.CaptureSession;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.UseCaseAttachInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import common.SharedComponent;

public final class CameraImplementation {
    /**
     * Each updateSessionConfig call replaces this session's config with a new SessionConfig.
     */
    public final CaptureSession session = new CaptureSession();
    public final AttachState attachState = new AttachState();
    public SharedComponent repeatingSession;

    /**
     * The class name followed by the hash code; a use case of class a.B with hash code 42 gets the
     * id a.B42.
     */
    public static String getUseCaseId(SharedComponent useCase) {
        return useCase.getClass().getName() + useCase.hashCode();
    }

    public void debugLog(String message, Throwable throwable) {
        Log.d("Camera2CameraImpl", message, throwable);
    }

    /**
     * An attached but inactive use case is left out, and an empty map gives a config with no ids.
     */
    public void updateSessionConfig() {
        List<String> served = new ArrayList<>();
        for (Map.Entry<String, UseCaseAttachInfo> entry : attachState.attachInfoMap.entrySet()) {
            if (entry.getValue().attached && entry.getValue().active) {
                served.add(entry.getKey());
            }
        }
        session.setSessionConfig(new SessionConfig(served));
    }

    public static final class AttachState {
        /**
         * Keyed by use-case id; LinkedHashMap keeps insertion order, so the served ids follow the
         * order in which keys were first added.
         */
        public final Map<String, UseCaseAttachInfo> attachInfoMap = new LinkedHashMap<>();

        /**
         * False both for an unknown id and for a known one that is not attached.
         */
        public boolean isUseCaseAttached(String useCaseId) {
            UseCaseAttachInfo info = attachInfoMap.get(useCaseId);
            return info != null && info.attached;
        }
    }
}
