/*
 * Working replacement for the workmanager plugin's worker: its context, input, run attempt, Dart
 * engine, result and Flutter API.
 */
package dev.fluttercommunity.workmanager;

import android.content.Context;

import java.util.Map;

import completion.FutureCompleter;
import engine.BackgroundEngine;
import workmanagerapi.WorkmanagerApi;

/**
 * Unlike the plugin's worker, this class extends no WorkManager worker, so it has no doWork and
 * cannot be scheduled.
 */
public final class BackgroundWorker {
    public final Context applicationContext;
    public final Params workerParams;
    public final int runAttempt;
    public BackgroundEngine engine;
    public FutureCompleter result;
    public WorkmanagerApi flutterApi;
    public long startTime;

    public BackgroundWorker(Context context, Map<String, Object> input, int runAttempt, FutureCompleter result) {
        applicationContext = context;
        workerParams = new Params(input);
        this.runAttempt = runAttempt;
        this.result = result;
    }

    /** Notes when the work started. */
    public void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    public static final class Params {
        public final Data inputData;

        Params(Map<String, Object> input) {
            inputData = new Data(input);
        }
    }

    public static final class Data {
        public final Map<String, Object> values;

        Data(Map<String, Object> input) {
            values = input;
        }
    }
}
