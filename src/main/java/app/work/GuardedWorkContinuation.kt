/*
 * Runs a suspending action and settles a Completer with its outcome: the value on success,
 * cancellation on CancellationException, and the exception for any other failure.
 */
package app.work

import futures.Completer
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

internal suspend fun CoroutineScope.guardedWorkContinuation(
    runAction: suspend CoroutineScope.() -> Any?
    , completer: Completer<Any?>
) {
    try {
        completer.set(runAction())
    } catch (e: CancellationException) {
        // Mark the completer as handled and try to cancel its future; drop references once cancelled
        completer.cancelled = true
        // References are dropped only when cancel returns true; if there is no future, or it is
        // already done, they stay set.
        if(completer.holder?.future?.cancel(true) == true) {
            completer.tag = null
            completer.holder = null
            completer.cause = null
        }
    } catch (e: Throwable) {
        completer.setException(e)
    }
}
