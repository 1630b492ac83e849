/*
 * Shows a full-screen dialog that hosts a WebView for a campaign page and lets the page's
 * JavaScript drive the app. onCreateView inflates the binding first, then initDialog configures
 * the WebView, its clients and a CampaignJsBridge. Each CampaignCallback method that bridge
 * receives is forwarded to the private listener. The listener relays it to the caller's
 * CampaignListener and may also start MainService, call ApiService or close the dialog. Page
 * loading toggles a progress bar, a load error or a page close request dismisses the dialog, and
 * the back key walks the WebView history before the dialog gets it.
 */
package cn.calnovo.karaoke.container.dialog

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.campaign.CampaignCallback
import cn.calnovo.karaoke.container.campaign.CampaignJsBridge
import cn.calnovo.karaoke.container.databinding.DialogCampaignBinding
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.track.TrackType

import com.calnovo.sdk.util.StringUtil
import com.calnovo.ui.dialog.base.BaseDialogFragment
import com.calnovo.ui.dialog.config.DialogConfig
import com.zhouyou.http.exception.ApiException

class DialogCampaign : BaseDialogFragment(), View.OnKeyListener, CampaignCallback {
    private lateinit var viewBinding: DialogCampaignBinding
    /**
     * Caller-supplied receiver, null until setCampaignListener runs; when null every relay below
     * does nothing, but the service start, API call and close still happen.
     */
    private var campaignListener: CampaignListener? = null
    /**
     * Single routing point for page events: each method first relays to campaignListener, then
     * adds this dialog's own work.
     */
    private val listener = object : CampaignListener {
        override fun onRefresh() {
            campaignListener?.onRefresh()
            // Starts MainService with ACTION_GET_USER and an empty extra; the submit path sends
            // the same action with USER_GET_COMPLETED_ACTIVE instead.
            startUserService("")
        }

        override fun onLoadFailed() {
            campaignListener?.onLoadFailed()
        }

        override fun onSubmit(type: String?) {
            campaignListener?.onSubmit(type)
            // The caller is told of the submit before the request finishes, so it hears of it even
            // if the request fails; only a successful response restarts MainService with the
            // completion extra.
            ApiService.getInstance2().getAchieveActivity(type,object :ErrorCallback<String>(){
                override fun onSuccess(t: String?) {
                    startUserService("USER_GET_COMPLETED_ACTIVE")
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    e.code
                }
            })
        }

        override fun onActionClick(type: String?, targetUrl: String?, extraStr: String?) {
            campaignListener?.onActionClick(type, targetUrl, extraStr)
            // Closing comes after the relay, so the caller handles the click before the dialog is
            // dismissed.
            close()
        }

        override fun onDismiss() {
            campaignListener?.onDismiss()
        }
    }

    override fun releaseResources() {
    }

    /**
     * No layout resource; the view comes from DialogCampaignBinding in onCreateView instead.
     */
    override fun getLayoutResId() = 0

    override fun getStyleResId() =R.style.statusAndNavBar

    override fun getOptions(): DialogConfig = DialogConfig(1)

    /**
     * Runs setupWebView, which reads viewBinding, so it relies on onCreateView having already
     * inflated the binding.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun initDialog()= setupWebView()


    private fun setupWebView() {
        // Stretches the dialog window to full screen; onStart applies the same size again once the
        // window is shown.
        if (dialog!!.window != null) {
            val layoutParams = dialog!!.window!!.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            dialog!!.window!!.attributes = layoutParams
        }
        viewBinding.webView.settings.apply {
            javaScriptEnabled = true
            builtInZoomControls = true
            useWideViewPort = true
            loadWithOverviewMode = true
            pluginState = WebSettings.PluginState.ON
            defaultTextEncodingName = "UTF-8"
            loadsImagesAutomatically = true
        }
        viewBinding.webView.setOnKeyListener(this)
        viewBinding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoadingView()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoadingView()
            }

            // Used on API 23 and later, where any failed request the WebView reports here
            // dismisses the dialog, not only a failure of the main page.
            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                hideLoadingView()
                dismiss()
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // On API 23 and later the request-based overload above handles errors, and its
                // super call may route here, so this older overload returns early to avoid a
                // second dismiss.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return
                hideLoadingView()
                dismiss()
            }
        }
        viewBinding.webView.webChromeClient = object : WebChromeClient() {
            // Fires when the page script closes its window, and that closes the whole dialog.
            override fun onCloseWindow(window: WebView?) {
                super.onCloseWindow(window)
                dismiss()
            }

            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean = super.onJsConfirm(view, url, message, result)


            override fun onJsConfirm(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                return super.onJsConfirm(view, url, message, result)
            }

            override fun onJsPrompt(
                view: WebView,
                url: String,
                message: String,
                defaultValue: String,
                result: JsPromptResult
            ): Boolean = super.onJsPrompt(view, url, message, message, result)

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // A second path to hiding the progress bar besides onPageFinished; setting GONE
                // again has no further effect.
                if (newProgress == 100) hideLoadingView()
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Reports a web_open heartbeat each time a title arrives; a null or empty title is
                // sent as an empty string, and the URL is null if the view is.
                TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.web_open,view?.url,if (StringUtil.isEmpty(title))"" else title)
            }
        }
        //透明背景
        viewBinding.webView.setBackgroundColor(Color.parseColor("#00000000"))
        // Exposes CampaignJsBridge to page scripts as JSCampaign; it holds this dialog as its
        // CampaignCallback, so the overrides below are where page calls arrive.
        viewBinding.webView.addJavascriptInterface(CampaignJsBridge(this), "JSCampaign")
    }


    private fun showLoadingView() {
        viewBinding.progressBar.visibility = View.VISIBLE
    }

    private fun hideLoadingView() {
        viewBinding.progressBar.visibility = View.GONE
    }

    /**
     * context is null once the fragment is detached, and then no service is started.
     */
    private fun startUserService(extra: String) {
        val intent = Intent(context, MainService::class.java).apply {
            action = "ACTION_GET_USER"
            putExtra("extra", extra)
        }
        context?.startService(intent)
    }

    /**
     * The callbacks map onto the listener under other names: updateUser to onRefresh, restorePlay
     * to onDismiss, releasePlay to onLoadFailed, getFreeVip to onSubmit, openPage to onActionClick
     * with targetJson as targetUrl and pageName as extraStr.
     */
    override fun updateUser() {
        listener.onRefresh()
    }

    override fun restorePlay() {
        listener.onDismiss()
    }

    override fun releasePlay() {
        listener.onLoadFailed()
    }

    override fun getFreeVip(type: String?) {
        listener.onSubmit(type)
    }

    override fun openPage(type: String?, targetJson: String?, pageName: String?) {
        listener.onActionClick(type, targetJson, pageName)
    }

    override fun copyText(text: String?) {
        // requireContext throws IllegalStateException if the dialog is no longer attached, so a
        // copy request arriving after detach fails here.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(requireContext(), R.string.copied, Toast.LENGTH_SHORT).show()
    }

    override fun dialPhone(number: String?) {
        // Null or empty numbers are ignored; a failure to start the dialer, such as no app
        // handling ACTION_DIAL, is caught and only logged.
        if (TextUtils.isEmpty(number)) return
        try {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
            intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // With history, back is consumed on both key down and key up, but navigation
                // happens only on ACTION_UP, so one press goes back one page; without history, or
                // for any other key, false leaves the event to the dialog.
                if (viewBinding.webView.canGoBack()) {
                    if (event.action == KeyEvent.ACTION_UP) viewBinding.webView.goBack()
                    return true
                }
            }
            else -> return false
        }
        return false
    }

    fun loadUrl(url: String?): DialogCampaign {
        // Null or empty URLs are ignored; viewBinding must already be inflated or the lateinit
        // access throws, so call this after the view exists.
        if (url.isNullOrEmpty()) return this
        viewBinding.webView.loadUrl(url)
        return this
    }

    /**
     * Returns this so it chains with loadUrl.
     */
    fun setCampaignListener(listener: CampaignListener?): DialogCampaign {
        this.campaignListener = listener
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Called before inflation, so it runs before the layout's WebView is constructed.
        AppUtil.getInstanceLazy().fixWebViewProvider(context)
        viewBinding = DialogCampaignBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()
        // Repeats the full-screen size here so it holds after the dialog window is shown.
        dialog?.let {
            if (it.window != null) {
                val width = ViewGroup.LayoutParams.MATCH_PARENT
                val height = ViewGroup.LayoutParams.MATCH_PARENT
                it.window?.setLayout(width, height)
            }
        }
    }

    /**
     * Also reached from onActionClick; dismissing here does not call listener.onDismiss, which
     * only restorePlay triggers.
     */
    override fun close() {
        this.dismiss()
    }

    /**
     * Implemented by the caller to receive the page events relayed through listener.
     */
    interface CampaignListener {
        fun onRefresh()
        fun onLoadFailed()
        fun onSubmit(type: String?)
        fun onActionClick(type: String?, targetUrl: String?, extraStr: String?)
        fun onDismiss()
    }

}
