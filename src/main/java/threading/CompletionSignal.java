/*
 * Signalled once, when a piece of work ends; await() waits for it.
 */
package threading;

import java.util.concurrent.CountDownLatch;

public final class CompletionSignal extends CountDownLatch {
    public CompletionSignal() {
        super(1);
    }

    public void signal() {
        countDown();
    }
}
