package cn.calnovo.karaoke.container.screens

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ActivityLoginBinding
import cn.calnovo.karaoke.container.fragment.LoginActivity
import cn.calnovo.karaoke.container.fragment.LoginAuthActivity
import cn.calnovo.karaoke.container.fragment.LoginByPhoneActivity
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentActorsMenu
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicSingerDetail
import cn.calnovo.karaoke.container.util.UserInfoUtil
import com.calnovo.epg.view.EpgItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.TestServer
import java.time.Duration

/**
 * Singers (J5): from the home page's singer card to a singer's page with the singer's songs; following
 * the singer asks a new user to log in, then the follow reaches the server, whose singer details the
 * page shows.
 */
@RunWith(RobolectricTestRunner::class)
class SingerTest {
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    private fun find(view: View, test: (View) -> Boolean): View? = when {
        !view.isShown -> null
        test(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
        else -> null
    }

    /** The phone-code login from the page the app opened: the login page, the phone, the agreement, the code from the server's text message. */
    private fun logInByPhone(auth: LoginAuthActivity, phone: String) {
        val login = app.startedActivity(auth) as LoginActivity
        val page = ActivityLoginBinding.bind(app.content(login))
        page.etPhoneNumber.setText(phone)
        app.click(page.ivAgreement)
        app.click(page.btnLogin)
        app.startedActivity(login) as LoginByPhoneActivity
        var code: EditText? = null
        app.runFor(Duration.ofSeconds(60)) {
            code = app.dialogs().firstNotNullOfOrNull { it.findViewById<View>(R.id.verification_code) }?.let { find(it) { v -> v is EditText } as EditText? }
            code != null
        }
        code!!.setText(TestServer.server.codeFor(phone))
        app.runFor(Duration.ofSeconds(60)) { UserInfoUtil.instance.isLogin() }
    }

    @Test
    fun aSingersPageShowsTheSongsAndFollowingReachesTheServer() {
        app.start()
        app.click(app.main.findViewById<View>(R.id.ll_tab_home))
        val card = { find(app.main.window.decorView) { it is EpgItemView && it.epgChild?.data?.contains("\"name\":\"歌星\"") == true } }
        app.runFor(Duration.ofSeconds(60)) { card() != null }
        app.click(card())
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentActorsMenu && app.textView("林晓") != null }
        assertTrue(app.texts().containsAll(listOf("全部歌星", "男歌手", "林晓", "陈雨", "Nova Band")))
        app.click(app.clickable("林晓"))
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentMusicSingerDetail && app.textView("城市灯火") != null }
        assertTrue(app.page() is FragmentMusicSingerDetail)
        // the singer's songs, most played first, no fans yet, and the singer's place in the overall ranking (the hottest)
        assertEquals(listOf("月光小路", "林晓", "Free", "Add", "Sing", "More", "Add to playlist", "2", "城市灯火", "林晓", "Add", "Sing", "More", "Add to playlist"), app.texts().dropWhile { it != "月光小路" }.take(14))
        assertTrue(app.textView("Follow") != null)
        assertTrue(app.texts().contains("0粉丝\n歌手总排行榜：1"))

        // Following asks a new user to log in first; no follow goes out before the login (the
        // server would refuse it, and the app would ask for the login again).
        val follow = app.main.findViewById<View>(R.id.genre_text)
        app.click(follow)
        val asked = ArrayList<Intent>()
        app.runFor(Duration.ofSeconds(5)) { shadowOf(app.main).nextStartedActivity?.let { asked += it }; false }
        assertEquals(listOf(LoginAuthActivity::class.java.name), asked.map { it.component?.className })
        logInByPhone(Robolectric.buildActivity(LoginAuthActivity::class.java, asked[0]).setup().get(), "13800138002")
        assertTrue(UserInfoUtil.instance.isLogin())
        app.click(follow)
        // the singer as the server now has it: followed, with one fan
        app.runFor(Duration.ofSeconds(60)) { app.texts().any { it.startsWith("1粉丝") } }
        assertTrue(app.texts().any { it.startsWith("1粉丝") })
        assertTrue(app.textView("Unfollow") != null)
    }
}
