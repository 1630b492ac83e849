package cn.calnovo.karaoke.container.screens

import android.view.View
import android.widget.ImageView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMinePayMini
import cn.calnovo.karaoke.container.util.UserInfoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.TestServer
import java.time.Duration

/**
 * A logged-in user who is not VIP opens the home page's VIP card (J13): the pay page lists the
 * server's products; paying needs the membership terms agreed, then shows the order's QR code and
 * polls it. Nobody pays, so the code stays up and the user stays non-VIP.
 */
@RunWith(RobolectricTestRunner::class)
class VipPayTest {
    private val app = AppDriver()

    private fun qrCode() = app.dialogs().firstNotNullOfOrNull { it.findViewById<ImageView>(R.id.icon_five) }

    @Test
    fun thePayPageShowsAnUnpaidOrdersQrCodeAndTheUserStaysNonVip() {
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
    }
}
