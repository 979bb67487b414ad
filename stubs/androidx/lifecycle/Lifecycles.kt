// Stand-in for androidx.lifecycle's runtime: a bounded queue d that drainQueue runs, and the process lifecycle owner, which
// pauses when no activity is resumed and then stops when none is started.
package androidx.lifecycle

import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue

class DispatchQueue(capacity: Int) {
    val d: Queue<Runnable> = ArrayBlockingQueue(capacity)

    fun drainQueue() {
        while (true) (d.poll() ?: return).run()
    }
}

class ProcessLifecycleOwner(var startedCounter: Int, var resumedCounter: Int) {
    var pauseSent = false
    var stopSent = false
    var state = Lifecycle.State.RESUMED

    /**
     * Only records the new state; androidx's owner also sends ON_PAUSE, and later ON_STOP, to its
     * observers.
     */
    fun dispatchPauseIfNeeded() {
        if (resumedCounter != 0) return
        pauseSent = true
        state = Lifecycle.State.STARTED
    }

    fun dispatchStopIfNeeded() {
        if (startedCounter != 0 || !pauseSent) return
        stopSent = true
        state = Lifecycle.State.CREATED
    }
}
