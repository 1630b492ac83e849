/*
 * Runs a one-tap phone-number login through RichAuth, falling back to LoginActivity when that is
 * unavailable. onCreate configures RichAuth and pre-logs in. Only on success does it build the
 * authorization page and call RichAuth login. The carrier token then goes through exchangeToken to
 * get an accessToken, and loginWithAccessToken completes the session, starts MainService and posts
 * WxLoginEvent. The checkbox state in agreedToTerms is written by the RichAuth callback and read
 * by the custom login button. Every back path also closes the RichAuth page.
 */
package cn.calnovo.karaoke.container.fragment

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.databinding.ActivityLoginBinding
import cn.calnovo.karaoke.container.model.bean.LoginEvent
import cn.calnovo.karaoke.container.model.bean.VCodeLoginRsp
import cn.calnovo.karaoke.container.model.bean.WxLoginEvent
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.util.showToast

import com.rich.oauth.R
import com.rich.oauth.callback.PreLoginCallback
import com.rich.oauth.callback.TokenCallback
import com.rich.oauth.core.RichAuth
import com.rich.oauth.core.UIConfigBuild
import com.rich.oauth.util.AuthConstants
import com.rich.oauth.util.RichLogUtil
import com.zhouyou.http.exception.ApiException

import com.pelmezo.android.stb.util.log.Logger

import java.util.HashMap

import kotlin.Unit

import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.utils.AutoSizeUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LoginAuthActivity : BaseVerticalActivity<ActivityLoginBinding>() {
    private var pendingToken: String = ""
    /**
     * Starts false to match setProtocolSelected(false). It changes only through setCheckboxChecked
     * and is read by onLoginButtonClicked.
     */
    private var agreedToTerms: Boolean = false  // 授权页协议勾选状态

    fun getLayoutResId(): Int {
        return 0
    }

    override fun createViewBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    fun isSwipeBackEnabled(): Boolean = true
    override fun isImmersive(): Boolean = true

    /**
     * Turning this on lets eventLogOut receive LoginEvent posts.
     */
    override fun isEventBusEnabled() = true

    /**
     * Debug mode and the timeout are set before preLogin so they apply to it. The loading
     * indicator shown here is dismissed in both pre-login callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RichAuth.getInstance().setDebugMode(true)
        RichAuth.getInstance().setOverTime(4000)
        showLoading()
        RichAuth.getInstance().preLogin(this, object : PreLoginCallback {
            override fun onPreLoginFailure(errorMsg: String) {
                Logger.d("test-------预登录失败:$errorMsg")
                dismissProgressDialog()
                // Pre-login failure replaces this screen with the ordinary login screen, so the
                // auth page is never built.
                startPage(LoginActivity::class.java)
                finish()
            }

            override fun onPreLoginSuccess() {
                Logger.d("test-------预登录成功")
                dismissProgressDialog()
                startAuthPage(this@LoginAuthActivity)
            }
        })
    }

    companion object {
        /**
         * Attached by function reference to the return icon of the custom auth layout. It closes
         * only the RichAuth page, not this activity.
         */
        private fun onNavBackClicked(view: View) {
            RichLogUtil.e("退出页面")
            RichAuth.getInstance().closeOauthPage()

        }

        private fun onLoginButtonClicked(activity: LoginAuthActivity, view: View) {
            // Blocks the custom login button until the agreement box has been ticked, showing the
            // same tip text the SDK uses.
            if (!activity.agreedToTerms) {
                val string = activity.getString(R.string.login_check_tips)
                activity.showToast(string)
                return
            }
            RequestMiniChannelImpl().showLoginDialog(activity)
        }

        private fun onOtherWayClicked(activity: LoginAuthActivity, view: View) {
            // The page switch is posted to the UI thread before LoginActivity is opened.
            activity.runOnUiThread {
                openLoginPage(activity)
            }
        }

        private fun openLoginPage(activity: LoginAuthActivity): Unit {
            val bundle = Bundle()
            // LoginActivity receives invokeMore=true in its bundle.
            bundle.putBoolean("invokeMore", true)
            activity.startPageWithBundle(LoginActivity::class.java, bundle)
            // This goes through the override below, so it finishes this activity and also closes
            // the RichAuth page.
            activity.onBackPressed()
        }

        /**
         * Called only from onPreLoginSuccess, so the auth page is configured after pre-login has
         * succeeded.
         */
        fun startAuthPage(activity: LoginAuthActivity) {
            activity.configureAuthPage()
        }

        fun setCheckboxChecked(activity: LoginAuthActivity, isChecked: Boolean) {
            activity.agreedToTerms = isChecked
        }
    }

    /**
     * Builds the UI config around the custom layout from createAuthLayout, then starts RichAuth
     * login. The TokenCallback drives everything that follows.
     */
    private fun configureAuthPage() {
        // The \$\$ escapes keep Kotlin from reading the dollar signs as templates, so the SDK
        // receives literal $$ markers around the carrier clause. Both protocol links append the
        // channel name from getChannelName.
        val rates = UIConfigBuild.Builder().setAuthContentView(createAuthLayout(this@LoginAuthActivity, R.layout.oauth_root_view2)).setStatusBar(Color.TRANSPARENT, false).setFitsSystemWindows(false).setNumberColor(resources.getColor(R.color.white)).setNumberSize(25, true).setNumberOffsetX(0).setNumFieldOffsetY_B(313).setLoginBtnBg(R.drawable.bg_login_button).setLoginBtnText("本机号码一键登录").setLoginBtnTextSize(17).setLoginBtnTextBold(true).setLoginBtnWidth(432).setLoginBtnHight(48).setLoginBtnTextColor(resources.getColor(R.color.white)).setLogBtnOffsetY_B(250).setLogBtnMarginLeft(28).setLogBtnMarginRight(28).setProtocolSelected(false).setUnCheckWay(AuthConstants.AUTHUNCHECKWAY_SECONDAUTHDIALOG).setCheckTipText("请勾选同意服务条款").setProtocol(getString(R.string.user_agreement), "https://portal-resource-global.j-make.cn/download/html/user/account.html?channel=${getChannelName()}").setSecondProtocol(getString(R.string.privacy_policy), "https://portal-resource-global.j-make.cn/download/html/user/privacy.html?channel=${getChannelName()}").setPrivacyContentText("阅读并同意\$\$运营商条款\$\$${getString(R.string.user_agreement)}${getString(R.string.privacy_policy)}").setPrivacyBookSymbol(true).setPrivacyColor(resources.getColor(R.color.privacy_clause), resources.getColor(R.color.privacy_text)) // 用户协议颜色
            .setPrivacyOffsetY(30).setPrivacyOffsetY_B(35).setPrivacyMarginLeft(20).setPrivacyMarginRight(30).setPrivacyTextSize(12).setClauseBaseColor(resources.getColor(R.color.privacy_text)).setClauseColor(resources.getColor(R.color.privacy_clause)).setIsGravityCenter(false).setCheckBoxLocation(0).setCheckBoxImageWidth(12).setCheckBoxImageheight(12).setPrivacyNavBgColor(Color.BLUE).setPrivacyNavTextColor(Color.BLUE).setPrivacyNavTextSize(16).setPrivacyNavReturnBackClauseLayoutResID(R.layout.oauth_privacy_title).setAutoClosAuthPage(true)//true为自动关闭授权页，false为手动关闭授权页
            .setAppLanguageType(0).build()

        RichAuth.getInstance().login(this@LoginAuthActivity, object : TokenCallback {
            override fun onTokenSuccessResult(token: String, carrier: String) {
                // This dialog is shown as not cancelable. It is closed by either exchangeToken
                // callback.
                showWaitingDialogWithOptions(resources.getString(R.string.payprocess), false, null)
                RichLogUtil.e("token:***")
                Logger.d("test--onTokenSuccessResult:carrier=$carrier  token=***")
                // Posts the backend exchange onto the main thread, together with the token and the
                // carrier reported by RichAuth.
                runOnUiThread {
                    exchangeToken(token, carrier, this@LoginAuthActivity)
                }
            }

            // A token failure only shows a toast, so the auth page stays where it is.
            override fun onTokenFailureResult(error: String) {
                RichLogUtil.e("onTokenFailureResult$error")
                Logger.d("token获取失败:$error")
                Toast.makeText(this@LoginAuthActivity, "获取失败:$error", Toast.LENGTH_SHORT).show()
            }

            override fun onAuthLoginListener(context: Context) {
                this@LoginAuthActivity.showToast(R.string.login_check_tips)
            }

            override fun onPressBackListener(context: Context) {
                onBackPressed()
            }

            override fun onCheckboxChecked(context: Context, jsonObject: JSONObject) {
                RichLogUtil.e("设置授权页勾选框和登录按钮的监听事件")
            }

            override fun onCheckboxCheckedChange(isChecked: Boolean) {
                RichLogUtil.e("授权页勾选框实时监听事件")
                // Keeps agreedToTerms in sync with the SDK checkbox on every change.
                setCheckboxChecked(this@LoginAuthActivity, isChecked)
            }

            override fun onLoginClickStart(context: Context, jsonObj: JSONObject) {
                RichLogUtil.e("onLoginClickStart")
            }

            override fun onLoginClickComplete(context: Context, jsonObj: JSONObject) {
                RichLogUtil.e("onLoginClickComplete")
                Logger.d("test--onLoginClickComplete:$jsonObj")
            }
        }, rates)
    }

    /**
     * Sends the carrier token and the carrier to the backend. A non-empty accessToken leads to
     * loginWithAccessToken. A null response or an empty token only closes the dialog. Errors close
     * the dialog and then use ErrorCallback's default handling.
     */
    private fun exchangeToken(token: String, carrier: String, activity: LoginAuthActivity) {
        ApiService.getInstance2().loginByRapidAuth(token, carrier, object : ErrorCallback<VCodeLoginRsp>() {
            override fun onSuccess(rsp: VCodeLoginRsp?) {
                activity.dismissProgressDialog()
                if (rsp != null && !TextUtils.isEmpty(rsp.accessToken)) {
                    val accessToken = rsp.accessToken
                    // The isEmpty check above guarantees the value is non-null here.
                    activity.loginWithAccessToken(accessToken!!)
                }

            }

            override fun onError(e: ApiException) {
                activity.dismissProgressDialog()
                Logger.d("authLogin onError=$e", 0)
                super.onError(e)
            }
        })

    }

    /**
     * Reads the UMENG_CHANNEL meta-data entry. If the app has no meta-data bundle, the exception
     * is caught and "" is returned. If the bundle lacks the key, getString returns null.
     */
    private fun getChannelName(): String? {
        var metaData: String? = ""
        try {
            val appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            metaData = appInfo.metaData.getString("UMENG_CHANNEL")
        } catch (e: Exception) {
        }
        return metaData
    }

    /**
     * Sends the accessToken as the login parameter. On success it starts MainService with
     * ACTION_GET_USER, reapplies density, shows a toast and posts WxLoginEvent. Errors go to the
     * default handler.
     */
    fun loginWithAccessToken(accessToken: String) {
        val params = HashMap<String, String>()
        params["accessToken"] = accessToken
        ApiService.getInstance2().login(object : ErrorCallback<String>() {
            override fun onSuccess(t: String?) {
                val intent = Intent(this@LoginAuthActivity, MainService::class.java)
                intent.action = "ACTION_GET_USER"
                startService(intent)
                AutoSizeUtils.mm2px(this@LoginAuthActivity, 2f)
                // Reapplies AutoSize's global density conversion to this activity's resources.
                AutoSizeCompat.autoConvertDensityOfGlobal(resources)
                this@LoginAuthActivity.showToast(R.string.login_succeed)
                EventBus.getDefault().post(WxLoginEvent())
            }

            override fun onError(e: ApiException) {
                super.onError(e)
            }
        }, params)
    }

    /**
     * 创建授权页的布局
     */
    private fun createAuthLayout(context: Context, layoutResId: Int): View {
        // The container only supplies layout params for inflation. Because attachToRoot is false,
        // the inflated view is returned, not the container.
        val containerLayout: RelativeLayout = RelativeLayout(context)
        containerLayout.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        val inflate = layoutInflater.inflate(layoutResId, containerLayout, false)
        // The cast requires the layout's root to be a RelativeLayout, or it throws
        // ClassCastException.
        val inflatedLayout = inflate as RelativeLayout

        // 返回按钮
        val navReturnImageView = inflatedLayout.findViewById<ImageView>(R.id.cmcc_ouath_navi_return)
        navReturnImageView.setOnClickListener(::onNavBackClicked)
        // 登录检测状态
        val loginAuthStateText = inflatedLayout.findViewById<TextView>(R.id.cmcc_ouath_state_text)
        //登录按钮
        val loginButton: View = inflatedLayout.findViewById(R.id.text_view3_3)
        // An anonymous function has no receiver of its own, so this refers to the activity.
        loginButton.setOnClickListener(fun(view: View) {
            onLoginButtonClicked(this, view)
        })

        val otherWayButton = inflatedLayout.findViewById<View>(R.id.cmcc_ouath_other_way)
        otherWayButton.setOnClickListener(fun(view: View) {
            onOtherWayClicked(this, view)
        })
        // Codes "1", "2" and "3" each set that carrier's provider line. Any other value leaves the
        // text from the layout.
        when (RichAuth.getInstance().getOperatorType(this)) { // 设置运营商厂商
            "1" -> {
                loginAuthStateText.text = "手机认证服务由中国移动提供"
            }

            "2" -> {
                loginAuthStateText.text = "手机认证服务由中国联通提供"
            }

            "3" -> {
                loginAuthStateText.text = "手机认证服务由中国电信提供"
            }
        }
        return inflatedLayout

    }

    /**
     * Runs on the main thread in posting order. Only islogOut == false closes the screen, so true
     * or null does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLogOut(it: LoginEvent) {
        if (it.islogOut == false) {
            onBackPressed()
        }
    }

    /**
     * super runs first and then the RichAuth page is closed. The navigation, other-way and event
     * paths all end here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        RichAuth.getInstance().closeOauthPage()
    }
}
