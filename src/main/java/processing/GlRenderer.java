/*
 * Stand-in for the GL renderer: it keeps the bookkeeping that the processor calls (its thread, its
 * input texture name and its output surfaces) and draws nothing.
 */
package processing;

import android.view.Surface;

import java.util.HashMap;

public final class GlRenderer {
    /** Placeholder for an output surface that has no GL surface yet. */
    public static final Object NO_OUTPUT_SURFACE = new Object();
    public final HashMap<Surface, Object> outputSurfaceMap = new HashMap<>();
    public int textureName;
    private Thread glThread;

    /** Binds the renderer to the calling thread, its GL thread. */
    public void init(int textureName) {
        checkInitialized(false);
        this.textureName = textureName;
        glThread = Thread.currentThread();
    }

    public void checkInitialized(boolean expected) {
        if ((glThread != null) != expected) {
            throw new IllegalStateException(expected ? "OpenGlRenderer is not initialized" : "OpenGlRenderer is already initialized");
        }
    }

    public void checkGlThread() {
        if (Thread.currentThread() != glThread) {
            throw new IllegalStateException("Method call must be called on the GL thread.");
        }
    }
}
