// Stand-in for androidx.concurrent: a completer that sets its future's value.
package androidx.concurrent.futures

import java.util.concurrent.CompletableFuture

class CallbackToFutureAdapter {
    class Completer<T> {
        val future = CompletableFuture<T>()

        fun set(value: T) = future.complete(value)
    }
}
