/*
 * RecordControl is a playback control contract that also receives RecordEventListener events: it
 * covers preparing, setting a path, starting at a path and audio index, stopping, cancelling and
 * releasing, plus readable state and playing flags.
 */
package cn.calnovo.karaoke.container.record.control

import cn.calnovo.karaoke.container.player.record.RecordEventListener

/**
 * 控制
 */
interface RecordControl : RecordEventListener {
    /**
     * 准备
     */
    fun prepare()

    /**
     * 设置地址
     */
    fun setPath(path: String)

    /**
     * 设置地址，并开始播放
     */
    fun startAt(path: String, audioIndex: Long)

    /**
     * 停止播放
     */
    fun stop()

    /**
     * 设置数据对象
     */
    fun setMusic(music: Any)
    val state: Int

    /**
     * 释放
     */
    fun release()

    /**
     * 是否在播放
     */
    val isPlaying: Boolean

    /**
     * 取消播放
     */
    fun cancel()
}
