/*
 * Shows a web page inside the fragment, taken from the fragment arguments: either a direct URL or
 * a resource parameter that the API turns into a URL, with a bundled 404 page as the fallback.
 * initView builds and configures the WebView and copies the arguments into url and param,
 * loadContent chooses what to load, and the WebViewClient shows progress while a page loads. The
 * page script reaches this fragment through the JSCampaign bridge, which is given this fragment as
 * its CampaignCallback. Claiming membership starts MainService, and the result comes back through
 * the EventUserInfo event subscriber.
 */
package cn.calnovo.karaoke.container.fragment.web

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebSettings

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.campaign.CampaignCallback
import cn.calnovo.karaoke.container.campaign.CampaignJsBridge
import cn.calnovo.karaoke.container.databinding.FragmentWebBinding
import cn.calnovo.karaoke.container.epg.TargetAction
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.view.progress.ProgressView

import com.alibaba.fastjson.JSON
import com.calnovo.epg.model.target.TargetGoodsOpen
import com.calnovo.epg.model.target.TargetPageOpen
import com.calnovo.epg.model.target.TargetUrlOpen
import com.calnovo.epg.model.target.TargetWebOpen
import com.zhouyou.http.exception.ApiException

import cn.calnovo.track.TrackType

import com.pelmezo.android.stb.util.log.Logger

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebFragment(
) : FragmentBase<FragmentWebBinding>(), CampaignCallback, View.OnKeyListener {

    /**
     * Assigned only in initWebView, so any access before initView runs throws.
     */
    private lateinit var webView: WebView
    /**
     * When param is non-empty it wins over this field, which is overwritten by the URL the API
     * resolves.
     */
    private var url: String? = null
    private var showWhite: Boolean = false
    private var param: String? = null

    /**
     * Re-reads both keys from the new bundle and reloads. The background colour keeps the
     * showWhite value read in initWebView.
     */
    override fun onArgumentsChanged(bundle: Bundle) {
        super.onArgumentsChanged(bundle)
        arguments = bundle
        // A missing key yields an empty string, which loadContent treats the same as no value.
        url = bundle.getString("BROWSER_URL", "")
        param = bundle.getString("BROWSER_PARAM", "")
        loadContent()
    }

    /**
     * loadContent uses url and param, which initView fills from the arguments.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        loadContent()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWebBinding =
        FragmentWebBinding.inflate(inflater, container, false)


    override fun getOrientationFlag(): Int = 5

    override fun needsEventBus(): Boolean = true



    override fun isHostVisibleOnResume(): Boolean {
        return true
    }

    /**
     * Asks the API to resolve path into a page URL. A non-empty result is stored in url and
     * loaded; an empty result or an error loads the 404 page instead. The progress shown in
     * onStart is hidden by onPageFinished once a page finishes loading.
     */
    private fun loadRemoteUrl(path: String?) {
        disposables?.add(
            ApiService.instance.getHtmlResource(path, object : ErrorCallback<String>() {
                override fun onSuccess(result: String?) {
                    if (!TextUtils.isEmpty(result)) {
                        url = result
                        // The isEmpty check just above guarantees that result is not null here.
                        webView.loadUrl(result!!)
                        webView.visibility = View.VISIBLE
                    } else {
                        loadErrorPage()
                    }
                }

                override fun onStart() {
                    super.onStart()
                    showProgress()
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    loadErrorPage()
                }
            })
        )
    }

    /**
     * 初始化WebView
     */
    private fun initWebView(
    ) {
        // Read only here, so later argument changes do not recolour the view.
        showWhite = arguments?.getBoolean("showWhite", false) ?: false
        webView = binding.webView
        val webSettings = webView.settings
        webSettings.apply {
            javaScriptEnabled = true
            builtInZoomControls = true
            // Network images stay blocked until onPageFinished lifts the block, so the page text
            // loads first.
            blockNetworkImage = true
            useWideViewPort = true
            loadWithOverviewMode = true
            pluginState = WebSettings.PluginState.ON
            defaultTextEncodingName = "UTF-8"
            loadsImagesAutomatically = true
        }
        webView.setOnKeyListener(this)
        // Both clients are property initializers, so they already exist when this runs during
        // initView.
        webView.webViewClient = webViewClient
        webView.webChromeClient = chromeClient
        webView.setBackgroundColor(if (showWhite) Color.WHITE else Color.TRANSPARENT)
        webView.addJavascriptInterface(CampaignJsBridge(this), "JSCampaign")
    }


    private val webViewClient: WebViewClient = object : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            showProgress()
        }

        // Lifts the image block, reveals the view and hides progress. Any exception from those
        // calls is logged, and progress is hidden anyway.
        override fun onPageFinished(webView: WebView?, url: String?) {
            super.onPageFinished(webView, url)
            try {
                // The qualifier is needed because the webView parameter shadows the fragment's
                // field.
                this@WebFragment.webView.settings.blockNetworkImage = false
                this@WebFragment.webView.visibility = View.VISIBLE
            } catch (e: Exception) {
                Logger.d(e.toString())
            }
            hideProgress()
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // 证书错误时按默认处理取消加载
            super.onReceivedSslError(view, handler, error)
        }
    }
    private val chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            return super.onJsConfirm(view, url, message, result)
        }

        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            return super.onJsConfirm(view, url, message, result)
        }

        override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
            return super.onJsPrompt(view, url, message, message, result)
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        // Reports a heartbeat with the current page URL for each title received; a null or empty
        // title is sent as an empty string.
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.web_open, view?.url,  if (TextUtils.isEmpty(title))"" else title)
        }
    }

    /**
     * Served from the app's assets, so it loads even without a network connection.
     */
    private fun loadErrorPage() {
        val html = "file:///android_asset/html/404.html"
        webView.loadUrl(html)
    }

    private fun loadContent() {
        if (arguments==null){
            loadErrorPage()
            return
        }
        if (!TextUtils.isEmpty(param)) {
            loadRemoteUrl(param)
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url!!)
        } else {
            loadErrorPage()
        }
    }


    /**
     * WebView.destroy is meant to be called after the view has been removed from the view system,
     * so it is detached first. Loading is stopped and state is cleared before destroy.
     */
    private fun destroyWebView() {
        val parent = webView.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(webView)
        }
        webView.apply {
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            clearView()
            removeAllViews()
            destroy()
        }
    }

    /**
     * getFreeVip passes the tag that eventUserInfo compares with mActionFrom. If hostActivity is
     * null, no service is started.
     */
    private fun startUserInfoService(extra: String?) {
        val userInfoIntent = Intent(hostActivity, MainService::class.java).apply {
            action = "ACTION_GET_USER"
            putExtra("extra", extra)
        }
        hostActivity?.startService(userInfoIntent)
    }


    /**
     * MAIN_ORDERED delivers the event on the main thread and queues it even when it is posted from
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventUserInfo(eventUserInfo: EventUserInfo) {
        // Runs for every event, including ones whose tag does not match.
        resetHostState()
        if ("USER_GET_COMPLETED_ACTIVE" == eventUserInfo.mActionFrom) {
            if (19 == eventUserInfo.mEventType) {
                showToast(R.string.usr_active_successful)
                hideHostStatusBar()
            }
        }
    }


    /**
     * Called before any view is created, so the fix is in place before initView builds the
     * WebView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtil.getInstanceLazy().fixWebViewProvider(hostActivity)
    }

    /**
     * The WebView is configured before the arguments are read; loading itself is left to initData.
     */
    override fun initView() {
        initWebView()
        if (arguments!=null){
            url = arguments?.getString("BROWSER_URL", "")
            param = arguments?.getString("BROWSER_PARAM", "")
        }
    }

    override fun onDestroy() {
        destroyWebView()
        super.onDestroy()
    }

    /**
     * The back key is consumed on both down and up while history exists, but navigation happens
     * only on up, so one press goes back one page. With no history it returns false and the key is
     * left to others.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            if (event?.action == KeyEvent.ACTION_UP) binding.webView.goBack()
            return true
        }
        return false
    }

    override fun isBackEnabled(): Boolean = false

    /**
     * 领取免费会员，成功后刷新用户信息
     */
    override fun getFreeVip(type: String?) {
        // On success, resetHostState runs only when eventUserInfo arrives; on error it runs
        // straight away.
        showDialog()
        disposables?.add(
            ApiService.instance.activateUser(object : ErrorCallback<String>() {
                override fun onSuccess(result: String?) {
                    startUserInfoService("USER_GET_COMPLETED_ACTIVE")
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    resetHostState()
                    // Each of the four listed codes picks its own tip string, and any other code
                    // falls back to the generic failure tip.
                    val tipResId = when (e.code) {
                        3010 -> R.string.usr_active_day_limit
                        3011 -> R.string.usr_active_month_limit
                        3012 -> R.string.usr_active_repeat
                        3013 -> R.string.usr_active_state_checking
                        else -> R.string.usr_active_failed
                    }
                    showToast(tipResId)
                }
            }))
    }

    /**
     * Supplies the progress view from the layout binding to the base class.
     */
    override fun getProgressView(): ProgressView {
        return binding.progressView
    }


    /**
     * Keeps the WebView's pause state in step with the fragment's lifecycle.
     */
    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    /**
     * Both player calls go straight to the shared PlayerManager instance.
     */
    override fun restorePlay() {
        PlayerManager.instance.resume()
    }

    override fun releasePlay() {
        PlayerManager.instance.release()
    }

    /**
     * Posting to the root view runs the clipboard write and the toast on the main thread, whatever
     * thread calls this.
     */
    override fun copyText(copyText: String?) {
        binding.root.post {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", copyText)
            clipboard.setPrimaryClip(clip)
            showToast(R.string.copy_successful)
        }
    }

    /**
     * Example: "123" becomes "tel:123", which opens the dialer with the number filled in but does
     * not place the call. Any failure to start the activity is printed, not thrown.
     */
    override fun dialPhone(phone: String?) {
        if (TextUtils.isEmpty(phone)) {
            return
        }
        try {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Only hides the host status bar; the WebView is left as it is.
     */
    override fun close() {
        hideHostStatusBar()
    }

    /**
     * A null extra means eventUserInfo only resets the host state and shows no toast.
     */
    override fun updateUser() {
        startUserInfoService(null)
    }

    /**
     * menuId selects the target type, and menu is parsed as JSON into that type. For example,
     * "webOpen" opens a web fragment from a TargetWebOpen. Unknown ids do nothing, and parse or
     * open failures are logged.
     */
    override fun openPage(menuId:String?,menu:String?,navigateId: String?) {
        try {
            when (menuId) {
                "urlOpen" -> TargetAction.instance.openUrl(this, JSON.parseObject(menu,TargetUrlOpen::class.java), navigateId)
                "pageOpen" -> TargetAction.instance.openPageFromFragment(this, JSON.parseObject(menu, TargetPageOpen::class.java), navigateId)
                "webOpen" -> TargetAction.instance.openWebFragment(this, JSON.parseObject(menu,TargetWebOpen::class.java), navigateId)
                "goodsOpen" -> TargetAction.instance.openGoodsDetailFromFragment(this, JSON.parseObject(menu,TargetGoodsOpen::class.java), navigateId)
            }
        } catch (e: Exception) {
            Logger.d(e.toString())
        }

    }

    override fun setHostNavBarVisible(navBarVisible: Boolean) {
        hostActivity?.setControlBarVisible(false)
    }
}
