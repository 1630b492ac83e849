/*
 * Runs a login screen where the user types a phone number and must tick an agreement box before
 * any login path continues. onCreate wires every listener. The login button, the
 * RequestMiniChannelImpl button and the "more" bottom sheet each call isAgreementChecked first,
 * and that check pops an AgreementDialog when the box is unticked. The agreement sentence is built
 * as a SpannableString whose clickable ranges open web pages through openAgreementLink. The
 * loggedIn, accessToken and invokeMore fields steer onCreate and the login click, and a LoginEvent
 * from EventBus can close the screen.
 */
package cn.calnovo.karaoke.container.fragment

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityWebView
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.databinding.ActivityLoginBinding
import cn.calnovo.karaoke.container.dialog.BindWxDialog
import cn.calnovo.karaoke.container.dialog.AgreementDialog
import cn.calnovo.karaoke.container.dialog.AccountMenuDialog
import cn.calnovo.karaoke.container.dialog.LoginWaysDialog
import cn.calnovo.karaoke.container.model.bean.LoginEvent
import cn.calnovo.karaoke.container.model.net.BeanUser
import cn.calnovo.karaoke.container.util.AppUtil

import com.calnovo.ui.dialog.UniversalDialog
import com.zhouyou.http.exception.ApiException

import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseVerticalActivity<ActivityLoginBinding>() {
    /**
     * When true, onCreate locks the phone field and the click handler sends the phone number from
     * the field's tag plus accessToken to ApiService.login instead of opening
     * LoginByPhoneActivity.
     */
    private var loggedIn = false
    private var accessToken = ""
    /**
     * Read from the launching intent; when true, the screen opens with the "more login ways" sheet
     * instead of focusing the phone field.
     */
    private var invokeMore = false

    override fun createViewBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    /**
     * Returning true lets the base class register this activity for EventBus, which eventLogOut
     * needs in order to receive LoginEvent.
     */
    override fun isEventBusEnabled() = true

    fun isTransparentStatusBar(): Boolean {
        return true
    }

    fun getTitleBarResId(): Int {
        return 0
    }

    fun isFullScreen(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the background image while the soft keyboard is up and shows it again when the
        // keyboard closes.
        getImmersionBar()?.setOnKeyboardListener { keyboardEnable: Boolean, keyboardHeight: Int ->
            viewBinding.imgBg.isVisible = !keyboardEnable
        }
        invokeMore = intent.getBooleanExtra("invokeMore", false)
        if (loggedIn) {
            // The field shows a masked number while its tag holds the full digits; the login click
            // reads the tag in this branch, so the two must stay in step.
            viewBinding.etPhoneNumber.apply {
                isEnabled = false
                setText("111****2222")
                tag = "11133332222"
            }
            viewBinding.btnLogin.text = getString(R.string.log_in)
        } else {
            viewBinding.etPhoneNumber.isEnabled = true
            viewBinding.btnLogin.text = getString(R.string.login_msg_hint)
        }
        viewBinding.ivAgreement.setOnClickListener { it.isSelected = !it.isSelected }
        viewBinding.etPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The button is enabled and highlighted only at exactly 11 characters: 10 or 12
                // characters disable it, and so does an empty or null text.
                viewBinding.btnLogin.isSelected = !s.isNullOrEmpty() && s.toString().length == 11
                viewBinding.btnLogin.isEnabled = !s.isNullOrEmpty() && s.toString().length == 11
            }
        })
        viewBinding.btnLogin.setOnClickListener {
            val param = HashMap<String, String>()
            // The phone comes from the tag when logged in and from the typed text otherwise;
            // toString() turns either into the request value.
            param["phone"] = (if (loggedIn) viewBinding.etPhoneNumber.tag else viewBinding.etPhoneNumber.editableText).toString()
            if (loggedIn) {
                // A failed check returns here without calling the API; isAgreementChecked has
                // already scheduled the agreement prompt.
                if (!isAgreementChecked()) return@setOnClickListener
                param["access_token"] = accessToken
                ApiService.instance.login(object : ErrorCallback<String>() {
                    override fun onSuccess(t: String?) {
                        // A successful login opens the bind dialog with no user, so that dialog's
                        // null branches run.
                        showDialog(null)
                    }
                    override fun onError(e: ApiException) {
                        super.onError(e)
                    }
                }, param)
                return@setOnClickListener
            }
            // The agreement check is skipped when the phone is empty, so an empty number goes
            // straight to LoginByPhoneActivity without the prompt.
            if (!TextUtils.isEmpty(param["phone"]) && !isAgreementChecked()) return@setOnClickListener
            LoginByPhoneActivity.start(this, param["phone"])
        }
        viewBinding.btnMiniLogin.setOnClickListener { v ->
            if (!isAgreementChecked()) return@setOnClickListener
            RequestMiniChannelImpl().showLoginDialog(this)
        }
        viewBinding.tvMoreLogin.setOnClickListener {
            // The keyboard is hidden first so it does not sit over the bottom sheet.
            AppUtil.instance.hideKeyboard(this)
            UniversalDialog.Builder(supportFragmentManager)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setNoPadding()
                .setGravityMargins(Gravity.BOTTOM, 0, 0)
                .setDimAmount(0.5f)
                .setBackgroundColor(0x00000000)
                .setAnimStyle(3)
                .setContenter(LoginWaysDialog { v ->
                    when (v.id) {
                        // Register opens LoginByPhoneActivity with no phone argument, while the
                        // menu entry opens the full-height account menu.
                        R.id.register -> LoginByPhoneActivity.start(this)
                        R.id.menu -> showAccountMenu()
                    }
                })
                .build()
                .showDialog()
        }
        setupAgreementText()
        // performClick runs the same handler a tap would, so the sheet opens with the keyboard
        // already hidden.
        if (invokeMore) {
            viewBinding.tvMoreLogin.performClick()
        } else {
            viewBinding.etPhoneNumber.requestFocus()
            AppUtil.instance.showKeyboardDelayed(viewBinding.etPhoneNumber)
        }
    }

    /**
     * Bottom sheet around BindWxDialog: with a null user, the first callback opens the
     * RequestMiniChannelImpl login dialog and the second closes the activity; with a non-null
     * user, the second callback opens that login dialog instead.
     */
    private fun showDialog(user: BeanUser?) {
        UniversalDialog.Builder(supportFragmentManager)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setNoPadding()
            .setDismissible(true)
            .setGravityMargins(Gravity.BOTTOM, 0, 0)
            .setDimAmount(0.5f)
            .setBackgroundColor(0x00000000)
            .setAnimStyle(3)
            .setContenter(BindWxDialog(null, {
                if (user == null) {
                    RequestMiniChannelImpl().showLoginDialog(this)
                }
            }, {
                if (user == null) {
                    finish()
                } else {
                    RequestMiniChannelImpl().showLoginDialog(this)
                }
            }))
            .build()
            .showDialog()
    }

    /**
     * Full-screen sheet whose height is the measured screen height, with no dim or gravity set.
     */
    fun showAccountMenu() {
        UniversalDialog.Builder(supportFragmentManager)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(AppUtil.instance.getScreenHeight(this))
            .setNoPadding()
            .setBackgroundColor(0x00000000)
            .setAnimStyle(3)
            .setContenter(AccountMenuDialog())
            .build()
            .showDialog()
    }

    // 设置协议文字及其点击链接
    fun setupAgreementText() {
        val agreementA = "《${getString(R.string.agreement_server_terms)}》"
        val agreementB = "《${getString(R.string.service_terms)}》"
        val agreementC = ""

        // The two trailing spaces are part of the text, so the colour span that runs to the end
        // also covers them.
        val fullText = getString(R.string.agreement) + " " + agreementA + " " + agreementB + "  "
        val spannable = SpannableString(fullText)
        // Each clickable span is added only when its label is found; a missing label leaves that
        // part as plain text.
        val indexA = fullText.indexOf(agreementA)
        if (indexA >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openAgreementLink(0)
                }
            }, indexA, indexA + agreementA.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Span setup and view assignment share this try, so an exception here is printed and the
        // view keeps its old text.
        try {
            val indexB = fullText.indexOf(agreementB)
            if (indexB >= 0 && agreementB.isNotEmpty()) {
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openAgreementLink(1)
                    }
                }, indexB, indexB + agreementB.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val indexC = fullText.indexOf(agreementC)
            // The isNotEmpty check stops a span from being set for an empty label, so index 2 is
            // never wired here.
            if (indexC >= 0 && agreementC.isNotEmpty()) {
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openAgreementLink(2)
                    }
                }, indexC, indexC + agreementC.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // color the text from index 7 to the end
            if (fullText.length > 7) {
                // The range is end-exclusive; for a 40-character text it colours offsets 7 to 39
                // and leaves offsets 0 to 6 in the default colour.
                spannable.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            this,
                            R.color.gray_foreground_text_color
                        )
                    ), 7, fullText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
            // handlers.
            viewBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
            viewBinding.tvAgreement.text = spannable
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 打开协议对应的线上 HTML 页面（使用 ActivityWebView）
    private fun openAgreementLink(select: Int) {
        // Index 0 and 1 map to the account and privacy pages with the channel name appended as a
        // query value; any other index takes the else branch.
        val url = when (select) {
            0 -> "https://portal.example/download/html/user/account.html?channel=" + getChannelName()
            1 -> "https://portal.example/download/html/user/privacy.html?channel=" + getChannelName()
            else -> "www.baidu.com"
        }
        val bundle = Bundle()
        bundle.putString("BROWSER_URL", url)
        // The URL is handed to ActivityWebView under the BROWSER_URL key.
        startPageWithBundle(ActivityWebView::class.java, bundle)
    }

    /**
     * Reads a string from the application's manifest meta-data; if the lookup throws, the
     * exception is swallowed and the initial empty value is returned.
     */
    private fun getChannelName(): String? {
        var channelName: String? = ""
        try {
            val pm = this.packageManager
            val applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            channelName = applicationInfo.metaData.getString("UMENG_CHANNEL")
        } catch (e: Exception) {
            // ignore
        }
        return channelName
    }

    /**
     * Returns the checkbox state at call time. When unticked, it hides the keyboard and shows
     * AgreementDialog 220 ms later, then returns false at once, so the user has to tap the action
     * again after accepting.
     */
    fun isAgreementChecked(): Boolean {
        if (!viewBinding.ivAgreement.isSelected) {
            AppUtil.instance.hideKeyboard(this)
            fun showLoginRequiredDialog(ctx: LoginActivity) {
                ctx.viewBinding.root.postDelayed({
                    UniversalDialog.Builder(ctx.supportFragmentManager)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setNoPadding()
                        .setGravityMargins(Gravity.BOTTOM, 0, 0)
                        .setDimAmount(0.5f)
                        .setBackgroundColor(0x00000000)
                        .setAnimStyle(3)
                        .setContenter(AgreementDialog(false) { ctx.viewBinding.ivAgreement.setSelected(true) })
                        .build()
                        .showDialog()
                }, 220)
            }
            showLoginRequiredDialog(this)
        }
        return viewBinding.ivAgreement.isSelected
    }

    // 接收登出事件
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLogOut(it: LoginEvent) {
        // Only a flag that is exactly false closes the screen; true or null leaves it open, and
        // MAIN_ORDERED queues delivery on the main thread.
        if (it.islogOut == false) finish()
    }
}
