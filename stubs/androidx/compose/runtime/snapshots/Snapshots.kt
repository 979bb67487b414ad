// Stand-in for Compose's runtime snapshots: the global lock and an observer's handle.
package androidx.compose.runtime.snapshots

object SnapshotKt {
    private val lock = Any()

    fun getLock() = lock
}

fun interface ObserverHandle {
    fun dispose()
}
