/*
 * Feeds per-song download speeds into SpeedTrack and uploads its stored batches. startReport
 * installs this object as the upload hook before the cycle starts, so each cycle calls
 * uploadSpeedTrack. updateTrack supplies the samples, and release ends tracking.
 */
package cn.calnovo.karaoke.container.track

import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.util.DateUtils
import cn.calnovo.track.SpeedTrack
import cn.calnovo.track.SpeedTrackReportResult
import cn.calnovo.track.TableSpeedRecord
import cn.calnovo.track.intercept.SpeedTrackIntercept

/**
 * Download speeds per song: SpeedTrack keeps each song's min, max and average, stores them when the
 * next song starts downloading, and reports the stored rows to log/collect/downloadSpeed in cycles.
 */
class SpeedTrackUtil : SpeedTrackIntercept {

    private var serialNo: String? = null

    fun startReport() {
        SpeedTrack.getInstance().setSpeedTrackIntercept(this)
        SpeedTrack.getInstance().startCycleReport()
    }

    fun updateTrack(serialNo: String?, speed: Int) {
        // A null serial number, or the same song again, only adds a sample. A new song first
        // flushes the previous song's figures, stamped with the current time.
        if (serialNo != null && serialNo != this.serialNo) {
            SpeedTrack.getInstance().flushSpeedTrack(DateUtils.instance.getCurrentTimeMillis())
            this.serialNo = serialNo
        }
        SpeedTrack.getInstance().updateSpeedTrack(serialNo, speed)
    }

    fun release() {
        SpeedTrack.getInstance().destroy()
    }

    override fun uploadSpeedTrack(records: List<TableSpeedRecord>): SpeedTrackReportResult? {
        // A failed request or an empty body gives null. Otherwise the reply's isClean, uploadCount
        // and timeGap become the result's isClean, reportSize and reportCycle.
        val data = try {
            ApiService.instance.api.reportSpeedRecords(records).execute().body()?.data
        } catch (e: Exception) {
            null
        } ?: return null
        return SpeedTrackReportResult().apply {
            isClean = data.isClean
            reportSize = data.uploadCount
            reportCycle = data.timeGap
        }
    }

    companion object {
        val instance: SpeedTrackUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SpeedTrackUtil() }
    }
}
