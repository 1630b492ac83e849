package cn.calnovo.karaoke.container.player.control

import cn.calnovo.karaoke.container.player.advise.RestorePlay
import cn.calnovo.karaoke.container.player.effect.AudioEffect

/**
 * getRestorePlay and getPlayerEffect may return null, and restore accepts null, so callers and
 * implementations must both handle a missing snapshot or effect.
 */
interface PlayerControl{

    /***
     * 开始播放
     */
    fun start()

    /***
     * 停止播放
     */
    fun stop()

    /***
     * 下一首
     */
    fun next()

    /***
     * 恢复播放
     */
    fun resume()

    /***
     * 暂停播放
     */
    fun pause()

    /***
     * 当时播放进度
     */
    fun getPosition():Int

    /***
     * 音频总长度
     */
    fun getDuration():Int

    /***
     * 快进
     */
    fun seekTo(position:Int)

    /***
     * 设置音量
     */
    fun setVolume(progress: Int)

    /***
     * 设置音调
     */
    fun setPitch(pitch: Float)

    /***
     * 设置播放速度
     */
    fun setSpeed(speed: Float)

    /***
     * 播放音频
     *
     */
    fun prepare(singerName: String?, mp3FilePath: String?, musicName: String?, pitch: Int)

    /***
     * 还原对象
     * @return 上次还原对象
     */
    fun getRestorePlay(): RestorePlay?

    /***
     * 还原数据
     */
    fun restore(restorePlay: RestorePlay?)

    /***
     * 是否正在准备中
     * @return boolean
     */
    val isPreparing: Boolean

    /***
     * 是否正在播放
     * @return boolean
     */
    val isPlaying: Boolean

    /***
     * 获取音效
     * @return AudioEffect
     */
    fun getPlayerEffect(): AudioEffect?
}
