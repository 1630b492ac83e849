package cn.calnovo.karaoke.container.util

import android.app.Service
import android.content.Context

/**
 * Starts a service and keeps restarting it every interval (ms) through JobScheduleHelper, until
 * stopDaemon for that service.
 */
object ServiceDaemonUtil {
    @JvmStatic
    fun startDaemon(context: Context, service: Class<out Service>, interval: Long) {
        JobScheduleHelper.target = service
        JobScheduleHelper.interval = interval
        JobScheduleHelper.enabled = true
        JobScheduleHelper.schedule(service)
    }

    @JvmStatic
    fun stopDaemon(service: Class<out Service>) {
        if (JobScheduleHelper.target == service) JobScheduleHelper.cancel()
    }
}
