/* Replacement for WorkManager's CoroutineWorker: a worker whose work is a suspending call. */
package androidx.work

abstract class CoroutineWorker {
    abstract suspend fun doWork(): Any
}
