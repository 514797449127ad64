/* Replacement for CameraX's state observer. */
package androidx.camera.core.impl;

import observables.StateSnapshot;

public interface StateObserver {
    void onNewData(StateSnapshot snapshot);
}
