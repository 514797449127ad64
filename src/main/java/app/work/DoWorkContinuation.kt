/*
 * Suspending extension whose Nothing result means every call throws IllegalStateException.
 */
package app.work

import androidx.work.CoroutineWorker
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.doWorkContinuation(delayWorker: CoroutineWorker): Nothing {
    throw IllegalStateException("Not implemented")
}
