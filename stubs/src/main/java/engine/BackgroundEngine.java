/* Flutter host stand-in: a Flutter engine and its Dart runner. */
package engine;

import android.content.Context;

import dart.DartRunner;

public final class BackgroundEngine {
    public final DartRunner dartRunner = new DartRunner();

    public BackgroundEngine(Context context) {
    }
}
