// Stand-in for Google's datatransport: a guard that runs one critical section at a time.
package com.google.android.datatransport.runtime.synchronization

class SynchronizationGuard {
    fun interface CriticalSection<T> {
        fun execute(): T
    }

    /**
     * A lock on this object stands in for the database transaction that datatransport's guard runs
     * the section in.
     */
    @Synchronized
    fun <T> runCriticalSection(section: CriticalSection<T>): T = section.execute()
}
