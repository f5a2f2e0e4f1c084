/*
 * Gives a JobScheduler scoped to the fixed namespace string that work jobs use.
 */
package app.work.jobs

import android.app.job.JobScheduler

object WorkJobSchedulerProvider {
    fun forWorkNamespace(jobScheduler: JobScheduler): JobScheduler =
        jobScheduler.forNamespace("androidx.work.systemjobscheduler")
}
