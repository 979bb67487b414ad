// Stand-in for Firestore's transactions (a cloud service): the versions read, and the runner that applies the update function.
package com.google.firebase.firestore.core

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.model.SnapshotVersion
import java.util.concurrent.Executor
import java.util.function.Function

class Transaction {
    val b = HashMap<String, SnapshotVersion>()
}

class AsyncQueue(val executor: Executor)

class RemoteStore {
    fun createTransaction() = Transaction()
}

class TransactionRunner(val a: AsyncQueue, val b: RemoteStore, val c: Function<Transaction, Task<*>>) {
    val taskSource = TaskCompletionSource<Any?>()
}

// Completes the runner's task with the update function's outcome.
class g(val runner: TransactionRunner, val transaction: Transaction, val kind: Int) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        if (task.isSuccessful()) runner.taskSource.setResult(task.result) else runner.taskSource.setException(task.exception!!)
    }
}
