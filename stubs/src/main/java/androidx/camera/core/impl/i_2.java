/* Working replacement for CameraX's capture session: it holds the session config and camera state it is given. */
package androidx.camera.core.impl;

import cameraevents.CameraStateUpdate;

public class i_2 {
    public n_2 sessionConfig;
    public CameraStateUpdate cameraState;

    public void b(n_2 config) {
        sessionConfig = config;
    }

    public void c(CameraStateUpdate state) {
        cameraState = state;
    }
}
