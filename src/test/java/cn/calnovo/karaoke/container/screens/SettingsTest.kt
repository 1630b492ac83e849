package cn.calnovo.karaoke.container.screens

import android.os.Build
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityFolder
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.databinding.FragmentAboutLocalBinding
import cn.calnovo.karaoke.container.databinding.FragmentChildModeBinding
import cn.calnovo.karaoke.container.databinding.FragmentMineBinding
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.fragment.FragmentSet
import cn.calnovo.karaoke.container.fragment.vertical.FragmentMine
import cn.calnovo.karaoke.container.util.ConfigUtil
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The settings pages from the Mine tab (J17): the system update page's entries pick an update file
 * or ask MainService for the server's config, which offers no newer system, and says so; the about
 * page shows the device's info and, after five quick taps, its id; child mode turned on on its page
 * reaches ChannelSetImpl and its preference.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = AppDriver()
    private val limit = Duration.ofSeconds(60)

    /** Opens a settings page by its row on the settings page. */
    private fun open(row: String): View {
        var view: View = app.textView(row)!!
        while (view.parent !is RecyclerView) view = view.parent as View
        app.click(view)
        app.runFor(limit) { app.page() !is FragmentSet }
        return (app.page() as Fragment).requireView()
    }

    private fun back() {
        app.key(KeyEvent.KEYCODE_BACK)
        app.runFor(limit) { app.page() is FragmentSet }
    }

    @Test
    fun theSettingsPagesCheckForAnUpdateShowTheDeviceAndTurnOnChildMode() {
        app.start()
        app.click(app.main.findViewById(R.id.ll_tab_mine))
        app.runFor(limit) { app.page() is FragmentMine }
        app.clickShown(FragmentMineBinding.bind((app.page() as Fragment).requireView()).arrowImage)
        app.runFor(limit) { app.page() is FragmentSet }

        open("System update")
        app.click(app.clickable("Update from a file"))
        assertEquals(ActivityFolder::class.java.name, shadowOf(app.main).nextStartedActivity.component!!.className)
        // Once the device is registered and its silent check has the config: a check before that is refused.
        app.runFor(limit) { ConfigUtil.instance.getConfig() != null }
        app.click(app.clickable("Check online"))
        val latest = app.main.getString(R.string.current_version_is_new, DeviceInfoUtil.instance.getRomVersion())
        app.runFor(limit) { app.toastTexts() == listOf(latest) }
        assertEquals(listOf(latest), app.toastTexts())
        back()

        val about = FragmentAboutLocalBinding.bind(open("About this device"))
        val version = app.main.packageManager.getPackageInfo(app.main.packageName, 0).versionName
        assertTrue(app.texts().containsAll(listOf(Build.MODEL, version)))
        assertFalse(about.textView3.isShown)
        repeat(5) { app.click(about.contentLayout) }
        assertTrue(about.textView3.isShown)
        assertEquals(DeviceInfoUtil.instance.getDeviceId(), about.textView3.text.toString())
        back()

        val childMode = FragmentChildModeBinding.bind(open("Child mode"))
        assertEquals("Child mode is off", childMode.thirdLabel.text.toString())
        app.click(childMode.fourthLabel)
        assertEquals("Child mode is on", childMode.thirdLabel.text.toString())
        assertTrue(ChannelSetImpl.instance.isChildModeEnabled())
        assertEquals("1", PreferenceUtil.instance.getValueByKey("CHILD_MODE_TIME", "0"))
        // Off again, as the next test of this class expects it.
        app.click(childMode.fourthLabel)
        assertEquals("0", PreferenceUtil.instance.getValueByKey("CHILD_MODE_TIME", "0"))
    }
}
