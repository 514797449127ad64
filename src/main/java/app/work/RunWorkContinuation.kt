/*
 * Delegates to the worker's doWork and returns its result typed as Any.
 */
package app.work

import androidx.work.CoroutineWorker
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.runWorkContinuation(delayWorker: CoroutineWorker) : Any
= delayWorker.doWork()
