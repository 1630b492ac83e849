/*
 * Records through RecordManager into a file under the app's cache folder, then plays that file
 * back with RecordPlayer on Robolectric's media player. One events list collects the callbacks of
 * both listeners. The final assert therefore checks their order across recording and playback:
 * start, prepared, completed, with no stop or error event.
 */
package cn.calnovo.karaoke.container.record

import android.app.Application
import cn.calnovo.karaoke.container.dbflow.awaitMain
import cn.calnovo.karaoke.container.player.record.RecordPlayer
import com.calnovo.karaoke.recorder.RecordListener
import com.calnovo.karaoke.recorder.RecorderError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import org.robolectric.shadows.ShadowLooper

/** A recording through RecordManager on Robolectric's microphone, played back by RecordPlayer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecordingTest {

    @Test
    fun aRecordingStartsStopsAndLeavesAFileThatRecordPlayerPlaysBack() {
        val events = mutableListOf<String>()
        val path = File(RuntimeEnvironment.getApplication().cacheDir, "Recorder/1000_S1").path
        RecordManager.start(path, object : RecordListener {
            override fun onStart() { events.add("start") }
            override fun onStop() { events.add("stop") }
            override fun onExtractProgress(elapsedMs: Long, totalMs: Long) {}
            override fun onMixProgress(elapsedMs: Long, totalMs: Long) {}
            override fun onVolume(decibel: Int) {}
            override fun onDuration(elapsedMs: Long) {}
            override fun onError(errorCode: RecorderError, message: String?) { events.add("error $errorCode") }
        })
        // onStart is expected to have been called before start returns.
        assertEquals(listOf("start"), events)
        // Waits until bytes reach the file before pausing.
        awaitMain { File(path).length() > 0 }
        RecordManager.pause()
        awaitMain { RecordManager.isStopped() }
        assertTrue(RecordManager.isStopped())
        // The file's length once recording has stopped, compared at the end to show that playback
        // leaves the file unchanged.
        val recorded = File(path).length()
        assertTrue(recorded > 0)

        // Gives every source a length of 2000 ms, so the prepared player can reach completion.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        RecordPlayer.listener = object : RecordPlayer.PlaybackListener {
            override fun onProgress(progress: Int, duration: Int) {}
            override fun onCompleted() { events.add("completed") }
            override fun onPrepared() { events.add("prepared") }
            override fun onStart() {}
            override fun onVisualizerLevel(level: Int) {}
            override fun onError(state: Int) { events.add("playback error") }
            override fun onPause() {}
        }
        RecordPlayer.setDataSourceAndPrepare(path)
        // Runs the work posted by the prepare call, after which the player is expected to be
        // playing.
        ShadowLooper.idleMainLooper()
        assertTrue(RecordPlayer.isPlaying)
        // Advancing the main looper 2500 ms passes the end of the 2000 ms clip, which brings the
        // completed callback.
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(listOf("start", "prepared", "completed"), events)
        assertEquals(recorded, File(path).length())
    }
}
