package cn.calnovo.karaoke.container.record

import cn.calnovo.karaoke.container.record.mix.Mp3Encoder
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import kotlin.math.sin

/** The recorder's encoder (J15) turns the PCM it is fed into MP3 frames, more of them the longer the recording. */
class Mp3EncoderTest {

    private fun record(seconds: Int): ByteArray {
        val path = File(Files.createTempDirectory("rec").toFile(), "take$seconds").path
        val encoder = Mp3Encoder(44100, 1, path)
        val pcm = ByteBuffer.allocate(3840).order(ByteOrder.LITTLE_ENDIAN)
        for (chunk in 0 until seconds * 44100 / 1920) {
            pcm.clear()
            for (i in 0 until 1920) pcm.putShort((8000 * sin((chunk * 1920 + i) * 0.0627)).toInt().toShort())
            encoder.encode(pcm.array(), 3840, 1)
        }
        encoder.finish()
        return File("$path.mp3").readBytes()
    }

    @Test
    fun thePcmFedInBecomesMp3FramesThatGrowWithTheRecording() {
        val short = record(1)
        val long = record(3)
        // Each MP3 frame begins with the 11-bit frame sync.
        assertTrue(short[0] == 0xFF.toByte() && short[1].toInt() and 0xE0 == 0xE0)
        assertTrue(short.size > 10000 && long.size > 2.5 * short.size)
    }
}
