// Stand-in for Compose's snapshot tooling: an observer, and a, the observers in force (null when there are none).
package androidx.compose.runtime.snapshots.tooling

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentList

interface SnapshotObserver

object SnapshotObserverKt {
    var a: PersistentList<SnapshotObserver>? = null
}
