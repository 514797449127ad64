/* Flutter host stand-in: an engine's Dart executor. There is no Dart VM: it notes what it was asked to run. */
package dart;

import callbacks.DartCallbackSpec;

import io.flutter.plugin.editing.a_2;

public final class DartRunner {
    public final a_2 binaryMessenger = new a_2();
    public DartCallbackSpec executedCallback;

    public void executeDartCallback(DartCallbackSpec spec) {
        executedCallback = spec;
    }
}
