/* Working replacement for CameraX's use-case attach info: attached (c) and active (d). */
package androidx.camera.core.impl;

public final class i0_2 {
    public boolean c;
    public boolean d;
}
