// Stand-in for Google's datatransport scheduling: the work initializer's store b, scheduler c and guard d, the uploader's
// metrics store i, the scheduler's pending attempts, and the job service.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

class WorkScheduler {
    val pending = HashMap<TransportContext?, Int>()

    fun schedule(context: TransportContext?, attemptNumber: Int) {
        pending[context] = attemptNumber
    }
}

class WorkInitializer(val b: EventStore, val c: WorkScheduler, val d: SynchronizationGuard)

class Uploader(val i: ClientHealthMetricsStore)

class JobInfoSchedulerService : JobService() {
    /**
     * Returns true without starting an upload, where datatransport's service hands the job to its
     * uploader.
     */
    override fun onStartJob(params: JobParameters?) = true

    override fun onStopJob(params: JobParameters?) = true
}
