/*
 * Records PCM audio from an AudioRecord and writes it to outputFile as MP3 through LameUtil.
 * startRecording calls prepare to size the read buffer, build the AudioRecord and initialise the
 * encoder, then launches a coroutine in which a producer reads from the hardware and broadcasts
 * AudioChunk objects to two consumers. One consumer computes the RMS volume; the other splits
 * channels and encodes samples into the file. stopRecording only clears the volatile recording
 * flag, after which the producer closes the channel and the encoder drains the remaining chunks,
 * flushes and closes the file before listener.onStop runs on the main thread.
 */
package com.calnovo.karaoke.recorder.impl

import android.media.AudioFormat
import android.media.AudioRecord
import android.os.Process
import com.calnovo.karaoke.recorder.BaseRecorder
import com.calnovo.karaoke.recorder.ByteArrayUtils
import com.calnovo.karaoke.recorder.LameUtil
import com.calnovo.karaoke.recorder.RecorderConstants
import com.calnovo.karaoke.recorder.RecorderError
import com.safframework.kotlin.coroutines.defaultScope
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Mp3Recorder : BaseRecorder(), RecorderConstants {
    private var recordingJob: Job? = null
    /**
     * Counts chunks sent by the producer; isFinished compares it with encodedCount to tell whether
     * the encoder has caught up.
     */
    private var recordedCount = 0
    private var encodedCount = 0
    /**
     * Reused for every AudioRecord read, so each chunk is cloned before being queued.
     */
    private var readBuffer: ByteArray? = null
    private var bufferSize = 0
    /**
     * Written by startRecording and stopRecording and read by the producer coroutine on another
     * thread, hence volatile.
     */
    @Volatile
    private var recording = false
    /**
     * When true, reads still happen but their data is dropped before listeners and the encoder;
     * every stop resets it to false.
     */
    private var discardData = false
    /**
     * When true, read data goes only to dataListener and nothing is encoded or counted.
     */
    private var passthrough = false
    private var mp3Buffer: ByteArray? = null
    /**
     * Set from audioChannelConfig at construction; setChannelConfig can later raise it to 2 and
     * prepare passes it to LameUtil.init.
     */
    private var sourceChannelCount: Int = if (audioChannelConfig == AudioFormat.CHANNEL_IN_STEREO) 2 else 1
    private var quality: Int = 5 // 0=best, 9=worst
    private var bitRate: Int = 128 // kbs

    // true 时边录音边编码
    private var useCoroutines = true
    /**
     * prepare rounds the buffer's sample count up to a multiple of this value.
     */
    private val frameSize = 160
    /**
     * Multiplies AudioRecord.getMinBufferSize to give the read buffer size.
     */
    private var bufferMultiplier = 2
    /**
     * Only consulted for stereo input; chooses whether the encoder gets both channels or one
     * channel duplicated.
     */
    private var channelMode: Int = RecorderConstants.CHANNEL_STEREO

    /**
     * size is the number of valid samples, which can be smaller than buffer.size after a short
     * read.
     */
    class AudioChunk(val buffer: ShortArray, val size: Int)

    private fun encodeSamples(
            buffer: ShortArray,
            size: Int,
            stream: FileOutputStream,
            channelMode: Int
    ) {
        /**
         * For mono input the same array is passed as left and right and needSize stays the full
         * sample count.
         */
        var needSize = size
        var leftBuffer = buffer
        var rightBuffer = buffer

        // split interleaved stereo samples into the left and right channels
        if (audioChannelConfig == AudioFormat.CHANNEL_IN_STEREO) {
            // Interleaved stereo holds L,R pairs, so size 4 ([L0,R0,L1,R1]) gives needSize 2 with
            // left [L0,L1] and right [R0,R1].
            needSize = size / 2
            val left = ShortArray(needSize)
            val right = ShortArray(needSize)
            for (i in 0 until needSize) {
                left[i] = buffer[i * 2]
                right[i] = buffer[i * 2 + 1]
            }

            when (channelMode) {
                RecorderConstants.CHANNEL_LEFT_ONLY -> {
                    leftBuffer = left
                    rightBuffer = left
                }
                RecorderConstants.CHANNEL_RIGHT_ONLY -> {
                    leftBuffer = right
                    rightBuffer = right
                }
                else -> {
                    leftBuffer = left
                    rightBuffer = right
                }
            }
        }

        /**
         * LameUtil.encode fills mp3Buffer and returns the number of bytes produced; zero or less
         * writes nothing.
         */
        val bytes = LameUtil.encode(leftBuffer, rightBuffer, needSize, mp3Buffer)

        if (bytes > 0) {
            try {
                stream.write(mp3Buffer, 0, bytes)
            } catch (e: IOException) {
                e.printStackTrace()
                // Rethrown so the encoder coroutine's catch reports the error and stops consuming.
                throw e
            }
        }
    }

    // 协程边录音边编码
    private fun recordingAndEncoding(): Job {
        return defaultScope().launch {
            // 设置线程优先级
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)

            // Counters restart for each recording so isFinished compares only this run's chunks.
            recordedCount = 0
            encodedCount = 0

            // 创建通道用于录音线程和编码线程之间的通信
            val audioChannel = BroadcastChannel<AudioChunk>(Channel.BUFFERED)
            // Subscriptions are opened before the producer starts, so every chunk reaches both.
            val volumeSubscription = audioChannel.openSubscription()
            val mp3Subscription = audioChannel.openSubscription()
            // The producer returns true only if no read error code or exception occurred; the
            // outer coroutine awaits this result.
            val sendJob = defaultScope().async {
                var ok = true
                //进行录音(生产)
                try {
                    // Checked once per read, so after stopRecording the loop ends after at most
                    // one more buffer.
                    while (isActive && recording) {
                        val audioRecord = this@Mp3Recorder.audioRecord!!
                        val bytesRead = audioRecord.read(readBuffer!!, 0, bufferSize)

                        // A read error only marks the run as failed; the loop keeps reading until
                        // recording is cleared.
                        if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION || bytesRead == AudioRecord.ERROR_BAD_VALUE) {
                            ok = false
                        }

                        if (bytesRead > 0 && !discardData && readBuffer != null) {
                            // Cloned because readBuffer is overwritten by the next read while this
                            // chunk may still be queued.
                            val audioData = readBuffer!!.clone()
                            dataListener?.onAudioData(audioData)

                            // 转换为short数组并传递给编码线程
                            if (!isPassthrough) {
                                val samples = ByteArrayUtils.toShortArray(audioData)
                                // A short read fills only part of the buffer; e.g. bytesRead 1000
                                // of 7360 keeps 500 of the 3680 converted samples.
                                val samplesRead = samples.size.coerceAtMost(bytesRead / 2)
                                // send suspends while the buffered channel is full, which slows
                                // the producer to the encoder's pace.
                                audioChannel.send(AudioChunk(samples, samplesRead))
                                recordedCount++
                            }
                        }
                    }
                    // 通知编码线程录音已完成
                    audioChannel.close()

                    // Reported after the channel is closed, so the encoder still finishes writing
                    // what was read.
                    if (!ok) {
                        listener?.onError(
                            RecorderError.RECORD,
                            "Reads audio data from the audio hardware for recording into a byte array was failed!"
                        )
                    }
                } catch (e: Exception) {
                    // The channel is closed here too so both consumers' loops end instead of
                    // waiting forever.
                    e.printStackTrace()
                    audioChannel.close()
                    ok = false
                    discardRecording()
                    listener?.onError(RecorderError.RECORD, e.toString())
                } finally {
                    // Runs on every exit, so isActive and isFinished see recording false even
                    // after a failure.
                    recording = false
                    discardData = false
                    release()
                }
                ok
            }
            val computeVolume = defaultScope().async {
                try {
                    for (audio in volumeSubscription) {
                        //计算音量
                        calculateVolume(audio.buffer, audio.size)
                    }
                } catch (e: Exception) {
                    // 音量计算出错时静默结束
                    volumeSubscription.cancel()
                }
            }
            // Opens the output file, encodes every chunk in arrival order, then flushes LameUtil's
            // remaining frames; its result is false on any exception.
            val mp3Job = defaultScope().async {
                // 进行编码(消费)
                try {
                    val file = outputFile!!
                    val os = FileOutputStream(file)

                    try {
                        // 从通道接收音频数据并编码
                        for (audio in mp3Subscription) {
                            encodeSamples(audio.buffer, audio.size, os, channelMode)
                            encodedCount++
                        }
                        // Called only after the channel closes, so the flushed tail comes after
                        // all encoded chunks in the file.
                        val bytes = LameUtil.flush(mp3Buffer)
                        if (bytes > 0) {
                            os.write(mp3Buffer, 0, bytes)
                        }
                    } finally {
                        // Stream and encoder are closed even if encoding throws; the error then
                        // reaches the catch below.
                        os.close()

                        //释放计算资源
                        LameUtil.close()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Nothing reads these chunks any more; cancelling keeps the producer's send
                    // from blocking.
                    mp3Subscription.cancel()
                    listener?.onError(RecorderError.RECORD, e.toString())
                    return@async false
                }
                true
            }

            // onStop is sent only when both producer and encoder returned true and the file
            // exists; otherwise listener.onError has already been called.
            try {
                // 录音和编码都成功后在主线程通知完成
                if (sendJob.await() && mp3Job.await() && outputFile!!.exists()) {
                    //关闭计算音量
                    computeVolume.cancel()
                    // Switches to the main thread so listener.onStop runs there.
                    withContext(Dispatchers.Main) {
                        listener?.onStop()
                    }
                    recordingJob = null
                }
            } catch (e: Exception) {
                // If awaiting throws, the job reference is still cleared so isFinished can return
                // true.
                recordingJob = null
            }
        }
    }

    private fun recordingThenEncoding(): Job {
        return defaultScope().launch {
            // 此模式下不做任何处理
        }
    }

    /**
     * Cancels the previous run before a new one starts and clears the reference.
     */
    private fun cancelRecordingJob() {
        recordingJob?.let { job ->
            job.cancelChildren()
            job.cancel()
            recordingJob = null
        }
    }

    /**
     * Computes the RMS of the first readSize samples; e.g. [3, 4] gives sqrt(25 / 2) ≈ 3.54,
     * stored as 3. A readSize of 0 leaves volume unchanged.
     */
    override fun calculateVolume(rawData: ShortArray, readSize: Int) {
        var sumOfSquares = 0.0
        for (i in 0 until readSize) {
            sumOfSquares += rawData[i] * rawData[i]
        }

        if (readSize > 0) {
            volume = sqrt(sumOfSquares / readSize).toInt()
        }
    }

    /**
     * This method stops recording MP3 and also removes the MP3 file from
     * the storage.
     */
    override fun discardRecording() {
        // Stopping first makes the producer's loop end; the file is then deleted if one is set.
        stopRecording()
        outputFile?.delete()
    }

    val isPassthrough: Boolean
        get() = passthrough

    /**
     * Runs release() first, then checks the output file, sizes the buffer, builds the AudioRecord
     * and initialises LameUtil; each failure reports through listener and returns false.
     */
    override fun prepare(): Boolean {
        release()
        val file = outputFile
        if (file == null) {
            listener?.onError(RecorderError.FILE, "")
            return false
        }

        if (!this.ensureParentDirectory(file)) {
            listener?.onError(RecorderError.FILE, "")
            return false
        }

        // A non-positive minimum size means the parameters were rejected, which the else branch
        // reports.
        this.bufferSize = AudioRecord.getMinBufferSize(
            sampleRate,
            audioChannelConfig,
            audioEncoding
        ) * bufferMultiplier

        if (bufferSize > 0) {
            val channelMultiplier = if (audioEncoding == AudioFormat.ENCODING_PCM_16BIT) 2 else 1
            val calculatedSize = bufferSize / channelMultiplier

            // Example: min size 3528 × 2 = 7056 bytes is 3528 16-bit samples; 3528 % 160 = 8, so
            // the buffer becomes (160 − 8 + 3528) × 2 = 7360 bytes, i.e. 23 blocks of 160 samples.
            if ((calculatedSize % frameSize) != 0) {
                val remainder = calculatedSize % frameSize
                bufferSize = (frameSize - remainder + calculatedSize) * channelMultiplier
            }

            readBuffer = ByteArray(bufferSize)

            try {
                audioRecord = AudioRecord(
                    audioSource,
                    sampleRate,
                    audioChannelConfig,
                    audioEncoding,
                    bufferSize
                )

                // A constructed AudioRecord can still be uninitialized, so its state is checked
                // before use.
                val state = audioRecord!!.state
                if (state == AudioRecord.STATE_UNINITIALIZED) {
                    listener?.onError(
                        RecorderError.START,
                        "AudioRecord state is not successfully initialized."
                    )
                    return false
                }

                // sampleRate is passed twice, as both the second and fourth arguments.
                LameUtil.init(
                    sampleRate,
                    sourceChannelCount,
                    sampleRate,
                    bitRate,
                    quality
                )

                // Sized from the read buffer; for mono with bufferSize 7360 this gives 7200 + 7360
                // × 1.25 = 16400 bytes, and stereo uses half of bufferSize.
                mp3Buffer = if (sourceChannelCount == 2) {
                    ByteArray((7200 + (bufferSize / 2) * 1.25).toInt())
                } else {
                    ByteArray((7200 + bufferSize * 1.25).toInt())
                }

                return true
            } catch (e: Exception) {
                listener?.onError(RecorderError.START, e.toString())
            }
        } else {
            listener?.onError(
                RecorderError.START,
                "the recording parameters are not supported by the hardware"
            )
        }

        return false
    }

    override fun setChannelConfig(channelConfig: Int) {
        audioChannelConfig = channelConfig
        // Only stereo changes sourceChannelCount; other configs leave it as it was.
        if (audioChannelConfig == AudioFormat.CHANNEL_IN_STEREO) {
            sourceChannelCount = 2
        }
    }

    override fun setChannelMode(channelMode: Int) {
        this.channelMode = channelMode
    }

    /**
     * True when no job exists and recording is off, or when recording is off and the job is either
     * inactive or has encoded as many chunks as were recorded.
     */
    override fun isFinished(): Boolean {
        return recordingJob == null && !recording ||
               recordingJob != null && !recording && !(recordingJob!!.isActive && recordedCount != encodedCount)
    }

    override fun setAudioFormat(audioFormat: Int) {
        audioEncoding = audioFormat
    }

    /**
     * Requires both the flag and a running job, so it turns false as soon as stopRecording runs.
     */
    override fun isActive(): Boolean {
        return recording &&
                (recordingJob != null && recordingJob!!.isActive)
    }

    override fun setBitRate(bitRate: Int) {
        this.bitRate = bitRate
    }

    override fun setQuality(quality: Int) {
        this.quality = quality
    }

    override fun setBufferMultiplier(bufferMultiplier: Int) {
        this.bufferMultiplier = bufferMultiplier
    }

    override fun setSampleRate2(sampleRate: Int) {
        this.sampleRate = sampleRate
    }

    override fun setAudioSource2(audioSource: Int) {
        this.audioSource = audioSource
    }

    /**
     * Order matters: the old job is cancelled, prepare builds a fresh AudioRecord, and recording
     * is set true before the job starts so the producer's loop condition holds on its first check.
     */
    override fun startRecording() {
        cancelRecordingJob()

        if (prepare()) {
            listener?.onStart()

            try {
                recording = true
                audioRecord!!.startRecording()

                // 启动协程录音和编码
                recordingJob = if (useCoroutines) recordingAndEncoding() else recordingThenEncoding()

                startTimer()
            } catch (e: Exception) {
                // discardRecording clears the flag and deletes the output file before the error is
                // reported.
                discardRecording()
                release()
                listener?.onError(RecorderError.RECORD, e.toString())
            }
        } else {
            discardRecording()
            release()
        }
    }

    /**
     * Only clears flags; the producer coroutine then ends its loop, closes the channel and the
     * encoder finishes the file asynchronously.
     */
    override fun stopRecording() {
        recording = false
        discardData = false
    }
}
