/* Flutter host stand-in: an engine's Dart executor. There is no Dart VM: it notes what it was asked to run. */
package dart;

import callbacks.DartCallbackSpec;

public final class DartRunner {
    public final DartMessenger binaryMessenger = new DartMessenger();
    public DartCallbackSpec executedCallback;

    public void executeDartCallback(DartCallbackSpec spec) {
        executedCallback = spec;
    }
}
