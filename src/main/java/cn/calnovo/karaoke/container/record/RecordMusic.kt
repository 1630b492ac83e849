/*
 * RecordMusic carries the song and device details for one recording and is Parcelable, so it can
 * be put into fragment arguments. The secondary constructor fills every field. writeToParcel
 * writes only a single int, and CREATOR reads that int and returns a new instance with default
 * values.
 */
package cn.calnovo.karaoke.container.record

import android.os.Parcel
import android.os.Parcelable

class RecordMusic() : Parcelable {
    /**
     * lateinit: reading it before it is assigned throws UninitializedPropertyAccessException, and
     * the no-argument constructor and CREATOR both leave it unassigned.
     */
    lateinit var playingMusic: Any
    var url: String = ""
    var progress = 0
    var position = 0
    /**
     * serialNo through interNational can be set only by the secondary constructor; url, progress
     * and position stay writable from outside.
     */
    var serialNo: String = ""
        private set
    var duration = 0
        private set
    var audioIndex = 0
        private set
    var deviceId: String = ""
        private set
    var edition = 0
        private set
    var defaultTouchMode = false
        private set
    var interNational = false
        private set

    constructor(playingMusic: Any, serialNo: String, url: String?, duration: Int, audioIndex: Int, deviceId: String, edition: Int, defaultTouchMode: Boolean, interNational: Boolean) : this() {
        this.playingMusic = playingMusic
        this.serialNo = serialNo
        // A null url keeps the empty-string default.
        if (url != null) {
            this.url = url
        }
        this.duration = duration
        this.audioIndex = audioIndex
        this.deviceId = deviceId
        this.edition = edition
        this.defaultTouchMode = defaultTouchMode
        this.interNational = interNational
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordMusic> = object : Parcelable.Creator<RecordMusic> {
            override fun createFromParcel(parcel: Parcel): RecordMusic {
                // The int is read to match the one written in writeToParcel.
                parcel.readInt()
                return RecordMusic()
            }

            override fun newArray(i: Int): Array<RecordMusic?> {
                return arrayOfNulls(i)
            }
        }
    }
}
