/*
 * Checks coroutine helpers that bridge a block or a CoroutineWorker to a Completer, which holds a
 * tag, a FutureCompleter holder and a cause. guardedWorkContinuation completes the holder's future
 * with the block's value or exception. A CancellationException marks the completer cancelled and
 * cancels the future, and when that succeeds it clears tag, holder and cause.
 */
package app.work

import androidx.work.CoroutineWorker
import completion.FutureCompleter
import futures.Completer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import java.util.concurrent.CancellationException

class ContinuationsTest {
    private fun completer() = Completer<Any?>("tag", FutureCompleter())

    @Test
    fun continuationsGiveResults() = runBlocking<Unit> {
        val c = completer()
        guardedWorkContinuation({ 7 }, c)
        assertEquals(7, c.holder.future.get())
        val worker = object : CoroutineWorker() {
            override suspend fun doWork() = "done"
        }
        // runWorkContinuation returns doWork's result, while doWorkContinuation on the same worker
        // throws IllegalStateException.
        assertEquals("done", runWorkContinuation(worker))
        assertTrue(runCatching { doWorkContinuation(worker) }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun failureAndCancellation() = runBlocking<Unit> {
        val error = RuntimeException()
        val failed = completer()
        guardedWorkContinuation({ throw error }, failed)
        assertSame(error, failed.holder.future.handle { _, e -> e }.get())
        val cancelled = completer().apply { cause = error }
        val future = cancelled.holder.future
        guardedWorkContinuation({ throw CancellationException() }, cancelled)
        assertTrue(cancelled.cancelled && future.isCancelled)
        assertNull(cancelled.tag ?: cancelled.holder ?: cancelled.cause)
        // A done future cannot be cancelled: the references stay.
        val done = completer().apply { cause = error; set(1) }
        guardedWorkContinuation({ throw CancellationException() }, done)
        assertTrue(done.cancelled)
        assertEquals(listOf("tag", 1, error), listOf(done.tag, done.holder.future.get(), done.cause))
    }
}
