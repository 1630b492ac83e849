package cn.calnovo.karaoke.container.screens

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Rect
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivitySplashPre
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The app on a phone of 360 by 740 dp, walked by touch from its start (the consent panel, the tabs,
 * the header's buttons and the pages and lists they open): on each screen every shown control and
 * text has a size, lies on the screen (or in a list or pager that scrolls to it), and a touch at its
 * middle reaches it. With native graphics each screen is saved under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-port")
class PhoneWalkTest {
    private val app = AppDriver().apply { onShown = { if (it is ActivitySplashPre) check("consent", it) } }
    private val faults = ArrayList<String>()
    private var screens = 0

    @Test
    fun everyControlWithinThreeTouchesOfTheStartShowsAndTakesItsTouch() {
        app.start(touch = ::touch)
        app.runFor(Duration.ofSeconds(20))
        check("start")
        // The child-mode offer, shown once over the first page.
        touch(textView("Cancel"))
        for (tab in listOf(R.id.ll_tab_home, R.id.ll_tab_mine, R.id.ll_tab_play, R.id.ll_tab_home)) {
            touch(app.main.findViewById(tab))
            check(app.main.resources.getResourceEntryName(tab))
        }
        // The header's buttons from the home page (shown anew from another tab), each page left by the back button
        // and each dialog by the back key.
        for (button in listOf(R.id.tv_push, R.id.tv_setting, R.id.iv_top_search)) {
            touch(app.main.findViewById(R.id.ll_tab_mine))
            touch(app.main.findViewById(R.id.ll_tab_home))
            touch(app.main.findViewById(button))
            check(app.main.resources.getResourceEntryName(button))
            back()
        }
        touch(textView("Playlist"))
        check("playlist")
        back()
        touch(app.main.findViewById(R.id.ll_tab_mine))
        touch(app.main.findViewById(R.id.ll_tab_home))
        touch(textView("我的"))
        check("home-mine")
        touch(textView("首页"))
        touch(app.main.findViewById(R.id.tv_login))
        val login = app.startedActivity(app.startedActivity())
        check("login", login)
        assertEquals("", faults.joinToString("\n"))
    }

    /** Leaves a dialog or pop-up by the back key, a page by the back button. */
    private fun back() {
        val window = windows(app.main).last()
        if (window === app.main.window.decorView) touch(app.main.findViewById(R.id.view_back))
        else listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        app.runFor(Duration.ofSeconds(3))
    }

    /** A finger's tap at the middle of a shown control, as the window it lies in gets it. */
    private fun touch(control: View?) {
        val view = control!!
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2
        val y = at[1] + view.height / 2
        val taker = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable }
        val hit = target(view.rootView, x, y)
        val activity = contexts(view).filterIsInstance<Activity>().first()
        if (!view.isShown || hit !== taker || view.rootView !== windows(activity).last()) faults.add("a tap on ${name(view)} goes to ${hit?.let { name(it) }}")
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            val event = MotionEvent.obtain(time, time, it, x.toFloat(), y.toFloat(), 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        app.runFor(Duration.ofSeconds(5))
    }

    /** The view's class and id name, as faults name it. */
    private fun name(v: View) = v.javaClass.simpleName + if (v.id > 0) " " + runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""

    private fun scrolls(v: View) = v is AbsListView || v is RecyclerView || v is ScrollView || v is HorizontalScrollView ||
        v is NestedScrollView || v is ViewPager || v is ViewPager2

    /** The view a touch at (x, y) of the window goes to: the topmost shown view there that takes touches. */
    private fun target(v: View, x: Int, y: Int): View? {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        if (v.visibility != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.width || y >= at[1] + v.height) return null
        if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) target(v.getChildAt(i), x, y)?.let { return it }
        return v.takeIf { it.isClickable || it.isLongClickable }
    }

    /** The shown windows of the activity, its own and the dialogs and pop-ups over it, bottom to top. */
    private fun windows(activity: Activity): List<View> {
        @Suppress("UNCHECKED_CAST")
        val views = WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }.get(WindowManagerGlobal.getInstance()) as List<View>
        return listOf(activity.window.decorView) + views.filter { root ->
            root !== activity.window.decorView && root.isShown && contexts(root).any { it === activity }
        }
    }

    /** The view's context and the contexts it wraps. */
    private fun contexts(v: View) = generateSequence(v.context) { (it as? ContextWrapper)?.baseContext }

    /** The shown text view with this text, in the topmost window that has one. */
    private fun textView(text: String): View = windows(app.main).reversed().flatMap { app.textViews(it) }.first { it.text.toString() == text }

    /** Checks each window of the activity, and saves them as pictures. */
    private fun check(label: String, activity: Activity = app.main) {
        windows(activity).forEach { check(label, activity, it) }
    }

    private fun check(label: String, activity: Activity, root: View) {
        screens++
        val screen = Rect(0, 0, activity.window.decorView.width, activity.window.decorView.height)
        fun walk(v: View, inList: Boolean) {
            // The video window: the code places and sizes it, zero-wide off the screen on all tabs but Play.
            if (v.visibility != View.VISIBLE || v.id == R.id.fcv_media) return
            val at = IntArray(2).also { v.getLocationOnScreen(it) }
            val box = Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)
            val text = (v as? TextView)?.text?.toString()
            val control = v.hasOnClickListeners() || !text.isNullOrBlank()
            val what = "$label: ${name(v)}${text?.let { " \"$it\"" } ?: ""}"
            if (control && v.isShown) {
                if (v.width == 0 || v.height == 0) faults.add("$what is ${v.width}x${v.height} px")
                else if (!inList && !screen.contains(box)) faults.add("$what lies off the screen at ${box.toShortString()}")
                else if (!inList && v.hasOnClickListeners()) {
                    val inWindow = IntArray(2).also { v.getLocationInWindow(it) }
                    val hit = target(root, inWindow[0] + v.width / 2, inWindow[1] + v.height / 2)
                    val taker = generateSequence(v) { it.parent as? View }.first { it.isClickable || it.isLongClickable || it === root }
                    // A tap on a row or panel may land on a control inside it.
                    if (hit == null || generateSequence(hit) { it.parent as? View }.none { it === taker }) faults.add("$what is covered by ${hit?.let { name(it) }}")
                }
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), inList || scrolls(v))
        }
        walk(root, false)
        app.savePicture(root, "walk-$screens-$label")
    }
}
