/*
 * Checks that Track.push stores an event with its trailing values as separate value rows, and that
 * deleting the event also removes those rows. DBFlow is set up with the generated holder before
 * Track is used. The test then waits for the pushed data to reach the table before reading it.
 */
package cn.calnovo.track

import android.app.Application
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.config.TrackGeneratedDatabaseHolder
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackDatabaseTest {

    @Test
    fun anEventIsStoredWithItsValuesAndDeletedWithThem() {
        // DBFlow is initialised first because every query and count below goes through it.
        FlowManager.init(FlowConfig.Builder(RuntimeEnvironment.getApplication())
            .addDatabaseHolder(TrackGeneratedDatabaseHolder::class.java).build())
        val track = Track.getInstance()
        track.push(TrackType.media_vod, 1000L, "dev", "loc", "zh", 1, "trace", null, "35", "s1")
        track.push(TrackType.media_vod, 2000L, "dev", "loc", "zh", 1, "trace", null, "35", "s1", "song")
        val end = System.currentTimeMillis() + 60000
        // Polls every 10 ms for up to 60 s, because the count can still be zero when push returns.
        while (track.count() == 0L && System.currentTimeMillis() < end) Thread.sleep(10)

        val event = SQLite.select().from(TrackEvent::class.java).querySingle()!!
        // The row read back carries the second push's time of 2000, and the int terminal type 1
        // comes back as the string "1".
        assertEquals(2000L, event.time)
        assertEquals("1", event.terminalType)
        // The push's trailing arguments, "s1" and then "song", come back keyed value1 and value2,
        // in that order.
        assertEquals(listOf("value1" to "s1", "value2" to "song"), event.trackValues.map { it.key to it.value })
        event.delete()
        assertEquals(0L, track.count())
        assertEquals(0, SQLite.select().from(TrackValue::class.java).queryList().size)
    }
}
