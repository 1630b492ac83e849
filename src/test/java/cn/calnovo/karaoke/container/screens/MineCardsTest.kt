package cn.calnovo.karaoke.container.screens

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.FragmentFreeGetVipBinding
import cn.calnovo.karaoke.container.databinding.FragmentMineFeedbackBinding
import cn.calnovo.karaoke.container.databinding.FragmentMineMyrecordsBinding
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentGetFreeVip
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMineFeedBack
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMineMyRecords
import cn.calnovo.karaoke.container.model.bean.RecorderNetBean
import cn.calnovo.karaoke.container.record.upload.UploadApi
import cn.calnovo.karaoke.container.util.UserInfoUtil
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import me.jessyan.autosize.utils.AutoSizeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.TestServer
import java.io.File
import java.time.Duration

/**
 * Cards of the home page's Mine tab: my recordings lists what the recorder uploaded and deletes it
 * on the server (J15); the feedback page shows the QR code the server issues (J17); the free-VIP
 * page logs the user in once a phone confirms its login QR code (J12).
 */
@RunWith(RobolectricTestRunner::class)
class MineCardsTest {
    private val app = AppDriver()

    /** The recorder's upload of a finished take, named as it names them (<time>_<song>.mp3). */
    private fun upload(song: String) {
        val take = File(app.main.cacheDir, "${System.currentTimeMillis()}_$song.mp3").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        var answer: String? = null
        UploadApi.uploadMusic(song, listOf(take), object : SimpleCallBack<String>() {
            override fun onSuccess(t: String) { answer = t }
            override fun onError(e: ApiException?) { answer = e.toString() }
        }) { _, _, _ -> }
        app.runFor(Duration.ofSeconds(60)) { answer != null }
    }

    @Test
    fun anUploadedRecordingIsListedAndDeletedFromTheServer() {
        app.start()
        upload("m001")

        val page = app.openMineCard<FragmentMineMyRecords>("我的录音")
        app.runFor(Duration.ofSeconds(60)) { app.texts().contains("月光小路") }
        assertTrue(app.texts().containsAll(listOf("My recordings", "(1)", "月光小路", "林晓")))

        app.click(FragmentMineMyrecordsBinding.bind(page.requireView()).layout)
        app.click(app.textView("Delete"))
        app.runFor(Duration.ofSeconds(60)) { app.texts().contains("No recordings yet") }
        // The count is the server's, after the deletion.
        assertTrue(app.texts().contains("No recordings yet") && !app.texts().contains("(1)"))
    }

    @Test
    fun theNextPageOfRecordingsLeavesTheChosenOneShown() {
        app.start()
        (0 until 37).forEach { upload("m%03d".format(it % 12 + 1)) }
        // Pages of 18: the list shown loads the second page at once, the third when scrolled to.
        val page = FragmentMineMyrecordsBinding.bind(app.openMineCard<FragmentMineMyRecords>("我的录音").requireView())
        app.runFor(Duration.ofSeconds(60)) { page.d.adapter?.count == 36 }
        repeat(2) { app.click(page.layout1) }
        val third = (page.d.adapter.getItem(2) as RecorderNetBean).nameNorm
        assertEquals(third, page.textView5.text.toString())
        page.d.setSelection(35)
        app.runFor(Duration.ofSeconds(60)) { page.d.adapter.count == 37 }
        assertEquals(37, page.d.adapter.count)
        assertEquals(third, page.textView5.text.toString())
    }

    @Test
    fun theFeedbackPageShowsTheServersQrCode() {
        app.start()
        val page = FragmentMineFeedbackBinding.bind(app.openMineCard<FragmentMineFeedBack>("意见反馈").requireView())
        app.runFor(Duration.ofSeconds(60)) { page.arrowImage.drawable is BitmapDrawable }
        assertTrue(page.feedbackText.isShown && qrShown(page.arrowImage))
        // as large as the code draws it
        assertEquals(AutoSizeUtils.mm2px(app.main, 510f), page.arrowImage.width)
    }

    @Test
    fun aConfirmedLoginQrCodeLogsTheUserIn() {
        app.start()
        val page = FragmentFreeGetVipBinding.bind(app.openMineCard<FragmentGetFreeVip>("免费会员").requireView())
        app.runFor(Duration.ofSeconds(60)) { page.imageView3.drawable is BitmapDrawable }
        assertTrue(page.layout2.isShown && qrShown(page.imageView3))
        assertFalse(UserInfoUtil.instance.isLogin())
        // A phone scans the code and confirms the login.
        TestServer.server.confirmLogin(TestServer.server.lastLoginQr(), "13800138002")
        app.runFor(Duration.ofSeconds(60)) { page.layout1.isShown }
        assertTrue(UserInfoUtil.instance.isLogin())
        assertEquals("138****8002", page.textView4.text.toString())
        UserInfoUtil.instance.logout()
    }

    /** A square code drawn into the image (Robolectric's legacy graphics keep no pixels to decode it from). */
    private fun qrShown(image: ImageView) = (image.drawable as BitmapDrawable).bitmap.let { it.width > 0 && it.width == it.height }
}
