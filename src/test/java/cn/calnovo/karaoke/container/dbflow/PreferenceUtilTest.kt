/*
 * Checks PreferenceUtil against the DBFlow databases that initDatabases opens before each test. A
 * second put to the same key replaces the first value, which is still read back after the
 * databases are opened again. A null value reads back as null, not the default, and a removed key
 * gives the default. With only the track database holder registered, reading a key that was just
 * put gives the default.
 */
package cn.calnovo.karaoke.container.dbflow

import android.app.Application
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.config.TrackGeneratedDatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferenceUtilTest {
    private val prefs = PreferenceUtil.instance

    @Before
    fun setUp() = initDatabases()

    @Test
    fun preferenceSurvivesRestartAndIsReplacedAndRemoved() {
        prefs.putPreference(Preference.KEYBOARD_TYPE, "T9")
        prefs.putPreference(Preference.KEYBOARD_TYPE, "FULL")
        // Runs FlowManager.init again, standing for an app restart.
        initDatabases()
        assertEquals("FULL", prefs.getPreferenceValue(Preference.KEYBOARD_TYPE, "none"))

        prefs.putValue("CLEAN_LAST_TIME", null)
        assertNull(prefs.getValueByKey("CLEAN_LAST_TIME", "none"))
        prefs.removePreference(Preference.KEYBOARD_TYPE)
        assertEquals("none", prefs.getPreferenceValue(Preference.KEYBOARD_TYPE, "none"))
    }

    @Test
    fun withoutThePreferenceTableTheDefaultComesBack() {
        // Registers only TrackGeneratedDatabaseHolder, so the app's own database holder is left
        // out of FlowManager's config.
        FlowManager.init(FlowConfig.Builder(RuntimeEnvironment.getApplication())
            .addDatabaseHolder(TrackGeneratedDatabaseHolder::class.java).build())
        prefs.putPreference(Preference.USER_INFO, "{}")
        assertEquals("none", prefs.getPreferenceValue(Preference.USER_INFO, "none"))
    }
}
