/*
 * Download sync event for one type, holding a mutable id, status, progress and file address.
 */
package cn.calnovo.karaoke.container.model.event

import cn.calnovo.karaoke.container.downloader.DownloadType

/**
 * 下载同步
 **/
class EventDownloadSync(var mDownloadType: DownloadType) {
    var id: String? = null
    /**
     * Starts at -10 until a status is assigned.
     */
    var downStatus:Int = -10
    var downProgress: Int = 0
        set(value) {
            // Clamps progress to 0..100: 120 is stored as 100 and -5 as 0.
            field = when {
                value < 0 -> 0
                value > 100 -> 100
                else -> value
            }
        }
    var fileAddress: String? = null

    override fun toString(): String {
        return "EventDownloadSync{mDownloadType=$mDownloadType, id='$id', downStatus=$downStatus" +
                ", downProgress=$downProgress, fileAddress='$fileAddress'}"
    }

}
