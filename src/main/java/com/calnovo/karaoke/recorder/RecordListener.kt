/*
 * Callbacks for the recording lifecycle, extract and mix progress, volume, elapsed duration and
 * typed errors.
 */
package com.calnovo.karaoke.recorder

interface RecordListener {

    fun onStart()

    fun onStop()

    fun onExtractProgress(elapsedMs: Long, totalMs: Long)

    fun onMixProgress(elapsedMs: Long, totalMs: Long)

    fun onVolume(decibel: Int)

    fun onDuration(elapsedMs: Long)

    fun onError(errorCode: RecorderError, message: String?)
}
