package cn.calnovo.karaoke.container.track

import android.os.SystemClock
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.dbflow.Preference
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.util.DateUtils
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import cn.calnovo.track.Track
import cn.calnovo.track.TrackEvent
import cn.calnovo.track.TrackReportResult
import cn.calnovo.track.TrackType
import cn.calnovo.track.intercept.TrackIntercept
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 埋点：stores the app's events in Track with the device's details, and reports them in cycles to
 * log/collect; a heartbeat event goes in every five minutes.
 */
class TrackerUtil : TrackIntercept {

    /** The tracking params (JSON) of the page the user came through; each event carries it as its trace. */
    var channel: String? = null
        @JvmName("channel") set

    private var currentSerialNo: String? = null
    private var heartbeat: Disposable? = null

    fun setChannel(channel: String?) {
        this.channel = channel
    }

    fun getCurrentSerialNo(): String? = currentSerialNo

    /** Events whose value count differs from the type's are dropped by Track. */
    fun reportHeartbeat(type: TrackType, vararg data: String?) {
        val device = DeviceInfoUtil.instance
        Track.getInstance().push(
            type, DateUtils.instance.getCurrentTimeMillis(), device.getDeviceId(),
            PreferenceUtil.instance.getPreferenceValue(Preference.LOCATION_FIRSTADDR, ""), device.getLanguage(), 3,
            channel, "app", device.getAppVersionCode(), *data
        )
    }

    fun track(type: TrackType, vararg data: String?) = reportHeartbeat(type, *data)

    /** A song event; song_start makes the song the current one that song_end and play_error name. */
    fun trackMusic(type: TrackType, music: BeanMusicList.MusicInfo?) {
        if (type == TrackType.song_start) currentSerialNo = music?.serialNo
        reportHeartbeat(type, music?.serialNo)
    }

    fun reportDefault(type: TrackType, music: BeanMusicList.MusicInfo?) = trackMusic(type, music)

    /** fromType 1 ordered here, 2 through WeChat; musicFlag 2 put it at the top of the list. */
    fun trackOrder(fromType: Int, music: BeanMusicList.MusicInfo?, musicFlag: Int) {
        reportHeartbeat(TrackType.media_vod, music?.serialNo, fromType.toString())
        if (musicFlag == 2) reportHeartbeat(TrackType.song_settop, music?.serialNo)
    }

    fun startCycleReport() {
        Track.getInstance().setTrackIntercept(this)
        Track.getInstance().startCycleReport()
    }

    fun startHeartbeat() {
        heartbeat?.dispose()
        heartbeat = Observable.interval(0, 5, TimeUnit.MINUTES).subscribe {
            reportHeartbeat(
                TrackType.heart_beat, if (DeviceInfoUtil.instance.isAppForeground()) "1" else "0",
                currentSerialNo ?: "", (SystemClock.elapsedRealtime() / 1000).toString()
            )
        }
    }

    fun release() {
        heartbeat?.dispose()
        Track.getInstance().destroy()
    }

    /** Runs on Track's worker thread: the batch goes out synchronously; no answer keeps the rows for the next cycle. */
    override fun trackEventListCallback(events: List<TrackEvent>): TrackReportResult? {
        val data = try {
            ApiService.instance.api.reportTrackEvents(events).execute().body()?.data
        } catch (e: Exception) {
            null
        } ?: return null
        return TrackReportResult().apply {
            isClean = data.isClean
            reportSize = data.uploadCount
            reportCycle = data.timeGap
        }
    }

    companion object {
        val instance: TrackerUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TrackerUtil() }
        fun get() = instance
        fun getLazyInstance() = instance
    }
}
