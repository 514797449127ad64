/*
 * Working replacement for the workmanager plugin's worker: its context (a), input (e.b.a), run
 * attempt (g), Dart engine (h), result (i) and Flutter API (f).
 */
package dev.fluttercommunity.workmanager;

import android.content.Context;

import java.util.Map;

import completion.FutureCompleter;
import engine.BackgroundEngine;
import workmanagerapi.WorkmanagerApi;

public final class BackgroundWorker {
    public final Context a;
    public final Params e;
    public final int g;
    public BackgroundEngine h;
    public FutureCompleter i;
    public WorkmanagerApi f;
    public long startTime;

    public BackgroundWorker(Context context, Map<String, Object> input, int runAttempt, FutureCompleter result) {
        a = context;
        e = new Params(input);
        g = runAttempt;
        i = result;
    }

    /** Notes when the work started. */
    public void d() {
        startTime = System.currentTimeMillis();
    }

    public static final class Params {
        public final Data b;

        Params(Map<String, Object> input) {
            b = new Data(input);
        }
    }

    public static final class Data {
        public final Map<String, Object> a;

        Data(Map<String, Object> input) {
            a = input;
        }
    }
}
