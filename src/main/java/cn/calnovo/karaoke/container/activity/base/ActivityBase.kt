/*
 * Base activity that screens extend. It inflates the subclass's view binding, tracks pause and
 * stop state, reports page analytics and wraps the shared PlayerManager. It also owns the app's
 * common dialogs and routes fragment opens. onCreate builds the binding through createViewBinding
 * right after super, registers the activity with AppManager and, if the subclass opts in, with
 * EventBus; onDestroy undoes both. Each dialog kind is held in its own field, and showing one
 * first dismisses or checks the previous instance, so at most one of each kind is normally
 * tracked. openFragment reports an open_page heartbeat and redirects requests for the pay page
 * based on boot config and login state.
 */
package cn.calnovo.karaoke.container.activity.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.app.AppManager
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.consts.ConstPage
import cn.calnovo.karaoke.container.dialog.DialogProgressWaitTing
import cn.calnovo.karaoke.container.dialog.ExitAppDialog
import cn.calnovo.karaoke.container.dialog.WechatBindQrDialog
import cn.calnovo.karaoke.container.dialog.LoginQrDialog
import cn.calnovo.karaoke.container.dialog.PayQrDialog
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentGetFreeVip
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMinePay
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMinePayMini
import cn.calnovo.karaoke.container.player.advise.PlayModel
import cn.calnovo.karaoke.container.player.advise.RestorePlay
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.push.UMengPushUtil
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.BootConfigUtil
import cn.calnovo.karaoke.container.util.LanguageUtils
import cn.calnovo.karaoke.container.util.PlayerDaemonService
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.track.TrackType

import com.calnovo.sdk.util.StringUtil
import com.calnovo.ui.dialog.UniversalDialog
import com.calnovo.ui.dialog.base.BaseDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent

import com.pelmezo.android.stb.util.log.Logger

import org.greenrobot.eventbus.EventBus

/**
 * 业务 Activity 基类，统一处理弹窗、权限、埋点与页面跳转。
 */
abstract class ActivityBase<T : ViewBinding> : ActivityRxLifecycle() {

    /** 当前 Activity 的视图绑定对象。 */
    protected lateinit var viewBinding: T

    /** The binding under the name the screens read it by. */
    protected val mViewBinding: T get() = viewBinding

    /** 当前是否处于停止状态。 */
    var isStopped = false
        /**
         * Only this class writes it: onStop sets it to true and onResume clears it; other classes
         * can only read it.
         */
        private set

    /** 当前是否处于暂停状态。 */
    private var isPaused = false

    /** 无网络提示弹窗。 */
    private var noNetworkDialog: UniversalDialog? = null

    /** 全局等待弹窗。 */
    private var progressDialog: DialogProgressWaitTing? = null

    /** 绑定二维码弹窗。 */
    private var tipDialog: UniversalDialog? = null

    /** 付费二维码弹窗。 */
    private var confirmDialog: UniversalDialog? = null

    /** 登录二维码弹窗。 */
    private var loginDialog: UniversalDialog? = null

    /** 录音权限请求码。 */
    private val REQUEST_CODE_AUDIO = 2

    /** 当前模式值。 */
    var mode: Int = 1

    /** 子类负责创建具体的 viewBinding。 */
    protected abstract fun createViewBinding(): T

    /**
     * 交由当前 Fragment 处理功能键，已处理时返回 true。
     */
    open fun handleFunctionKey(functionCode: Int): Boolean {
        val currentFragment = mCurrentFragment
        // The key counts as handled only when the current fragment is a FragmentBase that reports
        // support for the code; any other fragment, or no fragment at all, gives false so the
        // caller keeps handling the key.
        return if (currentFragment is FragmentBase<*> && currentFragment.supportsFunction(functionCode)) {
            true
        } else {
            false
        }
    }

    /** 子类可重写以调整布局尺寸与边距。 */
    open fun updateVideoLayout(width: Int, height: Int, topMargin: Int, leftMargin: Int) {}

    /** The video window's sizes and the header's states (0 to 5) as pages ask for them. */
    open fun showVideoSmall() {}

    open fun showVideoHalfScreen() {}

    open fun showVideoFullScreen() {}

    /**
     * The base implementation ignores the state; nothing here checks it against the 0 to 5 range.
     */
    open fun updateHeaderState(state: Int) {}

    open fun setMediaVisible(visible: Boolean) {}

    /** The portrait bottom tab that pages open into (0 home, 1 play, 2 mine). */
    private var tabPosition = 0

    fun getTabPosition() = tabPosition

    /**
     * The value is stored as given, with no check against the 0 to 2 tabs.
     */
    fun setTabPosition(position: Int) {
        tabPosition = position
    }

    /** Shows the page as the only one on the stack. */
    fun showFragment(page: Class<*>, data: Any?) = pushFragmentToRoot(page, data)

    /** 判断所有权限是否都已授予。 */
    private fun hasPermissions(vararg permissions: String): Boolean {
        // The loop returns false at the first permission that is not granted; an empty vararg
        // skips the loop and returns true.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * 根据 [requestCode] 请求权限，如果已获得权限则直接回调 [onPermissionsGranted]。
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun requestPermissionsIfNeeded(requestCode: Int, vararg permissions: String) {
        // When everything is already granted, the callback runs synchronously. It is the same
        // onPermissionsGranted that onRequestPermissionsResult calls after the system dialog, so
        // subclasses handle both paths in one place.
        if (hasPermissions(*permissions)) {
            onPermissionsGranted(requestCode)
        } else {
            requestPermissions(permissions, requestCode)
        }
    }

    /** 请求录音权限，未授权时返回 false。 */
    protected open fun requestRecordAudioPermission(): Boolean {
        // Below API 23 the permission is granted at install, so this returns true. Otherwise it
        // returns false after starting the request, and the answer arrives later through
        // onRequestPermissionsResult as onPermissionsGranted(2) or onPermissionsDenied(2).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_CODE_AUDIO)
            return false
        }
        return true
    }

    /** 启动普通播放能力。 */
    open fun startPlay(model: PlayModel) {
        // Goes through PlayerManager.instance directly, while the methods below go through the
        // lazily cached playerManager, which holds the value instance had on first use.
        PlayerManager.instance.play(model)
    }

    /** 暂停普通播放能力。 */
    open fun pausePlayer() {
        PlayerManager.instance.start()
    }

    /** 恢复普通播放能力。 */
    open fun resumePlayer() {
        PlayerManager.instance.pause()
    }

    /** 停止普通播放能力。 */
    open fun stopPlayer() {
        playerManager.stop()
    }

    /** 判断普通播放是否正在播放。 */
    open fun isPlaying(): Boolean = playerManager.isPlaying

    /** 播放切换到下一首。 */
    open fun skipToNext() {
        playerManager.playNext()
    }

    /** 获取恢复播放参数。 */
    open fun getRestorePlay(): RestorePlay? = playerManager.getRestorePlay()

    /** 更新恢复播放参数。 */
    open fun setRestorePlay(playParams: RestorePlay?) {
        playerManager.restore(playParams)
    }

    /** 释放普通播放能力。 */
    open fun releasePlayer() {
        playerManager.release()
    }

    /** 播放能力是否已激活。 */
    open fun isPlayerActive(): Boolean = playerManager.isStarted

    /** 播放单例实例。 */
    private val playerManager by lazy { PlayerManager.instance }
    /** 激活子类页面的埋点上报。 */
    protected open fun isPageTrackingEnabled() = false

    /** 是否允许当前页面参与 `EventBus`。 */
    open fun isEventBusEnabled() = false

    /** 首次加载完成回调。 */
    open fun onFirstLoad() {}

    /** 数据刷新回调。 */
    open fun onDataRefresh() {}

    /** 通用刷新回调。 */
    open fun onRefresh() {}

    /** 全局遮罩层可见性变化回调。 */
    open fun setVideoOnTop(visible: Boolean) {}

    /** 底部提示条可见性变化回调。 */
    open fun setControlBarVisible(isShow: Boolean) {}

    /** 工具栏可见性变化回调。 */
    open fun setBackVisible(isShow: Boolean) {}

    /** 状态栏可见性变化回调。 */
    fun setStatusBarVisible(visible: Boolean) {
        // ImmersionBar changes the status bar on this activity's window only.
        if (visible) ImmersionBar.showStatusBar(window) else ImmersionBar.hideStatusBar(window)
    }

    /** 网络状态变化回调。 */
    open fun onNetworkStatusChanged(status: Int) {}

    /** 权限全部授予后的回调。 */
    open fun onPermissionsGranted(requestCode: Int) {}

    /** 权限被拒绝后的回调。 */
    open fun onPermissionsDenied(requestCode: Int) {}

    /** 打开 Wi‑Fi 设置页，失败时打开系统设置页。 */
    protected fun openWifiSettings() {
        // Some devices have no handler for the Wi-Fi settings action. In that case startActivity
        // throws and the general settings screen opens instead. A failure of that second start is
        // not caught here.
        try {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        } catch (e: Exception) {
            e.printStackTrace()
            startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    /** 按当前语言设置包装基础 Context。 */
    override fun attachBaseContext(newBase: Context?) {
        // attachBaseContext runs before onCreate, so wrapping the context here makes every
        // resource lookup use the saved language from the start.
        super.attachBaseContext(LanguageUtils.instance.attachLanguage(newBase, LanguageUtils.instance.getCurrentLanguage()))
    }

    fun goBack() {
        // Pops the top page through the parent class and passes no result data.
        popPage(null)
    }

    /**
     * 初始化 Activity 基础状态并接入事件总线。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display on for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Paired with removeActivity in onDestroy, so AppManager lists only activities that have
        // not been destroyed.
        AppManager.instance.addActivity(this)
        // The binding exists only from this point on; a subclass that reads viewBinding earlier in
        // onCreate gets an uninitialized lateinit exception.
        viewBinding = createViewBinding()
        setContentView(viewBinding.root)
        // EventBus throws if a subscriber is registered twice, which the isRegistered check
        // prevents. A subclass that enables this must declare @Subscribe methods, or register
        // throws.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /** 销毁时从窗口管理与总线中解绑。 */
    override fun onDestroy() {
        super.onDestroy()
        AppManager.instance.removeActivity(this)
        // Unregisters whenever the activity is registered, not only when isEventBusEnabled is
        // true, so a registration made elsewhere is also released.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /** 前台生命周期结束时交给统计 SDK 收尾。 */
    override fun onPause() {
        super.onPause()
        isPaused = true
        // onPageEnd is sent only for tracked pages and pairs with onPageStart in onResume.
        // Session-level onPause is always sent.
        if (isPageTrackingEnabled()) {
            MobclickAgent.onPageEnd(javaClass.simpleName)
        }
        MobclickAgent.onPause(this)
    }

    /** 权限弹窗回调，区分授予和拒绝状态。 */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, as Android delivers for an interrupted request, counts as denied.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onPermissionsGranted(requestCode)
        } else {
            onPermissionsDenied(requestCode)
        }
    }

    /** 恢复前台时上报页面统计并通知推送组件。 */
    override fun onResume() {
        super.onResume()
        // Both flags clear together, because a resumed activity is neither paused nor stopped.
        isPaused = false
        isStopped = false
        if (isPageTrackingEnabled()) {
            MobclickAgent.onPageStart(javaClass.simpleName)
        }
        MobclickAgent.onResume(this)
        // The push helper is told on every resume, not just the first one.
        UMengPushUtil.instance.onActivityResumed(this)
    }

    /** 标记页面处于停止态。 */
    override fun onStop() {
        super.onStop()
        isStopped = true
    }

    /** 显示等待弹窗。 */
    fun showLoading() {
        // Shows the waiting dialog with no message, not cancelable and with no destroy listener.
        showWaitingDialogWithOptions(null, false, null)
    }

    /** 关闭等待弹窗。 */
    fun dismissProgressDialog() {
        // dismissAllowingStateLoss avoids an exception when state has already been saved. The
        // field still holds the dialog afterwards, and the call does nothing if no dialog was ever
        // created.
        progressDialog?.dismissAllowingStateLoss()
    }

    /** 展示绑定二维码弹窗。 */
    open fun showWechatBindDialog() {
        // With no network, only a toast is shown and any existing bind dialog is left as it is.
        if (!AppNetUtil.instance.isAvailable()) {
            ToastUtil.instance.showResource(this, R.string.toast_net_none)
            return
        }
        // The previous bind dialog is closed before its replacement is built, even if it is still
        // visible.
        tipDialog?.dismissAllowingStateLoss()
        tipDialog = UniversalDialog.Builder(supportFragmentManager)
            .setWidth(WindowManager.LayoutParams.WRAP_CONTENT)
            .setNoPadding()
            .setDimAmount(0.5f)
            .setBackgroundColor(Color.TRANSPARENT)
            .setContenter(WechatBindQrDialog())
            .build()
            .also { it.showDialog() }
    }

    /** 展示付费二维码弹窗。 */
    open fun showPayDialog() {
        if (!AppNetUtil.instance.isAvailable()) {
            ToastUtil.instance.showResource(this, R.string.toast_net_none)
            return
        }
        // The login dialog takes priority: the pay dialog is not shown while login is visible.
        if (loginDialog?.isDialogVisible == true) {
            return
        }
        // A new pay dialog is built only when none exists or the old one is hidden, so repeated
        // calls while it is visible do nothing. Orientation is read once here and passed into
        // PayQrDialog.
        if (confirmDialog == null || confirmDialog!!.isDialogVisible == false) {
            confirmDialog?.dismissAllowingStateLoss()
            val portrait = isPortrait()
            confirmDialog = UniversalDialog.Builder(supportFragmentManager)
                .setWidth(WindowManager.LayoutParams.WRAP_CONTENT)
                .setNoPadding()
                .setBackgroundColor(Color.TRANSPARENT)
                .setAnimStyle(3)
                .setContenter(PayQrDialog(portrait))
                .build()
                .also { it.showDialog() }
        }
    }

    /** 显示登录二维码弹窗。 */
    open fun showLoginDialog(cancelable: Boolean) {
        // When the mini channel is available, login goes through it and skips both the network
        // check and the QR dialog; each call constructs a fresh RequestMiniChannelImpl.
        if (RequestMiniChannelImpl().isAvailable()) {
            RequestMiniChannelImpl().requireLogin(this)
            return
        }
        if (!AppNetUtil.instance.isAvailable()) {
            ToastUtil.instance.showResource(this, R.string.toast_net_none)
            return
        }
        if (loginDialog == null || loginDialog!!.isDialogVisible == false) {
            // Showing login closes any pay dialog, which matches the check at the top of
            // showPayDialog.
            confirmDialog?.dismissAllowingStateLoss()
            loginDialog?.dismissAllowingStateLoss()
            // cancelable drives both setDismissible and BackKeyListener. With false, the back key
            // does not close the dialog and instead opens the exit prompt, unless this app is the
            // home app.
            loginDialog = UniversalDialog.Builder(supportFragmentManager)
                .setWidth(WindowManager.LayoutParams.WRAP_CONTENT)
                .setNoPadding()
                .setDismissible(cancelable)
                .setDimAmount(0.5f)
                .setBackgroundColor(Color.TRANSPARENT)
                .setAnimStyle(3)
                .setContenter(LoginQrDialog())
                .setCallback(BackKeyListener(cancelable, this))
                .build()
                .also { dialog -> dialog.showDialog() }
        }
    }

    /**
     * 无网络提示弹窗；有按钮时可跳转到设置。
     */
    open fun showNoNetworkDialog() {
        // The old dialog is dismissed only if it is visible; the field is replaced by the new
        // dialog either way.
        noNetworkDialog?.let {
            if (it.isVisible) {
                noNetworkDialog?.dismiss()
            }
        }
        // When a fragment is current, the dialog is hosted in that fragment's child manager,
        // otherwise in the activity's manager; the waiting dialog uses the same rule.
        val manager = mCurrentFragment?.childFragmentManager ?: supportFragmentManager
        noNetworkDialog = UniversalDialog.Builder(manager, "nonetwork")
            .setTitleRes(R.string.label_notice)
            .setContentRes(R.string.toast_net_none)
            .setAnimStyle(5)
            .addButton(UniversalDialog.Button().setTextRes(R.string.button_cancel))
            .addButton(UniversalDialog.Button().setTextRes(R.string.button_setting)
                .setRequestFocus(true)
                .setListener(object : UniversalDialog.OnButtonClickListener {
                    override fun onClick(dialog: UniversalDialog, view: View) {
                        // Only the settings button has a listener, and it opens Wi-Fi settings
                        // with the general settings screen as a fallback.
                        openWifiSettings()
                    }
                }))
            .build()
            .also { dialog -> dialog.showDialog() }
    }

    /**
     * 创建并显示带回调的等待弹窗。
     */
    fun showWaitingDialogWithOptions(
        content: String?,
        cancelable: Boolean,
        listener: BaseDialogFragment.DestroyListener?
    ) {
        // Any earlier waiting dialog is dismissed first, so a second call replaces the first
        // dialog rather than stacking on it.
        dismissProgressDialog()
        progressDialog = DialogProgressWaitTing()
        mCurrentFragment?.let {
            progressDialog?.setFragmentManager(it.childFragmentManager)
        } ?: progressDialog?.setFragmentManager(supportFragmentManager)
        progressDialog?.setNotice(content)
        progressDialog?.setCancelListener(listener)
        progressDialog?.setCancelable(cancelable)
        progressDialog?.showIfNotAdded()
    }

    /**
     * 弹出退出推荐弹窗或退出确认提示。
     */
    protected open fun showExitDialog() {
        val topicRecommend = BootConfigUtil.instance.bootConfig.exitRecommend
        // Only an exit recommendation with type 1, 2 or 3 uses ExitAppDialog. For example, null, 0
        // or 4 all fall back to this plain confirm dialog.
        if (topicRecommend == null || topicRecommend.type <= 0 || topicRecommend.type > 3) {
            UniversalDialog.Builder(supportFragmentManager)
                .setTitleRes(R.string.label_notice)
                .setContentRes(R.string.toast_intelligent_exit)
                .setAnimStyle(3)
                .addButton(UniversalDialog.Button().setTextRes(R.string.button_cancel))
                .addButton(UniversalDialog.Button().setTextRes(R.string.button_sure)
                    .setListener(object : UniversalDialog.OnButtonClickListener {
                        override fun onClick(dialog: UniversalDialog, view: View) {
                            // Before the app exits, PlayerDaemonService is started with a custom
                            // action string, and exitApp runs right after.
                            val intent = Intent(this@ActivityBase, PlayerDaemonService::class.java).setAction("cn.calnovo.karaoke.container.destory")
                            startService(intent)
                            AppUtil.instance.exitApp(this@ActivityBase)
                        }
                    }))
                .build()
                .also { it.showDialog() }
        } else {
            // The exit dialog receives this activity so it can act on it.
            ExitAppDialog().apply { setBaseActivity(this@ActivityBase) }.show(supportFragmentManager, "exit_app_dialog")
        }
    }

    /**
     * 代理 Fragment 跳转并统一补齐埋点信息。
     */
    override fun openFragment(page: Class<*>?, extras: Any?) {
        val code = ConstPage.findCode(page)
        // Opening MAIN when more than one entry is on the back stack unwinds to the main page
        // instead of pushing a new one. With 0 or 1 entries, the request falls through to the
        // normal open below.
        if (ConstPage.MAIN.code == code && supportFragmentManager.backStackEntryCount > 1) {
            backToMainPage(null)
            return
        }
        // The three message fields stay empty unless extras is a Bundle with those keys; they only
        // feed the heartbeat reports.
        var msgNs = ""
        var msgType = ""
        var msgId = ""
        if (extras is Bundle) {
            if (extras.containsKey("MESSAGE_NS")) {
                msgNs = extras.getString("MESSAGE_NS", "")
            }
            if (extras.containsKey("MESSAGE_TYPE")) {
                msgType = extras.getString("MESSAGE_TYPE", "")
            }
            if (extras.containsKey("MESSAGE_ID")) {
                msgId = extras.getString("MESSAGE_ID", "")
            }
            extras.getBoolean("IS_VIP_ITEM", false)
        }
        // The pay page is never opened as itself. An active free-VIP config (status 1) leads to
        // FragmentGetFreeVip, a logged-out user gets the login dialog unless forceEnter is set,
        // and everyone else gets FragmentMinePayMini.
        if (page == FragmentMinePay::class.java) {
            val vipConfig = BootConfigUtil.instance.bootConfig.freeVip
            if (vipConfig != null && vipConfig.status == 1) {
                val code = ConstPage.findCode(FragmentGetFreeVip::class.java)
                TrackerUtil.instance.reportHeartbeat(TrackType.open_page, code, msgNs, msgType, msgId)
                // startPageWithBundle instantiates the class to test its type and then calls
                // openFragment again with a null bundle. That call reaches the final branch below
                // with empty message fields, and the original extras are not passed on.
                startPageWithBundle(FragmentGetFreeVip::class.java, null)
            } else if (!UserInfoUtil.instance.isLoggedIn) {
                // forceEnter lets a logged-out user reach the mini pay page with the original
                // extras; without it, nothing opens and only the login dialog shows.
                if (extras is Bundle && extras.containsKey("forceEnter") && extras.getBoolean("forceEnter")) {
                    val code = ConstPage.findCode(FragmentMinePayMini::class.java)
                    TrackerUtil.instance.reportHeartbeat(TrackType.open_page, code, msgNs, msgType, msgId)
                    super.openFragment(FragmentMinePayMini::class.java, extras)
                } else {
                    showLoginDialog(true)
                }
            } else {
                val code = ConstPage.findCode(FragmentMinePayMini::class.java)
                // In this branch and the final one, the heartbeat is reported only when a page
                // code is found; the two branches above report it unconditionally.
                if (StringUtil.isNotEmpty(code)) {
                    TrackerUtil.instance.reportHeartbeat(TrackType.open_page, code, msgNs, msgType, msgId)
                }
                super.openFragment(FragmentMinePayMini::class.java, extras)
            }
        } else {
            val code = ConstPage.findCode(page)
            if (StringUtil.isNotEmpty(code)) {
                TrackerUtil.instance.reportHeartbeat(TrackType.open_page, code, msgNs, msgType, msgId)
            }
            // The parent class performs the actual fragment transaction.
            super.openFragment(page, extras)
        }
    }

    /**
     * 按类型启动 Activity 或切换 Fragment。
     */
    fun startPage(clazz: Class<*>) {
        try {
            // newInstance needs a public no-argument constructor and builds an instance only to
            // test its type. Any failure is logged at debug level, and nothing opens.
            if (clazz.newInstance() is Activity) {
                startActivity(Intent(this, clazz))
            } else {
                openFragment(clazz, null)
            }
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
    }

    /**
     * 按类型启动 Activity 或切换 Fragment，并携带参数。
     */
    fun startPageWithBundle(clazz: Class<*>, bundle: Bundle?) {
        try {
            if (clazz.newInstance() is Activity) {
                startActivity(Intent(this, clazz).apply { putExtras(bundle!!) })
            } else {
                openFragment(clazz, bundle)
            }
        } catch (e: Exception) {
            Logger.d(e.toString())
        }

    }

    /**
     * 弹窗返回键处理：可取消时关闭弹窗，否则在非桌面应用时弹出退出提示。
     */
    class BackKeyListener(
        /** 是否允许通过返回键关闭弹窗。 */
        private val canCancel: Boolean,
        /** 当前处理返回键事件的 Activity。 */
        private val activityBase: ActivityBase<*>
    ) : UniversalDialog.DialogCallback {

        /** 在弹窗创建后接管返回键逻辑。 */
        override fun onCreated(dialog: UniversalDialog) {
            // The listener is attached to the underlying Dialog and reacts only to key-down events
            // for back or escape.
            dialog.dialog?.setOnKeyListener { _, _, event ->
                if (event != null && event.action == KeyEvent.ACTION_DOWN
                    && (event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_ESCAPE)
                ) {
                    if (canCancel) {
                        dialog.dismissAllowingStateLoss()
                    } else {
                        // On a non-cancelable dialog, the back key does nothing when this app is
                        // the home app; otherwise it opens the exit prompt.
                        if (!AppUtil.instance.isHomeApp(activityBase)) {
                            activityBase.showExitDialog()
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the dialog's own key handling
                // still runs after this listener.
                false
            }
        }

        /**
         * Nothing happens on dismissal, whatever the succeed flag is.
         */
        override fun onDismissed(succeed: Boolean) {}
    }
}
