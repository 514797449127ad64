/* Flutter host stand-in: a Flutter engine, numbered in the order engines are made. */
package engine;

import android.content.Context;

import dart.DartRunner;

public final class BackgroundEngine {
    public static long nextId;
    public final long id = nextId++;
    public final DartRunner dartRunner = new DartRunner();

    public BackgroundEngine(Context context) {
    }
}
