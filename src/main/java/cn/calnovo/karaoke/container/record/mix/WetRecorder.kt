/*
 * Records microphone PCM into outputFile on a background coroutine, then, if a RecordMusic is set,
 * mixes it with the accompaniment track and encodes the result to MP3. start sets the file and
 * listener and calls startRecording, which cancels any earlier job, prepares a fresh AudioRecord
 * and launches the job. The job's read loop writes raw bytes and updates volume and progress while
 * not paused, and runs while recording is true. After that, the accompaniment is extracted with
 * FFmpeg into a cached file under a "track" folder, skipped if a long enough copy exists, and
 * averaged block by block with the recording. The recording and paused flags are volatile because
 * other threads change them while the job reads them.
 */
package cn.calnovo.karaoke.container.record.mix

import android.media.AudioFormat
import android.media.AudioRecord

import cn.calnovo.ffmpeg.audio.ExtractEntity
import cn.calnovo.ffmpeg.audio.FFmpeg
import cn.calnovo.karaoke.container.record.RecordMusic
import cn.calnovo.karaoke.container.record.RecorderHost
import cn.calnovo.karaoke.container.util.BytesTransUtil

import com.calnovo.karaoke.recorder.BaseRecorder
import com.calnovo.karaoke.recorder.RecordListener
import com.calnovo.karaoke.recorder.RecorderError
import com.safframework.kotlin.coroutines.defaultScope
import com.safframework.kotlin.coroutines.runOnUI

import java.io.BufferedOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * 带伴奏混音录音机
 * 录音结束后与伴奏音轨混音并编码
 */
open class WetRecorder : BaseRecorder(), RecorderHost {

    /**
     * 录音缓冲区大小
     */
    private var bufferSize: Int = 0

    /**
     * 录音缓冲区
     */
    private var buffer: ByteArray? = null

    /**
     * Set before the job starts and cleared by resetFlags; the read loop ends as soon as it sees
     * false.
     */
    @Volatile private var recording: Boolean = false

    /**
     * While true, reads continue but the data is dropped: nothing is written and volume and
     * progress are not updated.
     */
    @Volatile private var paused: Boolean = false

    private var music: RecordMusic? = null

    /**
     * Total PCM bytes written so far; progress is derived from it.
     */
    private var recordedBytes: Int = 0

    private var lastReportedBytes: Int = 0

    private var recordedMillis: Int = 0

    /**
     * 2 for a stereo input config, otherwise 1; used for the extraction target and the byte-size
     * formulas below.
     */
    private var channels: Int = if(getChannelConfig()==AudioFormat.CHANNEL_IN_STEREO)2 else 1 // 声道数

    /**
     * Bytes per second of 16-bit PCM, e.g. 44100 Hz stereo gives 44100*16*2/8 = 176400.
     */
    private var frameSize: Int = getSampleRate2() * 16 * channels / 8

    private var recordJob: Job? = null

    override fun isRecording(): Boolean = recording

    /**
     * While a job exists, stopped means the job has finished and recording is false, so the mixing
     * phase still counts as not stopped.
     */
    override fun isStopped(): Boolean = if (recordJob != null) !(recordJob!!.isActive || recording) else !recording

    override fun isActive(): Boolean = recording

    /**
     * Factor applied to AudioRecord's minimum buffer size; a larger buffer means fewer, bigger
     * reads.
     */
    open fun getBufferMultiplier(): Int {
        return 4
    }

    open fun startRecording() {
        cancelRecordJob()

        if (!prepareRecorder()) {
            return
        }

        listener?.onStart()

        try {
            // Must be true before the job launches, otherwise the loop condition fails at once and
            // nothing is recorded.
            recording = true
            audioRecord!!.startRecording()
            recordJob = startRecordingJob()
            startTimer()
        } catch (e: Exception) {
            // On any start failure the flags are reset and the partly created output file is
            // deleted before the error is reported.
            cleanupRecording()
            release()
            listener?.onError(RecorderError.RECORD, e.toString())
        }

    }




    open fun cleanupRecording() {
        resetFlags()
        if (outputFile != null) {
            outputFile!!.delete()
        }
    }

    open fun resetFlags() {
        recording = false
        paused = false
    }


    /**
     * 准备录音机;
     *
     *
     * 初始化缓冲区，创建AudioRecord对象，并得到状态；
     *
     * @return 录音文件可用且AudioRecord对象已经初始化时返回true。
     */
    open fun prepareRecorder(): Boolean {

        // Needs an output file whose parent directory exists or can be created.
        if (outputFile == null || !ensureParentDirectory(outputFile!!)) {
            listener?.onError(RecorderError.FILE, "")
            return false
        }

        // Frees any previous AudioRecord so only one instance holds the microphone.
        release()

        bufferSize = AudioRecord.getMinBufferSize(getSampleRate2(), getChannelConfig(), getAudioFormat()) * getBufferMultiplier()

        // getMinBufferSize returns a negative error code for unsupported parameters, so only a
        // positive size is accepted.
        if (bufferSize > 0) {
            buffer = ByteArray(bufferSize)
        } else {
            listener?.onError(RecorderError.START, "the recording parameters are not supported by the hardware")
            return false
        }

        try {
            audioRecord = AudioRecord(getAudioSource2(), getSampleRate2(), getChannelConfig(), getAudioFormat(), bufferSize)
            if (audioRecord!!.state == AudioRecord.STATE_UNINITIALIZED) {
                listener?.onError(RecorderError.START, "AudioRecord state is not successfully initialized.")
                return false
            }
        } catch (e: Exception) {
            listener?.onError(RecorderError.START, e.toString())
            return false
        }

        return true
    }



    /**
     * Root mean square of the samples, e.g. samples 3 and -4 give (9+16)/2 = 12.5, whose square
     * root truncates to 3. Short*Short yields Int in Kotlin, so squaring cannot overflow.
     */
    open fun calculateVolume(buffer: ShortArray, readSize: Int) {
        var sum = 0.0
        for (i in 0 until readSize) {
            sum += (buffer[i] * buffer[i]).toDouble()// 音量可以通过对录音的buffer[index]值得到
        }
        if (readSize > 0) {
            val amplitude = sum / readSize
            volume = Math.sqrt(amplitude).toInt()
        }
    }

    private fun processPcm(pcm: ByteArray?, len:Int) {
        pcm ?: return
        val shorts = BytesTransUtil.getInstance().bytesToShorts(pcm)
        // len/2 limits the count to the samples actually read in this call, since the buffer may
        // be only partly filled.
        calculateVolume(shorts, if (shorts.size < len / 2) shorts.size else len / 2)
    }

    fun getMusic(): RecordMusic? {
        return music
    }

    fun setMusic(music: RecordMusic?) {
        this.music = music
    }

    override fun pause() {
        // Clears both flags; because the read loop checks recording, this also ends the loop.
        resetFlags()
    }

    override fun resume() {
        cleanupRecording()
    }

    // 返回音频源
    open fun getAudioSource2(): Int {
        return audioSource
    }

    // 返回采样率
    open fun getSampleRate2(): Int {
        return sampleRate
    }

    // 返回声道配置
    open fun getChannelConfig(): Int {
        return audioChannelConfig
    }

    // 返回音频格式
    open fun getAudioFormat(): Int {
        return audioEncoding
    }

    /**
     * recordedMillis is recomputed only after at least one more second of bytes has arrived.
     * Integer division floors it to whole seconds: 400000 bytes at 176400 bytes per second gives
     * 2000 ms.
     */
    private fun updateProgress(len: Int) {
        recordedBytes += len
        if (recordedBytes - frameSize >= lastReportedBytes) {
            recordedMillis = recordedBytes / frameSize * 1000
            lastReportedBytes = recordedBytes
        }
    }

    /**
     * Piecewise map: 0..100 to 0..16, 100..500 to 16..32, 500..1500 to 33..66, then 33 more per
     * 2500, so 4000 maps to 99. Values above 4000 exceed 99.
     */
    override fun volumeOf(volume: Int): Int {
        if (volume <= 100) {
            return 16 * volume / 100

        } else if (volume <= 500) {
            return 16 + (volume - 100) * 16 / 400

        } else if (volume <= 1500) {
            return 33 + (volume - 500) * 33 / 1000

        } else {
            return 66 + (volume - 1500) * 33 / 2500

        }
    }

    private fun startRecordingJob(): Job {
        return defaultScope().async {
            try {
                val outputStream = DataOutputStream(BufferedOutputStream(FileOutputStream(outputFile!!)))
                var isFailed = false
                try {
                while (this.isActive && recording && !isFailed) {
                    // Returns the byte count read or a negative error code.
                    val bufferReadResult = audioRecord!!.read(buffer!!, 0, bufferSize)
                    when (bufferReadResult) {
                        AudioRecord.ERROR_INVALID_OPERATION,
                        AudioRecord.ERROR_BAD_VALUE -> {
                            isFailed = true
                        }
                        else -> {
                            if (bufferReadResult > 0) {
                                if (!paused) {
                                    outputStream.write(buffer!!, 0, bufferReadResult)
                                    processPcm(buffer!!, bufferReadResult)
                                    updateProgress(bufferReadResult)
                                }
                            } else {
                                // A zero or other negative result also counts as failure and ends
                                // the loop.
                                isFailed = true
                            }
                        }
                    }
                }
                } finally {
                // Closing in finally flushes the buffered stream before the file is mixed or
                // deleted.
                outputStream.close()
                }
                resetFlags()
                if (isFailed) {
                    listener?.onError(RecorderError.RECORD, "Reads audio data from the audio hardware for recording into a byte array was failed!")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cleanupRecording()
                listener?.onError(RecorderError.RECORD, e.toString())
                return@async
            } finally {
                // The AudioRecord is released on every path before any mixing starts.
                release()
            }

            delay(200)

            // Without music the raw PCM file is kept as is, and onStop is not sent from here.
            if (music == null) {
                return@async
            }
            val xe = ExtractEntity()
            xe.sourceUrl = music!!.url
            xe.sourceAudioIndex = music!!.audioIndex
            xe.sourceDuration = music!!.duration
            xe.sourceCutDuration = music!!.progress
            xe.targetSampleRate = getSampleRate2()
            xe.targetChannel = channels
            xe.targetFormat = getAudioFormat()

            val outputPath = outputFile!!.absolutePath.substring(0, outputFile!!.absolutePath.lastIndexOf("/"))
            val sep = File.separator
            // For /a/rec_123 the name is "123", so with audio index 1 and 2 channels the track
            // path is /a/track/123_1_2.
            val recordName = outputFile!!.absolutePath.substring(outputFile!!.absolutePath.lastIndexOf("_")+1)

            xe.targetPath = outputPath + sep + "track" + sep + recordName+ "_" + xe.sourceAudioIndex + "_" + xe.targetChannel

            val file = File(xe.targetPath)

            // 伴奏音轨不存在或不完整时重新提取
            var exact = false
            // A missing track means the track directory is created and emptied, so it holds only
            // the track about to be extracted.
            if(!file.exists()){
                file.parentFile.mkdirs()
                file.parentFile.listFiles().forEach {
                    it.delete()
                }
                exact = true
            }else{

                // Expected size in bytes is seconds * rate * channels * 2, with seconds floored:
                // 65500 ms at 44100 Hz stereo gives 65*44100*2*2 = 11466000. With no positive cut
                // duration, the full duration minus 2000 ms is used.
                val fileSize = xe.sourceCutDuration.takeIf { it > 0 }?.let {
                    it / 1000 * xe.targetSampleRate * channels * 2L
                }?:( (xe.sourceDuration-2000) / 1000 * xe.targetSampleRate * channels * 2L )

                // A cached track shorter than expected is extracted again.
                exact = file.length() < fileSize

            }

            if(exact){

                val ffmpeg = FFmpeg()

                val code = ffmpeg.extractAudioFromTS(xe) { percent ->
                    launch(Dispatchers.Main){
                        // Extraction takes 0 to 90 percent of the reported progress.
                        listener?.onMixProgress(0, (percent * 0.9).toLong())
                    }
                }

                // A nonzero code aborts before mixing, leaving the raw PCM file in place.
                if (code != 0) {
                    runOnUI {
                        listener?.onError(RecorderError.EXTRACT,"ffmpeg extract audio-track failed. ret : $code")
                    }
                    return@async
                }

            }

            var inputStream: FileInputStream? = null
            var mixStream: FileInputStream? = null
            var encoder: Mp3Encoder? = null
            try {
                inputStream = FileInputStream(outputFile!!.absolutePath)
                mixStream = FileInputStream(xe.targetPath)

                if(music!!.position>0){
                    // Offset in bytes is ms/1000 * rate * channels * 2, rounded up to an even
                    // count to stay on a 16-bit sample boundary; 1500 ms mono at 44100 Hz gives
                    // 132300.
                    var skip = (1f*music!!.position/1000*getSampleRate2()*channels*2).toLong()
                    if(skip%2>0){
                        skip += 1
                    }
                    mixStream.skip(skip)
                }

                var blockSize = 0
                var amount = 0L
                // The byte count from available() is the total for the percentage.
                val fileSize = inputStream.available().toLong()


                // Index 0 holds the recording block and index 1 the accompaniment block.
                val buffers = arrayOf(ByteArray(262144), ByteArray(262144))

                val mixer = AudioMixer.AverageMixer()

                encoder =  Mp3Encoder(getSampleRate2(), channels, outputFile!!.absolutePath)

                while (true) {

                    blockSize = inputStream.read(buffers[0], 0, buffers[0].size)

                    if (blockSize <= 0) {
                        break
                    }

                    amount += blockSize

                    val mixRead = mixStream.read(buffers[1], 0, blockSize)
                    // A short read or end of file (-1) leaves the rest of the block zero-filled,
                    // so the tail of the recording is mixed with silence.
                    buffers[1].fill(0, maxOf(mixRead, 0), blockSize)

                    val mix = mixer.mix(buffers)
                    // Only blockSize bytes of the mixed buffer are encoded, so leftover bytes from
                    // earlier blocks are ignored.
                    encoder.encode(mix,blockSize,channels)

                    listener?.run {
                        // After a fresh extraction the mixing fills the last 10 percent: half done
                        // gives 50, scaled to 90 + 5 = 95.
                        if (exact) {
                            runOnUI {
                                listener?.onExtractProgress(0,(90 + amount * 100 / fileSize * 0.1).toLong())
                            }
                        } else {
                            runOnUI {
                                listener?.onExtractProgress(0, (amount * 100 / fileSize))
                            }
                        }
                    }
                }

                inputStream.close()

                mixStream.close()
                encoder.finish()

                // The raw PCM file is deleted and outputFile is repointed to the same path with
                // ".mp3" appended.
                outputFile?.run {

                    val filePath = absolutePath
                    delete()
                    outputFile = File(filePath+".mp3")
                }

                runOnUI {
                    listener?.onStop()
                }
                // With the job cleared, isStopped follows the recording flag alone.
                recordJob = null
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUI {
                    listener?.onError(RecorderError.RECORD, e.toString())
                }
                // On failure the streams are closed and the encoder finished before leaving.
                inputStream?.close()
                mixStream?.close()
                encoder?.finish()
            }

            // Cancels this coroutine's own job at the end of the mixing path.
            cancel()
        }
    }

    /**
     * Cancellation makes the read loop exit at its next isActive check.
     */
    private fun cancelRecordJob(){
        recordJob?.run {
            cancelChildren()
            cancel()
        }
    }

    override fun start(path: String, listener: RecordListener?) {
        // Must be set before startRecording, because prepareRecorder fails without an output file.
        outputFile = File(path)
        this.listener = listener
        startRecording()
    }

}
