/*
 * Callbacks of a background worker, switched on kind. Kind 0 takes the outcome of the
 * background-channel message: a failure completes the worker with FailureResult.
 */
package app.tasks;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import kotlin.jvm.functions.Function1;

import workresult.FailureResult;

public final class WorkerCallbacks implements Function1<Object, Object> {
  public final BackgroundWorker worker;
  public final int kind;

  public WorkerCallbacks(BackgroundWorker worker, int kind) {
    this.worker = worker;
    this.kind = kind;
  }

  @Override
  public Object invoke(Object outcome) {
    if (kind == 0 && outcome instanceof Throwable && worker.result != null) {
      worker.result.set(new FailureResult());
    }
    return null;
  }
}
