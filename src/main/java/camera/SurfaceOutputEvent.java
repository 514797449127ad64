/*
 * A close request for an output surface.
 */
package camera;

import processing.ProcessorSurfaceOutput;

public final class SurfaceOutputEvent {
    public final ProcessorSurfaceOutput output;

    public SurfaceOutputEvent(ProcessorSurfaceOutput output) {
        this.output = output;
    }
}
