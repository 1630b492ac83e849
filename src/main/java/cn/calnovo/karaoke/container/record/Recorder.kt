/*
 * Recorder is the recording contract that RecordManager and its delegates share: start into a
 * directory with a listener, pause and resume, state queries, and a volume mapping.
 */
package cn.calnovo.karaoke.container.record

import com.calnovo.karaoke.recorder.RecordListener

interface Recorder {
    fun pause()
    fun resume()
    fun start(dir: String, callback: RecordListener?)

    fun isRecording(): Boolean
    fun isStopped(): Boolean
    fun isActive(): Boolean

    fun volumeOf(volume: Int): Int
}
