// Stand-in for Play services' tasks: a task completes once, with a result, an exception or cancellation, then runs its listeners.
package com.google.android.gms.tasks

import java.util.concurrent.Executor

open class Task<T> {
    var isComplete = false
    var isCanceled = false
    /**
     * Read directly, so an unfinished or failed task gives null here; Play services' getResult
     * throws in both cases.
     */
    var result: T? = null
    var exception: Exception? = null
    private val listeners = ArrayList<Runnable>()

    fun isSuccessful() = isComplete && !isCanceled && exception == null

    fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<in T>): Task<T> {
        val call = Runnable { executor.execute { (listener as OnCompleteListener<T>).onComplete(this) } }
        synchronized(this) {
            if (!isComplete) {
                listeners.add(call)
                return this
            }
        }
        call.run()
        return this
    }

    fun complete(result: T?, exception: Exception?, canceled: Boolean) {
        val pending = synchronized(this) {
            check(!isComplete) { "Task is already complete" }
            this.result = result
            this.exception = exception
            isCanceled = canceled
            isComplete = true
            ArrayList(listeners).also { listeners.clear() }
        }
        pending.forEach { it.run() }
    }
}

class TaskCompletionSource<T> {
    val task = Task<T>()

    fun setResult(result: T) = task.complete(result, null, false)

    fun setException(e: Exception) = task.complete(null, e, false)
}

object Tasks {
    fun <T> forResult(result: T) = Task<T>().apply { complete(result, null, false) }

    fun <T> forException(e: Exception) = Task<T>().apply { complete(null, e, false) }

    fun <T> forCanceled() = Task<T>().apply { complete(null, null, true) }
}

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

fun interface Continuation<T, R> {
    fun then(task: Task<T>): R
}

fun interface SuccessContinuation<T, R> {
    fun then(result: T): Task<R>
}
