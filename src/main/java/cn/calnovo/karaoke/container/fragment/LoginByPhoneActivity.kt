/*
 * Logs a user in by phone number and SMS code, or lets them confirm a number to bind when started
 * with the bind flag. The page does nothing until the agreement box is ticked. Tapping the send
 * button posts the trimmed number to sendVerifyCode. On the first success it opens a
 * VerificationCodeDialog with a 60-second countdown. The code typed there goes to
 * loginByPhoneCode, and the returned access token goes to login. A LoginEvent with islogOut false
 * closes the page. The countDownTimer field is shared by the activity and its timer, and only one
 * timer runs at a time.
 */
package cn.calnovo.karaoke.container.fragment

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityWebView
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.databinding.ActivityLoginByPhoneBinding
import cn.calnovo.karaoke.container.dialog.AgreementDialog
import cn.calnovo.karaoke.container.dialog.VerificationCodeDialog
import cn.calnovo.karaoke.container.model.bean.LoginEvent
import cn.calnovo.karaoke.container.model.bean.VCodeLoginRsp
import cn.calnovo.karaoke.container.model.bean.WxLoginEvent
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.showToast

import com.calnovo.ui.dialog.UniversalDialog
import com.zhouyou.http.exception.ApiException

import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.utils.AutoSizeUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.HashMap

/**
 * The layout decides its look, and the shown code only sets text, visibility, selection and
 * listeners on the binding's views.
 */
class LoginByPhoneActivity : BaseVerticalActivity<ActivityLoginByPhoneBinding>() {

    /**
     * Replaced on each first send that succeeds, and the resend and login callbacks reach the
     * current dialog through it.
     */
    private var verifyDialog: VerificationCodeDialog? = null
    /**
     * Written by startCountDown and cleared by the timer's own onFinish, so a non-null value means
     * a countdown may still be running.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Read once from the intent in onCreate, and false when the extra is missing.
     */
    private var isBind: Boolean = false

    /** 发送手机验证码到手机 */
    private fun requestVCode(phoneNum: String, isResend: Boolean = false) {
        // The progress dialog is dismissed in both callbacks, so every path after this call hides
        // it again.
        showLoading()
        ApiService.instance.sendVerifyCode(phoneNum, object : ErrorCallback<String>() {
            override fun onSuccess(s: String?) {
                runOnUiThread {
                    dismissProgressDialog()
                    // A resend only shows a toast and returns, so the open dialog and its
                    // callbacks stay in place; the countdown is restarted by onResendCallback.
                    if(isResend){
                        this@LoginByPhoneActivity.showToast(getString(R.string.send_success))
                        return@runOnUiThread
                    }

                    //成功弹出验证码弹窗，输入完验证码，点登录时请求登录接口
                    var sendSuccess = true
                    val onLoginCallback : (String)->Unit = fun (vCode : String) {
                        AppUtil.instance.hideKeyboard(this@LoginByPhoneActivity)
                        //请求手机登录接口
                        showLoading()
                        ApiService.instance.loginByPhoneCode(phoneNum, vCode,
                            object : ErrorCallback<VCodeLoginRsp>() {
                                // The dialog closes before the token is checked, so a reply with
                                // an empty accessToken closes it without logging in.
                                override fun onSuccess(p0: VCodeLoginRsp?) {
                                    dismissProgressDialog()
                                    verifyDialog?.getDialog()?.dismiss()

                                    //用返回的token登录
                                    p0?.let {
                                        if (!TextUtils.isEmpty(it.accessToken))
                                            loginWithAccessToken(it.accessToken!!)
                                    }
                                }

                                override fun onError(e: ApiException) {
                                    super.onError(e)
                                    dismissProgressDialog()
                                    // The typed code is cleared after a failure, and the toast
                                    // falls back to the verification_fail text when the exception
                                    // has no message.
                                    verifyDialog?.clearInput()
                                    this@LoginByPhoneActivity.showToast(e.message ?: getString(R.string.verification_fail)
                                    )
                                }

                            })
                    }

                    //重新发送验证码
                    val onResendCallback : ()->Unit = fun () {
                        // Passes true so the success path takes the toast branch and does not
                        // stack a second dialog.
                        requestVCode(phoneNum, true)
                        sendSuccess = true
                        // Restarts the countdown at once, without waiting for the resend to
                        // succeed.
                        startCountDown(verifyDialog!!)
                    }

                    verifyDialog = VerificationCodeDialog(phoneNum, onLoginCallback, onResendCallback)
                    // The countdown starts before the dialog is shown, so its first ticks may
                    // reach the dialog before it is on screen.
                    startCountDown(verifyDialog!!)
                    UniversalDialog.Builder(supportFragmentManager).setWidth(-1).setNoPadding()
                        .setGravityMargins(Gravity.BOTTOM, 0, 0).setDimAmount(0.5f)
                        .setBackgroundColor(0)
                        .setAnimStyle(3).setContenter(verifyDialog!!)
                        .build().showDialog()
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                dismissProgressDialog()
                this@LoginByPhoneActivity.showToast(e.message.toString()
                )
            }

        })
    }

    /** 获取渠道 */
    private fun getChannel(): String? {
        // Returns the empty string if the lookup throws, for example when metaData is absent. It
        // returns null if the key is missing, and the URL then reads "channel=null".
        var channel: String? = ""
        try {
            val appInfo = this.packageManager
                .getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
            channel = appInfo.metaData.getString("UMENG_CHANNEL")
        } catch (e: Exception) {
        }
        return channel
    }

    private fun openWebPage(select: Int) {
        // Case 0 is the service agreement and case 1 is the privacy policy, which matches the
        // spans in setupAgreementText; any other value gives a fixed address.
        var url = when (select) {
            0 -> {
                "https://portal.example/download/html/user/account.html?channel=${getChannel()}"
            }
            1 -> {
                "https://portal.example/download/html/user/privacy.html?channel=${getChannel()}"
            }
            else -> {
                "www.baidu.com"
            }
        }
        // url is never null here, so the web page always opens; the address is handed over under
        // the "BROWSER_URL" key.
        url?.let {
            val bundle = Bundle()
            bundle.putString("BROWSER_URL", url)
            startPageWithBundle(ActivityWebView::class.java, bundle)
        }
    }

    /** 隐私政策和服务协议 */
    fun setupAgreementText() {
        val pv = "《${getString(R.string.privacy_policy)}》"
        val sa = "《${getString(R.string.service_agreement)}》"
        // The text is the read_through string, then both bracketed titles with single spaces
        // between them and a trailing space.
        val agreementText = "${getString(R.string.read_through)} ${pv} ${sa} "
        val spanText = SpannableString(agreementText)

        //隐私政策超链接设置
        val pvSpanText = pv
        // indexOf finds the first match, so if read_through itself held the same bracketed title,
        // the link would cover that earlier text.
        var start = agreementText.indexOf(pvSpanText)
        if (start >= 0 && pvSpanText.isNotEmpty()) {
            spanText.setSpan(object : ClickableSpan() {
                override fun onClick(p0: View) {
                    openWebPage(1)
                }
            }, start, start + pvSpanText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        //服务协议超链接设置
        val saSpanText = sa
        start = agreementText.indexOf(saSpanText)
        if (start >= 0 && saSpanText.isNotEmpty())
            spanText.setSpan(object : ClickableSpan() {
                override fun onClick(p0: View) {
                    openWebPage(0)
                }
            }, start, start + saSpanText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The color runs from index 7 to the end, so the first seven characters keep the default
        // color. For a 20-character text, characters 7 to 19 are colored.
        start = 7
        val deltaLen = agreementText.length
        if (deltaLen > 7) {
            spanText.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.text_import_color2
                    )
                ), start, agreementText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Without LinkMovementMethod, taps on the ClickableSpans would not be sent to onClick.
        mViewBinding.textView4.movementMethod = LinkMovementMethod.getInstance()
        mViewBinding.textView4.text = spanText
    }

    /** 是否已勾选隐私政策、服务协议复选框，否则弹窗进行勾选 */
    fun checkAgreementChecked():Boolean {
        // The tick state is stored as the view's selected flag, which toggleSelected flips.
        var isChecked = mViewBinding.imageView.isSelected
        if(!isChecked){
            AppUtil.instance.hideKeyboard(this@LoginByPhoneActivity)
            // The dialog is posted 220 ms after the keyboard hide call instead of being shown at
            // once, and false is returned right away. Ticking the box in the dialog does not
            // resend, so the user must tap again.
            mViewBinding.root.postDelayed({
                showAgreementDialog()
            }, 220)
        }
        return isChecked
    }

    /** 弹出隐私政策和协议选框 */
    private fun showAgreementDialog() {
        UniversalDialog.Builder(this.supportFragmentManager).setWidth(-1).setNoPadding()
            .setGravityMargins(Gravity.BOTTOM, 0, 0).setDimAmount(0.5f).setBackgroundColor(0)
            .setAnimStyle(3).setContenter(
                AgreementDialog(false, {
                    mViewBinding.imageView.isSelected = true
                } )
            ).build().showDialog()
    }

    /** 隐私政策、服务协议复选的选择 */
    private fun toggleSelected(view: View) {
        view.isSelected = !view.isSelected
    }

    /** 登录事件 */
    private fun onLoginClick(view: View) {
        if(!checkAgreementChecked()){
            return
        }

        // Empty input sends nothing. The number is trimmed before it is sent. A locked field shows
        // the passed number masked, and the code goes to the number itself.
        if (TextUtils.isEmpty(mViewBinding.etPhoneNumber.editableText.toString())) return
        // When the field is disabled it shows the masked number, so the real one is taken from the
        // intent; a missing extra ends the click silently.
        val phoneNum = if (mViewBinding.etPhoneNumber.isEnabled) mViewBinding.etPhoneNumber.editableText.toString()
            else intent.extras?.getString("phoneNum") ?: return

        requestVCode(phoneNum.trim())
    }

    /** 关闭页面 */
    private fun onBackClick(view: View) {
        finish()
    }

    /** 清空手机号码的输入 */
    private fun onClearClick(view: View) {
        // Clearing the text runs afterTextChanged, which disables the send button until 11
        // characters are typed again.
        mViewBinding.etPhoneNumber.isEnabled = true
        mViewBinding.etPhoneNumber.setText("")
        mViewBinding.textView5.setText(getString(R.string.request_vcode))
    }

    fun startCountDown(dialog: VerificationCodeDialog, countDownTime:Int = 60) {
        // Cancelling first means a resend never leaves two timers updating the same dialog.
        countDownTimer?.cancel()
        // Seconds become milliseconds, so the default of 60 gives 60000 ms, with a tick every 1000
        // ms.
        countDownTimer = VCodeCountDownTimer(dialog, this, countDownTime * 1000L).apply {
            start()
        }
    }

    //倒计时
    private class VCodeCountDownTimer(private val dialog: VerificationCodeDialog, private val activity: LoginByPhoneActivity, millisInFuture: Long) :
        CountDownTimer(millisInFuture, 1000) {

        override fun onTick(p0: Long) {
            // Integer division truncates, so 59400 ms left shows 59.
            dialog.updateCountdown((p0/1000L).toInt())
        }

        override fun onFinish() {
            dialog.updateCountdown(0)
            // Clears the activity's field so it no longer points at a finished timer.
            activity.countDownTimer?.cancel()
            activity.countDownTimer = null
        }
    }

    override fun createViewBinding(): ActivityLoginByPhoneBinding {
        return ActivityLoginByPhoneBinding.inflate(layoutInflater)
    }

    fun getLayoutResId() = 0

    override fun isDarkStatusBar(): Boolean {
        return true
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun isEventBusEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var phoneNum = intent.extras?.getString("phoneNum")
        isBind = intent.extras?.getBoolean("isBind", false) ?: false

        mViewBinding.imageView.setOnClickListener {
            toggleSelected(it)
        }

        mViewBinding.etPhoneNumber.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // The button is enabled only at exactly 11 characters. A masked bind number such
                // as "123****8901" is also 11 long, so the button stays usable.
                val isEnabled = !TextUtils.isEmpty(editable.toString()) && editable.toString().length == 11
                mViewBinding.textView5.isSelected = isEnabled
                mViewBinding.textView5.isEnabled = isEnabled
            }

        })

        mViewBinding.textView5.setOnClickListener {
            onLoginClick(it)
        }

        setupAgreementText()

        // A passed number ticks the agreement and fills the field, and performClick then starts
        // sending. This happens before the bind branch below masks the text.
        if(!TextUtils.isEmpty(phoneNum)){
            mViewBinding.imageView.isSelected = true
            mViewBinding.etPhoneNumber.setText(phoneNum)
            mViewBinding.textView5.performClick()
        }

        if (isBind){
            mViewBinding.textView2.visibility = View.VISIBLE
            mViewBinding.textView.visibility = View.VISIBLE
            mViewBinding.textView3.visibility = View.GONE
            mViewBinding.textView2.setOnClickListener {
                onBackClick(it)
            }

            // Example: "12345678901" becomes "123****8901", because replaceRange swaps indices 3
            // to 6 for four asterisks. Numbers of 8 characters or fewer stay editable.
            if (!TextUtils.isEmpty(phoneNum) && phoneNum!!.length > 8){
                mViewBinding.etPhoneNumber.setText(phoneNum.replaceRange(3, 7, "****"))
                mViewBinding.etPhoneNumber.isEnabled = false

                mViewBinding.textView6.visibility = View.VISIBLE
                mViewBinding.textView5.setText(getString(R.string.bind_get_message))
            }else{
                mViewBinding.etPhoneNumber.isEnabled = true
                mViewBinding.textView6.visibility = View.GONE
            }
            mViewBinding.textView6.setOnClickListener {
                onClearClick(it)
            }
        }else{
            mViewBinding.etPhoneNumber.requestFocus()
            // Focus is requested before the keyboard is shown, so the input goes to the phone
            // field.
            AppUtil.instance.showKeyboardDelayed(mViewBinding.etPhoneNumber)//请求输入焦点之后调用输入法
        }
    }

    /** eventbus事件 islogOut为false时关闭页面 */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLogOut(logoutEvent: LoginEvent) {
        // MAIN_ORDERED queues delivery on the main thread, so finish runs there even when the
        // event is posted from another thread.
        if (logoutEvent.islogOut == false) finish()
    }

    //登录请求
    fun loginWithAccessToken(token: String) {
        // The token is sent as the only entry, under the key "accessToken".
        val map: MutableMap<String, String> = HashMap()
        map["accessToken"] = token
        ApiService.instance.login(
            object : ErrorCallback<String>() {
                override fun onSuccess(s: String?) {
                    // After a successful login it asks MainService for the user with the
                    // "ACTION_GET_USER" action, then posts WxLoginEvent for subscribers.
                    startService(
                        Intent(this@LoginByPhoneActivity, MainService::class.java).setAction(
                            "ACTION_GET_USER"
                        )
                    )

                    AutoSizeUtils.mm2px(this@LoginByPhoneActivity, 2F)
                    AutoSizeCompat.autoConvertDensityOfGlobal(this@LoginByPhoneActivity.resources)
                    this@LoginByPhoneActivity.showToast(R.string.login_success)
                    EventBus.getDefault().post(WxLoginEvent())
                }

                // A failed login only goes to the base handler; the user gets no toast and the
                // page stays open.
                override fun onError(e: ApiException) {
                    super.onError(e)
                }
            },
            map
        )
    }

    override fun onDestroy() {
        // Cancelling here stops ticks from updating the dialog after the activity is gone.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    companion object Starter2 {
        fun start(context: Context, phoneNum: String? = null, isBind: Boolean = false) {
            val intent = Intent(context, LoginByPhoneActivity::class.java)
            // An empty or null number is left out, so onCreate skips the auto-send and masking.
            // isBind is always written.
            if (!TextUtils.isEmpty(phoneNum))
                intent.putExtra("phoneNum", phoneNum)
            intent.putExtra("isBind", isBind)
            context.startActivity(intent)
        }
    }
}
