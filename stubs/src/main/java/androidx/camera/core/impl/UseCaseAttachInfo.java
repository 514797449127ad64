/* Working replacement for CameraX's use-case attach info: whether it is attached and active. */
package androidx.camera.core.impl;

public final class UseCaseAttachInfo {
    public boolean attached;
    public boolean active;
}
