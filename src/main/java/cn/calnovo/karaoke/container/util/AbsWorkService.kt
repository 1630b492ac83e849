package cn.calnovo.karaoke.container.util

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * A service that does long-lived work: each start asks whether to stop it or whether it still runs,
 * and starts or stops the work accordingly; it asks to be restarted when killed.
 */
abstract class AbsWorkService : Service() {

    abstract fun shouldStopService(intent: Intent?, flags: Int, startId: Int): Boolean

    abstract fun isWorkRunning(intent: Intent?, flags: Int, startId: Int): Boolean

    abstract fun startWork(intent: Intent?, flags: Int, startId: Int)

    abstract fun stopWork(intent: Intent?, flags: Int, startId: Int)

    abstract fun onBind(intent: Intent?, alwaysNull: Void?): IBinder?

    abstract fun onServiceKilled(rootIntent: Intent?)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (shouldStopService(intent, flags, startId)) {
            stopWork(intent, flags, startId)
        } else if (!isWorkRunning(intent, flags, startId)) {
            startWork(intent, flags, startId)
        }
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = onBind(intent, null)

    override fun onTaskRemoved(rootIntent: Intent?) {
        onServiceKilled(rootIntent)
    }
}
