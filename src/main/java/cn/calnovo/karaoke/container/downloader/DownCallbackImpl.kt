/*
 * Turns download engine callbacks into EventBus events and tracking heartbeats. onStateChanged
 * forwards each update to postProgressEvent, which first posts a separate EventDownloadState
 * whenever the status differs from the previous one, then refreshes and reposts one shared
 * EventDownloadSync object. Subclasses may override postDownStateEvent to change what a status
 * change emits.
 */
package cn.calnovo.karaoke.container.downloader

import cn.calnovo.karaoke.container.model.event.EventDownloadState
import cn.calnovo.karaoke.container.model.event.EventDownloadSync
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.track.TrackType
import lib.download.manager.task.TaskCallback
import com.pelmezo.android.stb.util.log.Logger
import org.greenrobot.eventbus.EventBus

open class DownCallbackImpl(private val isResumable: Boolean, private val mDownloadType: DownloadType) : TaskCallback {
    private val syncEvent: EventDownloadSync = EventDownloadSync(mDownloadType)
    /**
     * Holds the error argument of the most recent onStateChanged call, not its key; it is -1 until
     * the first callback.
     */
    var lastDownStatus = -1
        private set

    //下载状态与进度回调
    override fun onStateChanged(path: String, newPath: String, local: String, newLocal: String, id: String, key: Int, error: Int, total: Long, exception: Exception?) {
        lastDownStatus = error
        // key is passed on as the status and error as the progress, so a key of -1 both logs below
        // and counts as a failure in postDownStateEvent.
        postProgressEvent(id, key, error, newLocal, exception)
        if (key == -1) {
            Logger.e("DownCallbackImpl-->postDownStateEvent:异常\t$exception")
        }
    }

    override fun isResumable(): Boolean {
        return isResumable
    }

    open fun postDownStateEvent(id: String, downStatus: Int, fileAddress: String?, exception: Exception?) {
        Logger.e("DownCallbackImpl-->postDownStateEvent:$id\t$downStatus")
        val downEvent = EventDownloadState(mDownloadType, id, downStatus, fileAddress)
        // The message is kept only for the file-check failure text; any other failure leaves it
        // null, so the converter below receives "unKnow".
        if (-1 == downStatus && null != exception && "下载的文件校验异常" == exception.message) downEvent.message = exception.message
        EventBus.getDefault().post(downEvent)

        if (downEvent.downStatus == -1 && downEvent.mDownloadType == DownloadType.MUSIC) {
            val fail = DownloadFailConvert.fromErrorMessage(downEvent.message ?: "unKnow")
            TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.song_download_error, downEvent.musicId, fail.code, fail.errorMessage)
        }
    }

    protected fun postProgressEvent(id: String, downStatus: Int, downProgress: Int, fileAddress: String?, exception: Exception?) {
        // The status is compared before the fields below are overwritten, so a state event fires
        // only when the status changes from the previous update.
        if (syncEvent.downStatus != downStatus) postDownStateEvent(id, downStatus, fileAddress, exception)
        Logger.e("DownCallbackImpl-->postProgressEvent:$id\t$downStatus\t$downProgress")
        syncEvent.id = id
        syncEvent.downStatus = downStatus
        syncEvent.downProgress = downProgress
        syncEvent.fileAddress = fileAddress
        // Status 3 on a music download sends a media_download heartbeat on every update that
        // carries that status, not just once.
        if (syncEvent.mDownloadType == DownloadType.MUSIC && syncEvent.downStatus == 3) {
            TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.media_download, syncEvent.id)
        }
        EventBus.getDefault().post(syncEvent)
    }
}
