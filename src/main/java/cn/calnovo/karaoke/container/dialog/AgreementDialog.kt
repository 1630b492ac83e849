/*
 * Shows a consent dialog whose subtitle lists the user agreement, the privacy policy and, when
 * showChildPolicy is set, a child privacy policy as tappable bracketed links, and whose title acts
 * as the agree button. createView inflates the binding and builds the link text. Each link span
 * calls openLink with its index, which builds a channel-tagged URL and asks the current activity
 * to open it in the web view page. Tapping the title runs onAgree and then dismisses the dialog.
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
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityWebView
import cn.calnovo.karaoke.container.app.AppManager
import cn.calnovo.karaoke.container.databinding.DialogLoginCheckBinding
import com.calnovo.ui.dialog.DialogHolder

/**
 * onAgree is invoked only from the title click, just before the dialog is dismissed.
 */
class AgreementDialog(private val showChildPolicy:Boolean, val onAgree:()->Unit):DialogHolder<String>(){

    private lateinit var mViewBinding: DialogLoginCheckBinding
    private var context:Context? = null

    override fun setup() {
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        // The binding must be inflated before initAgreementDesc runs, because that method writes
        // into its title and subtitle views.
        mViewBinding = DialogLoginCheckBinding.inflate(LayoutInflater.from(context), parent, false)
        initAgreementDesc(context)
        this.context =context
        return mViewBinding.root
    }

    private fun initAgreementDesc(context: Context){
        mViewBinding.titleText.isSelected = true
        // The title doubles as the confirm control: a click on it runs onConfirmClick.
        mViewBinding.titleText.setOnClickListener { v: View? -> this.onConfirmClick(v) }

        //添加前缀
        var agreementText1 = "《" + context.getString(R.string.user_agreement) + "》"
        var agreementText2 = "《" + context.getString(R.string.privacy_des) + "》"
        var agreementText3 = ""
        if (showChildPolicy) {
            agreementText3 = "《" + context.getString(R.string.child_privacy) + "》"
        }
        // The titles are joined by a space and by a space plus line break, so with the child
        // policy off the text ends in " \n" with nothing after it. For example, if the user
        // agreement string has four characters, agreementText1 has six, its span covers [0, 6) and
        // agreementText2 starts at 7.
        var text = agreementText1 + " " + agreementText2 + " \n" + agreementText3
        var agreementSpannable = SpannableString(text)

        //添加点击事件
        val start1 = text.indexOf(agreementText1)
        agreementSpannable.setSpan(
            object : ClickableSpan() {  //用户协议
                override fun onClick(widget:View) {
                    openLink(context, 0)
                }
            }, start1, start1 + agreementText1.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val start2 = text.indexOf(agreementText2)
        agreementSpannable.setSpan(
            object : ClickableSpan() {  //隐私协议
                override fun onClick(widget:View) {
                    openLink(context, 1)
                }
            }, start2, start2 + agreementText2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The third span is added only when the third title was built; otherwise agreementText3 is
        // empty.
        if (showChildPolicy) {
            val start3 = text.indexOf(agreementText3)
            agreementSpannable.setSpan(
                object : ClickableSpan() {  //儿童隐私政策
                    override fun onClick(widget:View) {
                        openLink(context, 2)
                    }
                }, start3, start3 + agreementText3.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        //添加颜色
        agreementSpannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.Highlighted_button_background_color
                )
            ),
            0,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod lets touches reach the ClickableSpans; without it the links are drawn
        // but do not respond.
        mViewBinding.subtitleText.movementMethod = LinkMovementMethod.getInstance()
        mViewBinding.subtitleText.text = agreementSpannable
    }

    private fun onConfirmClick(v: View?) {
        onAgree.invoke()
        this.dialog.dismiss()
    }
    /**
     * Reads the channel from the application meta-data. If reading throws, for example when the
     * app has no meta-data bundle, the result stays an empty string. A missing key makes getString
     * return null.
     */
    private fun getChannel(context: Context): String? {
        var channel: String? = ""
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(context.packageName,PackageManager.GET_META_DATA)
            channel = applicationInfo.metaData.getString("UMENG_CHANNEL")
        } catch (e:Exception) {
            // the channel stays empty when the meta-data cannot be read
        }
        return channel
    }


    /**
     * Maps the link index to a page URL, 0 for the user agreement and 1 for privacy, each tagged
     * with the channel. It passes the URL in a bundle under BROWSER_URL to the current activity,
     * which starts the web view page. Any other index keeps the initial url value.
     */
    private fun openLink(context: Context, type: Int) {
        var url = "www.baidu.com"
        when (type) {
            0 -> url = "https://resources.example/download/html/user/account.html?channel=" + getChannel(context)
            1 -> url =  "https://resources.example/download/html/user/privacy.html?channel=" + getChannel(context)
        }


        var mainService = AppManager.getInstanceLazy().currentActivity()
        var bundle = Bundle()
        bundle.putString("BROWSER_URL", url)
        // If no activity is current, the call is skipped and nothing opens.
        mainService?.startPageWithBundle(ActivityWebView::class.java, bundle)
    }

    /**
     * Returning false leaves every key event to the dialog's default handling.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

}
