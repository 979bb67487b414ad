// Stand-in for Google's datatransport persistence: stored events by backend, and the client's dropped-event counts.
package com.google.android.datatransport.runtime.scheduling.persistence

import com.google.android.datatransport.runtime.TransportContext

/**
 * Keeps events in memory only; datatransport stores them in SQLite.
 */
class EventStore(val maxAgeMillis: Long) {
    // Each backend's events, as the times they were stored.
    val events = HashMap<TransportContext, MutableList<Long>>()

    fun loadActiveContexts(): Iterable<TransportContext> = events.filterValues { it.isNotEmpty() }.keys

    fun cleanUp(): Int {
        val oldest = System.currentTimeMillis() - maxAgeMillis
        var removed = 0
        for (times in events.values) {
            val before = times.size
            times.removeAll { it < oldest }
            removed += before - times.size
        }
        return removed
    }
}

class ClientHealthMetricsStore {
    val droppedEvents = HashMap<String, Long>()

    fun loadClientMetrics(): Map<String, Long> = HashMap(droppedEvents)

    fun resetClientMetrics() = droppedEvents.clear()
}
