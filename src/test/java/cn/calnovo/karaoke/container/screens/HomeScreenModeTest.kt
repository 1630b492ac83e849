package cn.calnovo.karaoke.container.screens

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.core.view.descendants
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.view.PieFloatBall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * With the app as the home screen (J31), its session timer stops other apps' processes while it is
 * in front, and the floating ball shows once it leaves the front and opens its menu when tapped.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenModeTest {
    private val app = AppDriver()

    @Test
    fun asTheHomeScreenTheSessionTimerRunsAndTheBallShowsOnStop() {
        val activityManager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        activityManager.setProcesses(listOf(ActivityManager.RunningAppProcessInfo("com.other.player", 4242, null)))
        app.start()
        app.runFor(Duration.ofSeconds(60)) { activityManager.backgroundPackage != null }
        assertEquals("com.other.player", activityManager.backgroundPackage)

        app.mainController.pause().stop()
        val ball = WindowManagerGlobal.getInstance().windowViews.first { view -> (view as? ViewGroup)?.descendants.orEmpty().any { it is PieFloatBall } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(ball.findViewById<View>(R.id.anchor_view)!!.let { it.isShown && it.width > 0 && it.height > 0 })
        // a tap on the ball opens its menu
        val t = SystemClock.uptimeMillis()
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(ball.findViewById<View>(R.id.float_ball)!!.let { it.isShown && it.height > 0 })
    }
}
