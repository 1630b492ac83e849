package cn.calnovo.karaoke.container.screens

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.FragmentMineBinding
import cn.calnovo.karaoke.container.databinding.FragmentMineMessageDetailsBinding
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMineMessageDetails
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMineMyPrize
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMinePresent
import cn.calnovo.karaoke.container.fragment.vertical.FragmentMine
import cn.calnovo.karaoke.container.fragment.web.WebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Messages and prizes from the Mine tab (J14): a logged-out user is asked to log in first; then the
 * presents page lists the server's messages with their count, a message opens on its details (or
 * its web page), a row's delete button deletes it, and the prizes tab lists the user's prizes with
 * their QR code.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesAndPrizesTest {
    private val app = AppDriver()
    private val limit = Duration.ofSeconds(60)

    @Test
    fun thePresentsPageListsMessagesAndPrizesOnceLoggedIn() {
        app.start()
        app.click(app.main.findViewById(R.id.ll_tab_mine))
        app.runFor(limit) { app.page() is FragmentMine }
        val mine = FragmentMineBinding.bind((app.page() as Fragment).requireView())
        // Logged out, the presents page stays shut and the login page starts.
        app.clickShown(mine.vipImage)
        assertTrue(app.page() is FragmentMine)
        app.logIn("13800138002")

        app.click(mine.vipImage)
        app.runFor(limit) { app.textView("新歌上架") != null }
        assertTrue(app.page() is FragmentMinePresent)
        assertTrue(app.texts().containsAll(listOf("欢迎使用", "新歌上架", "(3)")))
        app.click(app.textView("欢迎使用"))
        app.runFor(limit) { app.page() is FragmentMineMessageDetails }
        val details = FragmentMineMessageDetailsBinding.bind((app.page() as Fragment).requireView())
        app.runFor(limit) { details.titleView.text.isNotEmpty() }
        assertEquals("欢迎使用", details.titleView.text.toString())
        assertEquals("在首页选择分类、排行或歌星即可点歌，登录后可以收藏歌曲和创建歌单。", details.contentView.text.toString())

        app.key(KeyEvent.KEYCODE_BACK)
        app.runFor(limit) { app.page() is FragmentMinePresent }
        // A message row's delete button deletes it on the server, and the list shows what is left.
        var row: View = app.textView("新歌上架")!!
        while (row.id != R.id.tv_item) row = row.parent as View
        app.click(row.findViewById(R.id.deleteView))
        app.runFor(limit) { app.textView("新歌上架") == null }
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("欢迎使用", "(2)")) && "新歌上架" !in app.texts())

        // A message that leads to a web page opens that page.
        app.click(app.textView("活动预告"))
        app.runFor(limit) { app.fragment(WebFragment::class.java)?.view != null }
        val web = app.fragment(WebFragment::class.java)!!.requireView().findViewById<WebView>(R.id.subpage_webview)
        assertEquals("https://portal.example/download/html/activity.html", shadowOf(web).lastLoadedUrl)
        app.key(KeyEvent.KEYCODE_BACK)
        app.runFor(limit) { app.page() is FragmentMinePresent }

        app.click(app.textView("Prizes"))
        app.runFor(limit) { app.textView("会员九折券") != null }
        assertTrue(app.texts().contains("会员九折券"))
        // with the prizes' QR code, for a phone to open them, beside the list that shows the rows
        val prizes = app.fragment(FragmentMineMyPrize::class.java)!!.requireView()
        val qrCode = prizes.findViewById<ImageView>(R.id.secondary_image)!!
        app.runFor(limit) { qrCode.drawable != null }
        assertTrue(qrCode.drawable != null && prizes.findViewById<View>(R.id.multi_column_view)!!.height > 0)
    }
}
