package cn.calnovo.karaoke.container.record.listener

/**
 * The host's side of a recording, registered in ListenerRegistry by ActivityMain. The recording
 * page drives it through the control's calls, each of which is one of the host's.
 */
interface IRecordListener : cn.calnovo.karaoke.container.record.control.IRecordListener {
    fun onRecordPrepare()
    fun onRecordStart(serialNo: String)
    fun onRecordEnd(serialNo: String, duration: Long)
    fun onRecordRelease()
    fun playMusic(music: Any)
    fun getCurrentPosition(): Int
    fun pausePlayer()
    fun isPlayerPlaying(): Boolean
    fun resumePlayer()

    override fun prepare() = onRecordPrepare()
    override fun setPath(path: String) = onRecordStart(path)
    override fun startAt(path: String, audioIndex: Long) = onRecordEnd(path, audioIndex)
    override fun release() = onRecordRelease()
    override fun setMusic(music: Any) = playMusic(music)
    override val state: Int get() = getCurrentPosition()
    override val isPlaying: Boolean get() = isPlayerPlaying()
    override fun stop() = pausePlayer()
    override fun cancel() = resumePlayer()
}
