package cn.calnovo.karaoke.container.screens

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ActivityLoginBinding
import cn.calnovo.karaoke.container.databinding.ActivityLoginByPhoneBinding
import cn.calnovo.karaoke.container.dialog.DialogProgressWaitTing
import cn.calnovo.karaoke.container.fragment.LoginActivity
import cn.calnovo.karaoke.container.fragment.LoginAuthActivity
import cn.calnovo.karaoke.container.fragment.LoginByPhoneActivity
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.util.UserInfoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.TestServer
import java.time.Duration

/**
 * Ordering a song from the home page asks a new user to log in (J7 with J12): the phone-code login
 * from the login page, then the order lands in the play list. A wrong code leaves the user logged out.
 */
@RunWith(RobolectricTestRunner::class)
class LoginAndOrderTest {
    private val app = AppDriver()

    /** The home page's song list, once the server's songs are on it. */
    private fun homeSongs(): ListView {
        app.click(app.main.findViewById<View>(R.id.ll_tab_home))
        var list: ListView? = null
        app.runFor(Duration.ofSeconds(60)) { list = findList(app.main.window.decorView); (list?.childCount ?: 0) > 0 }
        return list!!
    }

    private fun findList(view: View): ListView? = when {
        view is ListView && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    private fun clickSong(list: ListView, position: Int = 0, done: () -> Boolean = { true }) {
        list.performItemClick(list.getChildAt(position), position, list.adapter.getItemId(position))
        app.runFor(Duration.ofSeconds(60), done)
    }

    /** From the order to the code page: the login page, the phone, the agreement, the code request. */
    private fun orderAndOpenCodePage(phone: String): LoginByPhoneActivity {
        val songs = homeSongs()
        clickSong(songs) { app.dialogTexts().contains("OK") || shadowOf(app.main).peekNextStartedActivity() != null }
        // The app's first order asks for the storage permission (once per app, the answer stays in its
        // preferences); that order itself is dropped.
        if (app.dialogTexts().contains("OK")) {
            app.click(app.textView("OK"))
            clickSong(songs)
        }
        assertTrue(PlayListDispatcherNormal.instance.getPlayList().isEmpty())
        // No SIM here: the one-tap login fails over to the login page.
        val auth = app.startedActivity() as LoginAuthActivity
        val login = app.startedActivity(auth) as LoginActivity
        val page = ActivityLoginBinding.bind(app.content(login))
        page.etPhoneNumber.setText(phone)
        app.click(page.ivAgreement)
        app.click(page.btnLogin)
        return app.startedActivity(login) as LoginByPhoneActivity
    }

    /** The code page once the code is sent: the code dialog over the number typed. */
    private fun orderAndAskForCode(phone: String): LoginByPhoneActivity {
        val byPhone = orderAndOpenCodePage(phone)
        app.runFor(Duration.ofSeconds(60)) { codeField() != null }
        assertEquals(phone, ActivityLoginByPhoneBinding.bind(app.content(byPhone)).etPhoneNumber.text.toString())
        return byPhone
    }

    /** The code dialog's entry field. */
    private fun codeField(): EditText? =
        app.dialogs().firstNotNullOfOrNull { it.findViewById<View>(R.id.verification_code) }?.let { findEdit(it) }

    private fun findEdit(view: View): EditText? = when {
        view is EditText -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEdit(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun orderingFromHomeLogsInByPhoneCodeThenPlaysTheSong() {
        app.start()
        val phone = "13800138000"
        orderAndAskForCode(phone)
        codeField()!!.setText(TestServer.server.codeFor(phone))
        app.runFor(Duration.ofSeconds(60)) { UserInfoUtil.instance.isLogin() }
        assertTrue(UserInfoUtil.instance.isLogin())
        clickSong(homeSongs())
        app.runFor(Duration.ofSeconds(60)) { PlayListDispatcherNormal.instance.getPlayList().isNotEmpty() }
        assertEquals(listOf("月光小路"), PlayListDispatcherNormal.instance.getPlayList().map { it.nameNorm })
    }

    @Test
    fun aRefusedNumberLeavesThePageUsableAndABoundNumberGetsItsCodeAgain() {
        app.start()
        // The server refuses the number: its toast, and no spinner left over the page.
        val byPhone = orderAndOpenCodePage("23800138000")
        app.runFor(Duration.ofSeconds(60)) { app.toastTexts() == listOf("not a phone number") }
        assertEquals(listOf("not a phone number"), app.toastTexts())
        assertNull(app.fragment(DialogProgressWaitTing::class.java, byPhone.supportFragmentManager))
        // Its agreement's privacy link opens the privacy page.
        val agreement = ActivityLoginByPhoneBinding.bind(app.content(byPhone)).textView4
        val text = agreement.text as Spanned
        val privacy = text.indexOf("Privacy")
        text.getSpans(privacy, privacy + 1, ClickableSpan::class.java).single().onClick(agreement)
        assertTrue(shadowOf(byPhone).nextStartedActivity.getStringExtra("BROWSER_URL")!!.contains("/privacy.html"))

        // Binding a passed number: the page sends it a code, shows it masked, and a second tap
        // sends the number itself again.
        val phone = "13800138003"
        LoginByPhoneActivity.start(app.main, phone, true)
        val bind = app.startedActivity() as LoginByPhoneActivity
        app.runFor(Duration.ofSeconds(60)) { TestServer.server.codeFor(phone) != null }
        val page = ActivityLoginByPhoneBinding.bind(app.content(bind))
        assertEquals("138****8003", page.etPhoneNumber.text.toString())
        val first = TestServer.server.codeFor(phone)
        app.click(page.textView5)
        app.runFor(Duration.ofSeconds(60)) { TestServer.server.codeFor(phone) != first }
        assertNotEquals(first, TestServer.server.codeFor(phone))
    }

    @Test
    fun aWrongCodeLeavesTheUserLoggedOut() {
        app.start()
        orderAndAskForCode("13800138001")
        codeField()!!.setText("000000")
        app.runFor(Duration.ofSeconds(60)) { codeField()?.text.isNullOrEmpty() }
        assertFalse(UserInfoUtil.instance.isLogin())
        assertEquals("", codeField()!!.text.toString())
    }
}
