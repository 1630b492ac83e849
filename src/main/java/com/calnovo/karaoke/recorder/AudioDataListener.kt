package com.calnovo.karaoke.recorder

/**
 * Callback for raw recorded audio bytes pushed by a recorder.
 */
interface AudioDataListener {
    /**
     * 推送音频数据
     * @param data 音频数据字节数组
     */
    fun onAudioData(data: ByteArray)
}
