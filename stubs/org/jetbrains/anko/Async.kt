// Stand-in for Anko's async helpers (not served here): runs tasks on a shared background executor
// and posts results to the main thread while the receiver is still alive.
package org.jetbrains.anko

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private const val TAG = "AsyncKt"

private val threadCount = AtomicInteger()

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "doAsync-" + threadCount.incrementAndGet()).apply { isDaemon = true }
}

/**
 * Runs [task] on a background thread. A thrown exception goes to [exceptionHandler] when given;
 * otherwise it is logged and left in the returned Future.
 */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit(Callable<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            if (exceptionHandler != null) {
                exceptionHandler(t)
            } else {
                Log.e(TAG, "doAsync task failed", t)
                throw t
            }
        }
    })
}

/**
 * Posts [f] to the main thread with the receiver. Returns false, and runs nothing, when the
 * receiver is gone or is a finishing Activity.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    // Anko's uiThread has no check for a finishing Activity; Anko's activityUiThread has it.
    if (receiver is Activity && receiver.isFinishing) return false
    // This always posts, even on the main thread, where Anko's uiThread runs f at once.
    Handler(Looper.getMainLooper()).post { f(receiver) }
    return true
}
