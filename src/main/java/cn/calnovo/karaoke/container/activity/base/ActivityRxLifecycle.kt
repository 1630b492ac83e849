/*
 * Base activity that turns each lifecycle callback into an event on a BehaviorSubject, so Rx
 * streams can be tied to this screen through bindLifecycle. Before super.onCreate it reads the
 * stored orientation preference and calls setScreenOrientation. That locks the orientation, sets
 * the AutoSize design size and sets up ImmersionBar. persistOrientation stores the opposite
 * orientation and restarts the app, so the next onCreate picks it up. Subclasses tune the status
 * bar only by overriding the three boolean hooks that refreshImmersionBar reads.
 */
package cn.calnovo.karaoke.container.activity.base

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import androidx.annotation.CallSuper
import androidx.annotation.CheckResult
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.util.AppUtil
import com.gyf.immersionbar.ImmersionBar
import com.calnovo.activity.CubeFragmentActivity
import com.rich.oauth.R
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid
import io.reactivex.subjects.BehaviorSubject
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

abstract class ActivityRxLifecycle : CubeFragmentActivity() {
    /**
     * A BehaviorSubject replays its latest event to new subscribers, so a transformer created
     * after RESUME still knows the current state when it decides where to stop.
     */
    private val lifecycleSubject: BehaviorSubject<ActivityEvent> = BehaviorSubject.create()
    private var immersionBar: ImmersionBar? = null
    /**
     * One-shot guard, cleared by the first setScreenOrientation call. Orientation setup therefore
     * runs at most once per activity instance.
     */
    private var isScreenDirectorFirst = true

    /** The layout the activity is drawn from; the screens here draw theirs from a view binding. */
    protected open val layoutId: Int
        get() = 0

    /**
     * 设置屏幕方向
     * @param isPortrait true 竖屏 ，false 横屏
     */
    fun setScreenOrientation(isPortrait: Boolean) {
        // Every call after the first returns here, even one asking for the other orientation. On a
        // live instance the orientation can only change through persistOrientation and the restart
        // that follows it.
        if (!isScreenDirectorFirst) {
            return
        }
        if (isPortrait) {
            isScreenDirectorFirst = false
            PreferenceUtil.instance.putValue("SCREEN_DIRECTOR", "PORTRAIT")
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // Portrait uses a 1080x1920 design size and landscape swaps it to 1920x1080, so
            // AutoSize scales layouts against the design that matches the locked orientation.
            AutoSizeConfig.getInstance().designWidthInDp = 1080
            AutoSizeConfig.getInstance().designHeightInDp = 1920
            // The argument is isLandscape, so portrait passes false, which shows the status bar;
            // the landscape branch passes true and hides it.
            initImmersionBar(false)
        } else {
            isScreenDirectorFirst = false
            PreferenceUtil.instance.putValue("SCREEN_DIRECTOR", "LANDSCAPE")
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            AutoSizeConfig.getInstance().designWidthInDp = 1920
            AutoSizeConfig.getInstance().designHeightInDp = 1080
            initImmersionBar(true)
        }
    }

    /**
     * 处理适配问题
     */
    override fun getResources(): Resources {
        // Density conversion is applied only on the main thread; calls from other threads get the
        // resources unconverted.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            //AutoSize 配置兼容 desigh_with_in_dp 模式
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        }
        return super.getResources()
    }


    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // When nothing is stored yet, the default "PORTRAIT" is used, so a first launch comes up
        // in portrait.
        val isPortrait =
            PreferenceUtil.instance.getValueByKey("SCREEN_DIRECTOR", "PORTRAIT").equals("PORTRAIT")
        if (isScreenDirectorFirst) {
            // This runs before super.onCreate and before CREATE is emitted, so
            // requestedOrientation and the AutoSize design size are already set when the subclass
            // continues after its super call.
            setScreenOrientation(isPortrait)
        }
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(ActivityEvent.CREATE)
    }

    @CallSuper
    override fun onDestroy() {
        // Teardown events (PAUSE, STOP, DESTROY) are emitted before the super call, and START,
        // RESUME and CREATE after it. Bound streams therefore end before the platform tears the
        // activity down.
        lifecycleSubject.onNext(ActivityEvent.DESTROY)
        super.onDestroy()
    }

    @CallSuper
    override fun onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE)
        super.onPause()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(ActivityEvent.RESUME)
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(ActivityEvent.START)
    }

    @CallSuper
    override fun onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP)
        super.onStop()
    }

    @CheckResult
    open fun <T> bindLifecycle(): LifecycleTransformer<T> {
        // RxLifecycle's bindActivity ends the stream at the event opposite to the one current at
        // subscription: CREATE leads to DESTROY, START to STOP, RESUME to PAUSE. Callers must
        // apply the result with compose for it to have any effect.
        return RxLifecycleAndroid.bindActivity(
            lifecycleSubject
        )
    }

    fun persistOrientation() {
        // The opposite of the current orientation is written: in portrait LANDSCAPE is stored. The
        // restart then brings the app up in the other orientation through onCreate.
        if (!this.isPortrait()) {
            PreferenceUtil.instance.putValue("SCREEN_DIRECTOR", "PORTRAIT")
        } else {
            PreferenceUtil.instance.putValue("SCREEN_DIRECTOR", "LANDSCAPE")
        }
        AppUtil.instance.restartApp(this)
    }

    /**
     * 获取ImmersionBar
     */
    protected fun getImmersionBar(): ImmersionBar? {
        return immersionBar
    }

    /**
     * 刷新ImmersionBar布局
     */
    protected open fun refreshImmersionBar() {
        // bar only holds intermediate chain results. statusBarColor and fitsSystemWindows are
        // called on immersionBar directly, and if immersionBar is null every step is skipped.
        // Example: with isDarkStatusBar true on a device without dark-font support, the 0.3f
        // branch is taken.
        var bar: ImmersionBar?
        // 状态栏
        if (isDarkStatusBar()) {
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                bar = this.immersionBar?.statusBarDarkFont(true)
                bar?.navigationBarColor(R.color.black)
            } else {
                bar = this.immersionBar?.statusBarDarkFont(true, 0.3f)
                bar?.navigationBarColor(R.color.black)
            }

        } else {
            bar = this.immersionBar?.statusBarDarkFont(false)
            bar?.navigationBarColor(R.color.black)
        }

        if (isStatusBarWhite()) {
            this.immersionBar?.statusBarColor(R.color.white)
        }

        if (isActionBarEnabled()) {
            bar = this.immersionBar?.keyboardEnable(true)
            bar?.keyboardMode(18)
        }

        // fitsSystemWindows follows isStatusBarWhite, so with the default hooks content is drawn
        // under the status bar; init applies all settings gathered above.
        this.immersionBar?.fitsSystemWindows(isStatusBarWhite())?.init()
    }

    /**
     * 判断屏幕方向
     */
    fun isPortrait(): Boolean {
        // Any orientation other than LANDSCAPE, including undefined, counts as portrait.
        return resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    }

    protected fun initImmersionBar(isLandscape: Boolean) {
        // The ImmersionBar is created lazily once and reused by later refreshes.
        if (this.immersionBar == null) this.immersionBar = ImmersionBar.with(this)
        if (isLandscape) {
            ImmersionBar.hideStatusBar(
                window
            )
        } else {
            ImmersionBar.showStatusBar(
                window
            )
        }
        refreshImmersionBar()
    }

    /**
     * 状态栏字体是否为深色
     */
    protected open fun isDarkStatusBar(): Boolean {
        return false
    }

    /**
     * 状态栏是否使用白色
     */
    protected open fun isStatusBarWhite(): Boolean {
        return false
    }

    /**
     * 是否调整软键盘模式
     */
    protected open fun isActionBarEnabled(): Boolean {
        return false
    }
}
