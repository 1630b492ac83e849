/*
 * Starts a given service at once and books one job, id 1001, to run no sooner than interval ms
 * later. ServiceDaemonUtil fills the shared fields target, interval and enabled, then calls
 * schedule; cancel clears enabled and drops the pending job.
 */
package cn.calnovo.karaoke.container.util

import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import cn.calnovo.karaoke.container.app.App

/**
 * Keeps one service running: each schedule() starts it and books JobSchedulerService to run again
 * after the interval, which schedules once more while enabled.
 */
object JobScheduleHelper {
    private const val JOB_ID = 1001

    @JvmField
    var enabled = false

    @JvmField
    var target: Class<out Service>? = null

    /**
     * The default is 360000 ms, six minutes; startDaemon overwrites it.
     */
    @JvmField
    var interval = 6 * 60 * 1000L

    @JvmStatic
    fun schedule(target: Class<out Service>?) {
        // Without the application instance there is no context, so nothing starts and no job is
        // booked.
        val context = App.instance ?: return
        if (target == null) return
        context.startService(Intent(context, target))
        // Booking again under the same id replaces the pending job instead of adding a second one.
        scheduler(context).schedule(
            JobInfo.Builder(JOB_ID, ComponentName(context, JobSchedulerService::class.java)).setMinimumLatency(interval).build()
        )
    }

    @JvmStatic
    fun cancel() {
        enabled = false
        App.instance?.let { scheduler(it).cancel(JOB_ID) }
    }

    private fun scheduler(context: Context) = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
}
