/*
 * Estimates download speed by sampling the received byte counter and dividing its growth by the
 * time elapsed between calls. resetBaseline takes the starting sample. Each getSpeedText call
 * takes a new sample, moves the baseline forward and reports the speed for the current song to
 * SpeedTrackUtil. The three fields carry state from call to call and are not synchronized. Without
 * resetBaseline, the first reading is measured from zero.
 */
package cn.calnovo.karaoke.container.util

import android.content.Context
import android.net.TrafficStats
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.track.SpeedTrackUtil
import com.pelmezo.android.stb.util.log.Logger

class NetSpeedUtil {

    private var lastTotalRxKb: Long = 0
    private var lastTimeMillis: Long = 0
    private var startTimeMillis: Long = 0

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            NetSpeedUtil()
        }
    }

    /**
     * 获取设备总接收流量。单位：KB
     */
    private fun getTotalRxKb(context: Context): Long {
        val uid: Int = context.applicationInfo.uid
        var total: Long = 0
        try {
            val rxBytes: Long = TrafficStats.getUidRxBytes(uid)
            // The per-app counter only decides whether counting is supported; the value returned
            // is the device-wide total, truncated to whole KB.
            if (rxBytes != TrafficStats.UNSUPPORTED.toLong()) {
                total = TrafficStats.getTotalRxBytes() / 1024
            }
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
        return total
    }

    /**
     * 计算自上次调用以来的网速并上报。单位：Kb/s
     */
    fun getSpeedText(context: Context?): String {
        var speed: Long = 0
        context?.let {
            val totalRxKb: Long = getTotalRxKb(it)
            val now = System.currentTimeMillis()
            var diffTime: Long = now - lastTimeMillis
            // Stops a division by zero when two calls fall in the same millisecond.
            if (diffTime == 0L) diffTime = 1
            // Example: 2048 KB more received over 500 ms gives 1000 * 2048 / 500 = 4096.
            speed = 1000L * (totalRxKb - lastTotalRxKb) / diffTime
            lastTimeMillis = now
            lastTotalRxKb = totalRxKb
            SpeedTrackUtil.instance.updateTrack(PlayerManager.instance.getCurrentMusic()?.serialNo,speed.toInt())
        }
        // A null context yields "0 Kb/s" and leaves the baseline untouched.
        return "${speed} Kb/s"
    }

    fun resetBaseline(context: Context?) {
        context?.let {
            lastTotalRxKb = getTotalRxKb(context)
            startTimeMillis = System.currentTimeMillis()
            lastTimeMillis = startTimeMillis
        }

    }
}
