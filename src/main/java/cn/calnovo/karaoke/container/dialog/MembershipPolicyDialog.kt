/*
 * Builds a dialog whose text shows the membership tip with two underlined, blue, tappable ranges.
 * The first range opens the account page and the second opens the privacy page, both in
 * ActivityWebView. createView inflates the layout and installs the text from createLinkText. Each
 * span's click calls openWebPage, which adds the channel read by getChannel to the page address.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.activity.ActivityWebView
import cn.calnovo.karaoke.container.databinding.DialogPermissionBinding
import com.calnovo.ui.dialog.DialogHolder
import io.reactivex.disposables.Disposable

class MembershipPolicyDialog : DialogHolder<String>() {
    private var disposable: Disposable? = null
    private lateinit var binding: DialogPermissionBinding

    /**
     * page 0 opens the account page, any other value the privacy page
     */
    private fun openWebPage(context: Context, page: Int) {
        // Opening a page needs ActivityMain's startPageWithBundle, so a tap from any other context
        // does nothing.
        if (context is ActivityMain) {
            val url = if (page == 0) {
                "https://static.example/download/html/user/account.html?channel=${getChannel(context)}"
            } else {
                "https://static.example/download/html/user/privacy.html?channel=${getChannel(context)}"
            }

            // The url reaches ActivityWebView in the bundle under the BROWSER_URL key.
            context.startPageWithBundle(ActivityWebView::class.java, Bundle().apply {
                putString("BROWSER_URL", url)
            })
        }
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        binding = DialogPermissionBinding.inflate(LayoutInflater.from(context), parent, false)
        binding.dialogContenterPrivacyTv.apply {
            // LinkMovementMethod passes touches to the ClickableSpans; without it, tapping a link
            // would never call onClick.
            movementMethod = LinkMovementMethod.getInstance()
            text = createLinkText(context)
        }
        return binding.root
    }

    /**
     * 生产清晰的超链接文字
     */
    private fun createLinkText(context: Context): SpannableString {
        // Span ends are exclusive, so 8 until 19 and 20 until 31 cover 11 characters each. The tip
        // string must be at least 31 characters long, or setSpan throws IndexOutOfBoundsException.
        val text: SpannableString = SpannableString(context.getString(R.string.join_life_membership_tip))

        // 设置第一个链接
        text.setSpan(UnderlineSpan(), 8, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebPage(context, 0)
            }
        }, 8, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_text)), 8, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置第二个链接
        text.setSpan(UnderlineSpan(), 20, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebPage(context, 1)
            }
        }, 20, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_text)), 20, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return text
    }

    /**
     * Returns the channel meta-data value, or null when that key is absent. The result stays the
     * empty string when reading throws, including when metaData is null because the app has no
     * meta-data bundle.
     */
    private fun getChannel(context:Context):String? {
        var channelName: String? = ""
        try {
            val pm = context.packageManager
            val info =
                pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            channelName = info.metaData.getString("UMENG_CHANNEL")
        } catch (e: Exception) {
            // the channel stays empty when the meta-data cannot be read
        }
        return channelName
    }

    override fun setup() {
        // Does nothing while disposable is null.
        disposable?.dispose()
    }

    /**
     * Returning false leaves every key event, back included, to the dialog's default handling.
     */
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean = false
}
