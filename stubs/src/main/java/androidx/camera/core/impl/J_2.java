/* Replacement for CameraX's state observer. */
package androidx.camera.core.impl;

import observables.StateSnapshot;

public interface J_2 {
    void b(StateSnapshot snapshot);
}
