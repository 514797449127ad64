/*
 * Runs tasks on the GL thread, through that thread's handler.
 */
package concurrency;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class GlExecutor implements Executor {
    public final Handler handler;

    public GlExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
