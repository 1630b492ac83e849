package cn.calnovo.karaoke.container.record.listener

import cn.calnovo.karaoke.container.player.record.RecordEventListener

/**
 * The host's side of a recording, registered in ListenerRegistry by ActivityMain.
 */
interface IRecordListener : RecordEventListener {
    fun onRecordPrepare()
    fun onRecordStart(serialNo: String)
    fun onRecordEnd(serialNo: String, duration: Long)
    fun onRecordRelease()
    fun playMusic(music: Any)
    fun getCurrentPosition(): Int
    fun pausePlayer()
    fun isPlayerPlaying(): Boolean
    fun resumePlayer()
}
