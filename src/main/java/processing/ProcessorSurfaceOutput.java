/*
 * An output surface of the processor. A close request goes to the event listener on its executor,
 * or waits in closeRequested until a listener is installed.
 */
package processing;

import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import app.tasks.TaskRunner;
import functional.ValueConsumer;

public final class ProcessorSurfaceOutput {
    public final Object lock = new Object();
    public final Surface surface;
    public Executor callbackExecutor;
    public ValueConsumer eventListener;
    public boolean closeRequested;

    public ProcessorSurfaceOutput(Surface surface) {
        this.surface = surface;
    }

    public void requestClose() {
        AtomicReference<ValueConsumer> listener = new AtomicReference<>();
        Executor executor;
        synchronized (lock) {
            if (eventListener == null) {
                closeRequested = true;
                return;
            }
            listener.set(eventListener);
            executor = callbackExecutor;
        }
        executor.execute(new TaskRunner(3, this, listener));
    }
}
