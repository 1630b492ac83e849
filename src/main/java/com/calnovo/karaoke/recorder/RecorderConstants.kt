package com.calnovo.karaoke.recorder

/**
 * Values are reached as RecorderConstants.stateOne and so on, without an instance. An encoding
 * recorder (Mp3Recorder) implements the calls below: its settings, then prepare, start and stop.
 */
interface RecorderConstants {
    fun setSampleRate2(sampleRate: Int)
    fun setAudioSource2(audioSource: Int)
    fun setChannelConfig(channelConfig: Int)
    fun setAudioFormat(audioFormat: Int)
    fun setChannelMode(channelMode: Int)
    fun setBitRate(bitRate: Int)
    fun setQuality(quality: Int)
    fun setBufferMultiplier(bufferMultiplier: Int)
    fun prepare(): Boolean
    fun startRecording()
    fun stopRecording()
    fun discardRecording()
    fun isActive(): Boolean
    fun isFinished(): Boolean
    fun calculateVolume(rawData: ShortArray, readSize: Int)

    companion object ValueHolder {
        val stateOne: Int = 1

        val stateTwo: Int = 2

        val stateThree: Int = 3

        /** Which channels of a stereo recording are encoded: both, or one on both sides. */
        const val CHANNEL_STEREO = 0
        const val CHANNEL_LEFT_ONLY = 1
        const val CHANNEL_RIGHT_ONLY = 2

        fun defaultEncodeMode() = CHANNEL_STEREO
    }
}
