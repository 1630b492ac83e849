package cn.calnovo.karaoke.container.screens

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentAppGroup
import cn.calnovo.karaoke.container.storage.StorageUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import server.TestServer
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * An app group card on the home page's Mine frame tab (J19): the group's apps from the server
 * merged with the launcher apps installed on the device, each package once (the server's entry
 * first), the device's own system apps only where the app lists them; an app the server has newer
 * is downloaded from the address it gives.
 */
@RunWith(RobolectricTestRunner::class)
class AppGroupTest {
    private val app = AppDriver()
    private val limit = Duration.ofSeconds(60)

    /** Installs a package with its icon and a launcher activity in the device's package manager. */
    private fun install(packageName: String, label: String, flags: Int) {
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packageManager.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label; this.flags = flags }
        })
        packageManager.setApplicationIcon(packageName, ColorDrawable(Color.GRAY))
        val launcher = ComponentName(packageName, "$packageName.Main")
        packageManager.addActivityIfNotPresent(launcher)
        packageManager.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** Starts the app and opens the app group card on the Mine frame tab, once it lists Weather. */
    private fun openAppGroup() {
        app.start()
        val apps = app.card("k16")
        app.click(app.textView("我的"))
        app.click(apps)
        app.runFor(limit) { app.page() is FragmentAppGroup && app.textView("Weather") != null }
    }

    @Test
    fun anAppGroupListsTheServersAppsWithTheInstalledOnes() {
        install("com.android.settings", "Settings", ApplicationInfo.FLAG_SYSTEM)
        install("com.android.music", "Music", ApplicationInfo.FLAG_SYSTEM)
        install("com.example.weather", "Weather", 0)
        openAppGroup()

        val list = (app.page() as Fragment).requireView().findViewById<RecyclerView>(R.id.fragment_app_group_list)!!
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.app_name)!!.text.toString() }
        assertEquals(listOf("设置", "Weather"), names)
        assertEquals("应用", app.textView("应用")?.text)

        // The server's settings app is newer than the installed one: a click downloads its install
        // package from the address the server gives, into the app's APK folder on a storage with room.
        val storage = StorageUtil.instance.getFilePath("")!!
        ShadowStatFs.registerStats(File(storage), 1_000_000, 900_000, 900_000)
        app.click(app.clickable("设置"))
        val apk = File(storage, "/CalnovoContainer/ApkZone/com.android.settings.apk")
        app.runFor(limit) { apk.exists() }
        assertArrayEquals(URL(TestServer.server.baseUrl() + "files/com.android.settings.apk").readBytes(), apk.readBytes())
    }

    @Test
    fun aServersAppTheDeviceLacksIsListedToo() {
        install("com.example.weather", "Weather", 0)
        openAppGroup()
        // the server's settings app, not installed here, with the default icon
        assertEquals("设置", app.textView("设置")?.text)
    }
}
