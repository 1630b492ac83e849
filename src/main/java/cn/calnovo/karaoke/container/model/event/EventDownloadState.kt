/*
 * Event reporting a download's type, music ID, status code and file address. It also carries a
 * flag saying whether the play list should be notified, plus an optional message.
 */
package cn.calnovo.karaoke.container.model.event

import cn.calnovo.karaoke.container.downloader.DownloadType

class EventDownloadState(downloadType: DownloadType, musicId: String, downStatus: Int, fileAddress: String?) {
    var mDownloadType: DownloadType

    /**
     * Defaults to true; only the secondary constructor can set it to false when the event is
     * created.
     */
    var notifyPlayList = true

    var musicId: String
    var downStatus: Int = 0
    var fileAddress: String? = null
    /**
     * Neither constructor sets message, so it stays null until assigned.
     */
    var message: String? = null


    /**
     * The primary constructor's parameters are plain, not val or var, so this block copies them
     * into the properties.
     */
    init {
        this.mDownloadType = downloadType
        this.musicId = musicId
        this.downStatus = downStatus
        this.fileAddress = fileAddress
    }

    /**
     * Delegates to the primary constructor, so init runs first and notifyPlayList is overwritten
     * afterwards. Unlike the primary constructor, it requires a non-null fileAddress.
     */
    constructor(downloadType: DownloadType, notifyPlayList: Boolean, musicId: String, downStatus: Int, fileAddress: String) : this(
        downloadType, musicId, downStatus, fileAddress
    ) {
        this.notifyPlayList = notifyPlayList
    }


    override fun toString(): String {
        return "EventDownloadState{" +
                "mDownloadType=" + mDownloadType +
                ", notifyPlayList=" + notifyPlayList +
                ", musicId='" + musicId + '\''.toString() +
                ", downStatus=" + downStatus +
                ", fileAddress='" + fileAddress + '\''.toString() +
                ", message='" + message + '\''.toString() +
                '}'.toString()
    }


}
