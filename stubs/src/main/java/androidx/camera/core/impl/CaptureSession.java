/* Working replacement for CameraX's capture session: it holds the session config and camera state it is given. */
package androidx.camera.core.impl;

import cameraevents.CameraStateUpdate;

public class CaptureSession {
    public SessionConfig sessionConfig;
    public CameraStateUpdate cameraState;

    public void setSessionConfig(SessionConfig config) {
        sessionConfig = config;
    }

    public void setCameraState(CameraStateUpdate state) {
        cameraState = state;
    }
}
