/*
 * Runs when the requester releases an input surface: releases the surface and its texture and
 * counts the input off.
 */
package processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.tasks.TaskRunner;
import functional.ValueConsumer;

public final class SurfaceReleaseCallback implements ValueConsumer {
    public final GlSurfaceProcessor processor;
    public final SurfaceTexture texture;
    public final Surface surface;

    public SurfaceReleaseCallback(GlSurfaceProcessor processor, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        texture.setOnFrameAvailableListener(null);
        new TaskRunner(24, surface, texture).run();
        processor.inputSurfaceCount--;
    }
}
