/*
 * Hands the shadowed location manager a simulated network fix before the app starts, then polls
 * the app's preferences until a latitude is stored and checks latitude, longitude and radius
 * together as strings.
 */
package cn.calnovo.karaoke.container.screens

import android.content.Context
import android.location.Location
import android.location.LocationManager
import cn.calnovo.karaoke.container.dbflow.Preference
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The location the device reports is stored in the app's preferences from its start (J32). */
@RunWith(RobolectricTestRunner::class)
class LocationTest {
    private val app = AppDriver()

    @Test
    fun theDeviceLocationIsStoredFromTheStart() {
        val context = RuntimeEnvironment.getApplication()
        val fix = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 31.23; longitude = 121.47; accuracy = 40f; time = System.currentTimeMillis() }
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        app.start()
        // Only the latitude is polled (for up to 60 s), so the check below expects longitude and
        // radius to have been written by then as well.
        app.runFor(Duration.ofSeconds(60)) { PreferenceUtil.instance.getPreferenceValue(Preference.LOCATION_LATITUDE, null) != null }
        val stored = listOf(Preference.LOCATION_LATITUDE, Preference.LOCATION_LONTITUDE, Preference.LOCATION_RADIUS)
            .map { PreferenceUtil.instance.getPreferenceValue(it, null) }
        // The radius comes from the fix's accuracy, so 40f reads back as "40.0", in a Float's
        // string form.
        assertEquals(listOf("31.23", "121.47", "40.0"), stored)
        app.stop()
    }
}
