/*
 * Event listeners switched on kind. Kind 1 listens to a processor's output: on a close request the
 * processor drops that output and the renderer its surface.
 */
package events;

import android.view.Surface;

import functional.ValueConsumer;

import processing.GlSurfaceProcessor;
import processing.ProcessorSurfaceOutput;

public final class EventCallbacks implements ValueConsumer {
    public final int kind;
    public final GlSurfaceProcessor processor;
    public final ProcessorSurfaceOutput output;

    public EventCallbacks(int kind, GlSurfaceProcessor processor, ProcessorSurfaceOutput output) {
        this.kind = kind;
        this.processor = processor;
        this.output = output;
    }

    @Override
    public void accept(Object event) {
        if (kind == 1) {
            Surface removed = processor.outputSurfaces.remove(output);
            if (removed != null) {
                processor.renderer.outputSurfaceMap.remove(removed);
            }
        }
    }
}
