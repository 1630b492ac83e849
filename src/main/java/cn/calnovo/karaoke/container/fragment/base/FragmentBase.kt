/*
 * Base class for view-bound fragments: it inflates a ViewBinding in onCreateView and drops it in
 * onDestroyView, and it sets up EventBus, page tracking, initView and initData in
 * onActivityCreated, then undoes them in onDestroy. Each time the page becomes visible or hidden,
 * it starts or ends MobclickAgent page statistics and pushes this page's preferences (media,
 * header, back, control bar) to the host ActivityBase. Host access goes through getHostActivity,
 * which falls back to AppManager's current activity when the fragment is detached. Navigation
 * posts an EventFragment in portrait and calls the host's startPageWithBundle otherwise.
 */
package cn.calnovo.karaoke.container.fragment.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.app.AppManager
import cn.calnovo.karaoke.container.consts.ConstPage
import cn.calnovo.karaoke.container.model.event.EventFragment
import cn.calnovo.karaoke.container.model.event.EventNetwork
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.view.progress.ProgressView
import cn.calnovo.track.TrackType

import com.alibaba.fastjson.JSONObject
import com.calnovo.sdk.util.StringUtil
import com.calnovo.ui.dialog.base.BaseDialogFragment
import com.umeng.analytics.MobclickAgent

import io.reactivex.disposables.CompositeDisposable

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.utils.AutoSizeUtils

import org.greenrobot.eventbus.EventBus

/**
 *
 * @Description:     Fragment基类
 */
abstract class FragmentBase<T : ViewBinding> : FragmentRxLifecycle() {
    /**
     * Non-null only from onCreateView to onDestroyView; getBinding throws outside that window.
     */
    private var _binding: T? = null
    /**
     * Created in onCreate and null before it; onDestroy calls clear() on it.
     */
    protected var disposables: CompositeDisposable? = null
        private set
    /**
     * Set from trackPageOpen's timestamp; trackPageClose subtracts it to get the open duration in
     * milliseconds.
     */
    private var pageStartTime: Long = 0
    /**
     * Built once by reportPageInfo and reused afterwards, so later changes to the arguments are
     * not reflected.
     */
    protected var pageParams: JSONObject? = null
        private set

    /**
     * Called from onCreateView; the returned binding's root becomes the fragment's view.
     */
    protected abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T

    /**
     * Runs in onActivityCreated after page-open tracking and before initData, with the binding
     * already available.
     */
    protected abstract fun initView()

    /**
     * Any orientation other than landscape, including undefined, counts as portrait.
     */
    open fun isPortrait(): Boolean {
        return resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    }

    /** isPortrait() read as a property. */
    val isPortrait: Boolean
        /**
         * The JVM name keeps this getter from clashing with the isPortrait() function, which has
         * the same signature.
         */
        @JvmName("portrait") get() = isPortrait()

    /**
     * Sent to the host in onVisible as its header state: 0 when portrait, 3 otherwise.
     */
    open fun getOrientationFlag(): Int = if (isPortrait()) 0 else 3

    /**
     * Read in onVisible and passed to the host's setBackVisible.
     */
    open fun isBackEnabled(): Boolean {
        return true
    }

    open fun supportsFunction(functionCode: Int): Boolean {
        return false
    }

    /** Back on this page; true when the page took it (CubeBaseFragment's interceptBackPress). */
    open fun onBackPressed(): Boolean = false

    /**
     * Routes CubeBaseFragment's back interception through onBackPressed, so subclasses override
     * only that method.
     */
    override fun interceptBackPress() = onBackPressed()

    /** The page is shown again or hidden, as a page of a tab's stack or on its own. */
    open fun onPageResume() {}

    /**
     * Called from onInvisible after the base class has handled it.
     */
    open fun onPagePause() {}

    /** New arguments for a page that is already open. */
    open fun onArgumentsChanged(bundle: Bundle) {}

    /**
     * Throws before onCreateView and after onDestroyView.
     */
    protected fun getBinding(): T {
        return _binding ?: throw Exception("don't use null variable of ViewBinding")
    }

    /** The binding under the names the pages read it by. */
    @get:JvmName("bindingValue")
    protected val binding: T get() = getBinding()
    protected val mViewBinding: T get() = getBinding()
    /**
     * 是否需要注册EventBus，默认不需要
     */
    open fun needsEventBus(): Boolean {
        // When true, onActivityCreated registers this fragment; onDestroy unregisters it either
        // way if it is registered.
        return false
    }

    open fun onNetworkChanged(event: EventNetwork?) {}

    override fun onAttach(activity: Activity) {
        AutoSizeUtils.mm2px(activity, 1f)
        // The density is recalculated before super.onAttach, so attaching runs with the updated
        // AutoSize settings.
        updateAutoSize()
        super.onAttach(activity)
    }

    open fun getHostActivity(): ActivityBase<*>? {
        // Returns null when both sources are null; a non-null host that is not an ActivityBase
        // makes the cast throw.
        return (if (activity == null) AppManager.instance.currentActivity() else activity) as ActivityBase<*>?
    }

    /**
     * The JVM name avoids a clash with getHostActivity().
     */
    @get:JvmName("hostActivityValue")
    val hostActivity: ActivityBase<*>? get() = getHostActivity()

    /** The host activity as the context that lists and sizes are made with. */
    fun getHostContext(): Context? = getHostActivity()

    /**
     * Does nothing when there is no host.
     */
    fun exitActivity() {
        getHostActivity()?.goBack()
    }

    /**
     * Returns null by default, so showProgress and hideProgress do nothing unless a subclass
     * overrides this.
     */
    protected open fun getProgressView(): ProgressView? = null

    fun showProgress() {
        showProgressWithNotice(null)
    }

    fun showProgressWithNotice(notice: String?) {
        getProgressView()?.setNotice(notice)?.show()
    }

    fun hideProgress() {
        getProgressView()?.hide()
    }

    fun showDialog() {
        // No notice, cancelable, and no destroy listener.
        showDialogWithListener(null, true, null)
    }

    fun showDialogWithListener(notice: String?, isNeedCancel: Boolean, destroyListener: BaseDialogFragment.DestroyListener?) {
        getHostActivity()?.showWaitingDialogWithOptions(notice, isNeedCancel, destroyListener)
    }

    open fun reportPageInfo() {
        // Pages without a code in ConstPage report nothing.
        val pageCode = ConstPage.findCode(this.javaClass)
        if (StringUtil.isEmpty(pageCode)) {
            return
        }
        // Copies the TITLE, MESSAGE_NS, MESSAGE_TYPE and MESSAGE_ID arguments, when present, into
        // the keys title, ns, type and id next to code.
        if (pageParams == null) {
            val params = JSONObject()
            params["code"] = pageCode
            val args = arguments
            if (args != null) {
                if (args.containsKey("TITLE")) {
                    params["title"] = args.getString("TITLE")
                }
                if (args.containsKey("MESSAGE_NS")) {
                    params["ns"] = args.getString("MESSAGE_NS")
                }
                if (args.containsKey("MESSAGE_TYPE")) {
                    params["type"] = args.getString("MESSAGE_TYPE")
                }
                if (args.containsKey("MESSAGE_ID")) {
                    params["id"] = args.getString("MESSAGE_ID")
                }
            }
            pageParams = params
        }
        // The tracker's channel is reset on every call, so each report sets the channel to this
        // page's parameters.
        TrackerUtil.getLazyInstance()
            .setChannel(pageParams?.toJSONString())
    }

    open fun openActivity(clazz: Class<*>) {
        getHostActivity()?.startPage(clazz)
    }

    open fun openActivityWithBundle(clazz: Class<*>, all: Bundle?) {
        // Portrait pages are pushed through startFragmentVertical; otherwise the host opens the
        // page itself.
        if (isPortrait()) {
            startFragmentVertical(clazz, all)
        } else {
            getHostActivity()?.startPageWithBundle(clazz, all)
        }
    }

    fun startFragmentVertical(clazz: Class<*>, bundle: Bundle? = null) {
        // Instantiates clazz only to test whether it is an Activity, so clazz needs a public
        // no-argument constructor.
        if (clazz.newInstance() is Activity) {
            val intent = Intent(getHostActivity(), clazz)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            startActivity(intent)
        } else {
            getHostActivity()?.let {
                // Non-activity pages are posted over EventBus with the host's current tab
                // position; nothing is posted without a host.
                EventBus.getDefault().post(EventFragment(clazz, it.getTabPosition(), bundle))
            }
        }
    }

    /**
     * 激活状态
     */
    open fun onShown() {
        // The default shows the host's control bar; overrides can keep it hidden.
        setHostNavBarVisible(true)
        showHostNavBar()
    }

    /**
     * 页面不可见时结束友盟页面统计
     */
    override fun onInvisible() {
        super.onInvisible()
        onPagePause()
        // Skipped when isPageTrackingEnabled returns false, matching the onPageStart call in
        // onVisible.
        if (isPageTrackingEnabled()) {
            MobclickAgent.onPageEnd(javaClass.simpleName)
        }
    }

    protected open fun isPageTrackingEnabled(): Boolean {
        return true
    }

    /**
     * 页面可见时开始友盟页面统计，并同步宿主的显示状态
     */
    override fun onVisible() {
        // A pager marks its page visible before adding it; the page's resume reports it again.
        if (!isAdded) {
            visible = false
            return
        }
        // After statistics and onShown, the host receives media visibility, header state 0 or 3,
        // and back visibility; onPageResume runs last, so it sees the host already updated.
        super.onVisible()
        if (isPageTrackingEnabled()) {
            MobclickAgent.onPageStart(javaClass.simpleName)
        }
        onShown()
        getHostActivity()?.setMediaVisible(isHostVisibleOnResume())
        getHostActivity()?.updateHeaderState(getOrientationFlag())
        getHostActivity()?.setBackVisible(isBackEnabled())
        onPageResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onDestroy clears this container, which disposes its contents without disposing the
        // container itself.
        disposables = CompositeDisposable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = inflateBinding(inflater, container)
        return getBinding().root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (needsEventBus()) {
            // The check avoids registering twice, which EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
        // trackPageOpen also calls reportPageInfo, so pageParams exists before initView.
        pageStartTime = trackPageOpen()
        initView()
        initData(savedInstanceState)
    }

    /** Runs once the view and the activity are ready, after initView. */
    open fun initData(savedInstanceState: Bundle?) {}

    override fun onDestroy() {
        //解注册定义类事件总线
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        disposables?.clear()
        // Measures from pageStartTime, which is still 0 if onActivityCreated never ran.
        trackPageClose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super, so getBinding throws from here on.
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A page shown again through show/hide reports its cached pageParams as the channel.
        if (!hidden) {
            reportPageInfo()
        }
    }

    open fun hideHostTitle() {
        // Header state 0 here and 1 in showHostTitle; onVisible sends 0 or 3 through
        // getOrientationFlag.
        getHostActivity()?.updateHeaderState(0)
    }

    open fun showHostTitle() {
        getHostActivity()?.updateHeaderState(1)
    }

    open fun hideHostNavBar() {
        getHostActivity()?.setControlBarVisible(false)
    }

    open fun showHostNavBar() {
        getHostActivity()?.setControlBarVisible(true)
    }

    open fun hideHostStatusBar() {
        getHostActivity()?.setStatusBarVisible(false)
    }

    open fun setHostNavBarVisible(visible: Boolean) {
        getHostActivity()?.setControlBarVisible(visible)
    }

    /**
     * Passed to the host's setMediaVisible each time the page becomes visible.
     */
    open fun isHostVisibleOnResume(): Boolean = true

    open fun setHostStatusBarVisible(visible: Boolean) {
        getHostActivity()?.setStatusBarVisible(visible)
    }

    open fun setHostBounds(width: Int, height: Int, topMargin: Int, leftMargin: Int) {
        // Forwarded in the same order: width, height, top margin, left margin.
        getHostActivity()?.updateVideoLayout(width, height, topMargin, leftMargin)
    }

    fun resetHostState() {
        getHostActivity()?.dismissProgressDialog()
    }

    protected open fun trackPageOpen(): Long {
        reportPageInfo()
        val pageCode = ConstPage.findCode(this.javaClass)
        // The heartbeat is sent only for pages with a code, but the start time is returned either
        // way.
        if (StringUtil.isNotEmpty(pageCode)) {
            TrackerUtil.getLazyInstance().reportHeartbeat(TrackType.page_open1, pageCode)
        }
        return System.currentTimeMillis()
    }

    protected open fun trackPageClose() {
        if (StringUtil.isEmpty(ConstPage.findCode(this.javaClass))) {
            return
        }
        TrackerUtil.getLazyInstance()
            .reportHeartbeat(TrackType.page_close, ConstPage.findCode(this.javaClass), "" + (System.currentTimeMillis() - pageStartTime))
    }

    protected open fun updateAutoSize() {
        if (activity != null) {
            // Chooses width-based scaling when the width scale is at most the height scale plus
            // 0.10. For a 1080x1920 screen and a 360x640 design, 3.0 <= 3.1 gives true; for
            // 1920x1080, 5.33 <= 1.79 gives false.
            val isV = AutoSizeConfig.getInstance().screenWidth.toFloat() / AutoSizeConfig.getInstance().designWidthInDp <= AutoSizeConfig.getInstance().screenHeight
                .toFloat() / AutoSizeConfig.getInstance().designHeightInDp + 0.10f
            // The global density is reconverted only when the scaling basis actually changes.
            if (AutoSizeConfig.getInstance().isBaseOnWidth != isV) {
                AutoSizeConfig.getInstance().isBaseOnWidth = isV
                AutoSize.autoConvertDensityOfGlobal(activity)
            }

            // Runs after the check above, so that check used the previous screenWidth; a
            // non-positive width leaves the configuration as it was.
            val screenWidth: Int = AppUtil.getInstanceLazy().getScreenWidth(requireContext());

            if (screenWidth > 0) {
                AutoSizeConfig.getInstance().screenWidth = screenWidth;
                AutoSizeCompat.autoConvertDensityOfGlobal(this.resources)
            }
        }
    }

    /**
     * 判断所有的permission
     *
     * @param permissions 等待判断的permissions
     * @return 是否都已授权, true表示所有权限都已允许授权
     */
    private fun hasPermissions(vararg permissions: String): Boolean {
        // An empty list returns true.
        for (perm in permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * 请求权限
     *
     * @param requestCode 用于分发的标识
     * @param permissions 待申请的权限
     */
    fun requestPermissionsIfNeeded(requestCode: Int, vararg permissions: String) {
        // When everything is already granted, the callback runs at once with no system request;
        // otherwise the outcome arrives in onRequestPermissionsResult.
        if (hasPermissions(*permissions)) {
            //拥有权限，执行操作
            onPermissionGranted(requestCode)
        } else {
            //没有权限，申请权限
            requestPermissions(permissions, requestCode)
        }
    }

    /**
     * 获取权限成功后，回调
     * 子类按需重写，不强制其实现
     */
    open fun onPermissionGranted(requestCode: Int) {}

    /**
     * 获取权限失败后回调
     * 按需重写，不强制子类实现
     */
    open fun onPermissionDenied(requestCode: Int) {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as from an interrupted request, counts as denied; a single denial
        // denies the whole request.
        var result = grantResults.isNotEmpty()
        for (i in grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                result = false
                break
            }
        }
        if (result) {
            onPermissionGranted(requestCode)
        } else {
            onPermissionDenied(requestCode)
        }
    }

    // 显示taost
    fun showToast(resId: Int) {
        // requireContext throws if the fragment is not attached; the same holds for
        // showToastMessage.
        ToastUtil.getLazyInstance().showResource(requireContext(), resId)
    }

    fun showToastMessage(msg: String) {
        ToastUtil.getLazyInstance().showNotice(requireContext(), msg)
    }
}
