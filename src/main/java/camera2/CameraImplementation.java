/*
 * A camera's use cases: which are attached and active, the one that drives the repeating request,
 * and the capture session that serves those both attached and active.
 */
package camera2;

import android.util.Log;

import androidx.camera.core.impl.i0_2;
import androidx.camera.core.impl.i_2;
import androidx.camera.core.impl.n_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import common.SharedComponent;

public final class CameraImplementation {
    public final i_2 session = new i_2();
    public final AttachState attachState = new AttachState();
    public SharedComponent repeatingSession;

    public static String getUseCaseId(SharedComponent useCase) {
        return useCase.getClass().getName() + useCase.hashCode();
    }

    public void debugLog(String message, Throwable throwable) {
        Log.d("Camera2CameraImpl", message, throwable);
    }

    public void updateSessionConfig() {
        List<String> served = new ArrayList<>();
        for (Map.Entry<String, i0_2> entry : attachState.attachInfoMap.entrySet()) {
            if (entry.getValue().c && entry.getValue().d) {
                served.add(entry.getKey());
            }
        }
        session.b(new n_2(served));
    }

    public static final class AttachState {
        public final Map<String, i0_2> attachInfoMap = new LinkedHashMap<>();

        public boolean isUseCaseAttached(String useCaseId) {
            i0_2 info = attachInfoMap.get(useCaseId);
            return info != null && info.c;
        }
    }
}
