package cn.calnovo.karaoke.container.screens

import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import android.widget.ImageView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.campaign.CampaignJsBridge
import cn.calnovo.karaoke.container.databinding.FragmentMineCardRechargeBinding
import cn.calnovo.karaoke.container.dialog.DialogProgressWaitTing
import cn.calnovo.karaoke.container.fragment.FragmentUser
import cn.calnovo.karaoke.container.fragment.base.CardRechargeFragment
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMinePayMini
import cn.calnovo.karaoke.container.fragment.web.WebFragment
import cn.calnovo.karaoke.container.util.UserInfoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.TestServer
import java.time.Duration

/**
 * A logged-in user who is not VIP opens the home page's VIP card (J13): the pay page lists the
 * server's products; paying needs the membership terms agreed, then shows the order's QR code and
 * polls it. Nobody pays, so the code stays up and the user stays non-VIP. From the user page, a web
 * page's free-VIP activation ends its wait, and a recharge card is taken once the server knows it.
 */
@RunWith(RobolectricTestRunner::class)
class VipPayTest {
    private val app = AppDriver()

    private fun qrCode() = app.dialogs().firstNotNullOfOrNull { it.findViewById<ImageView>(R.id.icon_five) }

    @Test
    fun anUnpaidOrderLeavesTheUserNonVipAFreeVipOrARechargeCardMakesThemVip() {
        app.start()
        app.click(app.main.findViewById(R.id.ll_tab_mine))
        app.logIn("13800138002")
        app.click(app.card("k5"))
        app.runFor(Duration.ofSeconds(60)) { app.texts().contains("年度会员") }
        assertTrue(app.page() is FragmentMinePayMini)
        assertTrue(app.texts().containsAll(listOf("月度会员", "年度会员")))
        // Paying before agreeing to the membership terms is refused, and no order is made.
        val pay = app.main.findViewById<View>(R.id.dialog_base_payment_base_new_frame_info)
        app.click(pay)
        assertEquals(listOf(app.main.getString(R.string.please_select_agreement)), app.toastTexts())
        assertNull(TestServer.server.lastOrder())
        app.click(app.main.findViewById(R.id.layout_payment_mini_image_one))
        app.click(pay)
        app.runFor(Duration.ofSeconds(60)) { qrCode()?.drawable != null }
        // The recommended product, the year, is the one chosen.
        assertNotNull(qrCode()?.drawable)
        assertTrue(app.dialogTexts().contains("158.0"))
        assertNotNull(TestServer.server.lastOrder())
        // Polled every 2 s, the order stays unpaid.
        app.runFor(Duration.ofSeconds(5))
        assertNotNull(qrCode())
        assertTrue(app.page() is FragmentMinePayMini)
        assertFalse(UserInfoUtil.instance.isVip())

        // A web page's free-VIP activation (the page's script calls the app's JSCampaign object), from
        // the user page that the header's user button opens; the stand-in has a free VIP only where a test offers one.
        app.click(userPage().findViewById(R.id.frame_action))
        app.runFor(Duration.ofSeconds(60)) { app.fragment(WebFragment::class.java)?.view != null }
        val web = app.fragment(WebFragment::class.java)!!.requireView().findViewById<WebView>(R.id.subpage_webview)
        val campaign = shadowOf(web).getJavascriptInterface("JSCampaign") as CampaignJsBridge
        // With none on offer the activation is refused, not read as an expired VIP (which opens the pay page).
        ShadowToast.reset()
        campaign.getFreeVip(null)
        app.runFor(Duration.ofSeconds(60)) { app.toastTexts().isNotEmpty() }
        app.runFor(Duration.ofSeconds(1))
        assertEquals(listOf(app.main.getString(R.string.usr_active_failed)), app.toastTexts())
        assertFalse(app.page() is FragmentMinePayMini)
        TestServer.server.offerFreeVip("13800138002", 1)
        ShadowToast.reset()
        campaign.getFreeVip(null)
        // The page waits (a wait dialog) until the user, fetched again, comes back activated.
        app.runFor(Duration.ofSeconds(60)) { app.toastTexts().isNotEmpty() }
        assertEquals(listOf(app.main.getString(R.string.usr_active_successful)), app.toastTexts())
        assertNull(app.fragment(DialogProgressWaitTing::class.java))
        assertTrue(UserInfoUtil.instance.isVip())

        // A recharge card: one the server doesn't know is named wrong; one a test's call adds is taken once.
        app.click(userPage().findViewById(R.id.frame_avatar))
        app.runFor(Duration.ofSeconds(60)) { app.fragment(CardRechargeFragment::class.java)?.view != null }
        val card = FragmentMineCardRechargeBinding.bind(app.fragment(CardRechargeFragment::class.java)!!.requireView())
        val recharge = { number: String, password: String ->
            ShadowToast.reset()
            card.cardNumberInput.setText(number)
            card.passwordInput.setText(password)
            app.click(card.hintText)
            app.runFor(Duration.ofSeconds(60)) { app.toastTexts().isNotEmpty() }
            app.toastTexts()
        }
        assertEquals(listOf("卡号或密码错误"), recharge("8800001", "123456"))
        TestServer.server.addCard("8800001", "123456", 1)
        assertEquals(listOf(app.main.getString(R.string.card_recharge_success)), recharge("8800001", "123456"))
        assertEquals(listOf("卡号或密码错误"), recharge("8800001", "123456"))
    }

    /** The user page, which the header's user button opens for a logged-in user. */
    private fun userPage(): View {
        app.click(app.main.findViewById(R.id.tv_login))
        app.runFor(Duration.ofSeconds(60)) { app.page() is FragmentUser }
        return (app.page() as Fragment).requireView()
    }
}
