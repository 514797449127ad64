/*
 * A camera's request for a surface of a given size. Once the camera releases the surface, the
 * release callback runs on the executor it came with.
 */
package camera;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

import functional.ValueConsumer;

public final class CameraSurfaceRequest {
    public final Size resolution;
    public Surface surface;
    private Executor releaseExecutor;
    private ValueConsumer<Surface> releaseCallback;

    public CameraSurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public void provideSurface(Surface surface, Executor executor, ValueConsumer<Surface> releaseCallback) {
        this.surface = surface;
        this.releaseExecutor = executor;
        this.releaseCallback = releaseCallback;
    }

    public void release() {
        releaseExecutor.execute(() -> releaseCallback.accept(surface));
    }
}
