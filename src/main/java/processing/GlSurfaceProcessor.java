/*
 * Processes camera frames on its own GL thread: the input surfaces it provides, the output surfaces
 * it renders to, and the renderer that does the work.
 */
package processing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.util.LinkedHashMap;
import java.util.Map;

import concurrency.GlExecutor;

public final class GlSurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final Handler glHandler;
    public final GlExecutor glExecutor;
    public final GlRenderer renderer = new GlRenderer();
    public final Map<ProcessorSurfaceOutput, Surface> outputSurfaces = new LinkedHashMap<>();
    public int inputSurfaceCount;

    public GlSurfaceProcessor() {
        HandlerThread glThread = new HandlerThread("GL Thread");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        glExecutor = new GlExecutor(glHandler);
        glExecutor.execute(() -> renderer.init(1));
    }

    /** The renderer draws nothing, so a new frame needs no work. */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }
}
