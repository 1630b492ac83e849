/*
 * Process-wide helpers for the app, reached through one lazily created instance. The user's answer
 * to the permission prompt and the push switch are kept as "true"/"false" text in PreferenceUtil,
 * and the permission answer is also cached in the companion. allowPermission starts the services
 * that need consent: device info, push and RichAuth. checkUpdate reads the cached BeanConfig and
 * compares its ROM or app version with the installed one, then either opens ActivityUpdate with
 * the matching bean or shows a "version is newest" notice. The rest covers the keyboard, screen
 * size, process checks, exit and restart, and a reflective WebView provider setup.
 */
package cn.calnovo.karaoke.container.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityUpdate
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.app.AppManager
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.model.event.EventPushEnableChage
import cn.calnovo.karaoke.container.model.net.BeanConfig
import cn.calnovo.karaoke.container.push.UMengPushUtil
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.toast.ToastUtil
import com.calnovo.sdk.util.CommonUtils
import com.calnovo.sdk.util.PackageUtils
import com.calnovo.sdk.util.StringUtil
import com.calnovo.ui.dialog.UniversalDialog
import com.rich.oauth.callback.InitCallback
import com.rich.oauth.core.RichAuth
import com.pelmezo.android.stb.util.log.Logger
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.Method
import kotlin.system.exitProcess

class AppUtil {

    /**
     * Returns 0 unless CommonUtils.compareVersion of the configured and installed app versions is
     * positive, then 2 when forceUpdate is "1" and 1 otherwise; for example, 2.1.0 offered over
     * 2.0.5 with forceUpdate "0" gives 1.
     */
    private fun checkAppUpdate(config: BeanConfig): Int {
        if (CommonUtils.compareVersion(config.app_update?.version, DeviceInfoUtil.instance.getAppVersionName()) > 0) {
            return if ("1" == config.app_update?.forceUpdate) 2 else 1
        }
        return 0
    }

    /**
     * Stores "false" under the cancel key, so loadPermissionOpera later reads ALLOW, then runs the
     * setup that needs consent; the setup is skipped when App.instance is null.
     */
    fun allowPermission() {
        PreferenceUtil.instance.putValue(cancelPermissionKey, "false")
        permissionOpera = PermissionOpera.ALLOW
        App.instance?.let {
            DeviceInfoUtil.instance.fillDeviceInfo(it.applicationContext)
            UMengPushUtil.instance.initPush(it)

            RichAuth.getInstance().init(it, "YOUR_RICHAUTH_APP_ID", object : InitCallback {
                override fun onInitFailure(s: String?) {
                    Logger.d("test----RichAuth onInitFailure $s")
                }

                override fun onInitSuccess() {
                    Logger.d("test----RichAuth onInitSuccess")
                }
            })
        }
    }

    /**
     * Reads the stored answer and also caches it in permissionOpera: a missing or empty value
     * gives UNDO, "true" (any case, via toBoolean) gives DISALLOW, and any other text such as
     * "false" gives ALLOW.
     */
    private fun loadPermissionOpera(): PermissionOpera {
        val operaValue = PreferenceUtil.instance.getValueByKey(cancelPermissionKey, null)
        return when {
            operaValue.isNullOrEmpty() -> {
                PermissionOpera.UNDO
            }
            operaValue.toBoolean() -> {
                PermissionOpera.DISALLOW
            }
            else -> {
                PermissionOpera.ALLOW
            }
        }.also {
            permissionOpera = it
        }
    }

    /**
     * Records the refusal; device info is still filled, but push and RichAuth are not started.
     */
    fun disallowPermission() {
        PreferenceUtil.instance.putValue(cancelPermissionKey, "true")
        permissionOpera = PermissionOpera.DISALLOW
        App.instance?.let {
            DeviceInfoUtil.instance.fillDeviceInfo(it.applicationContext)
        }
    }

    /**
     * postDelayed runs on the view's UI thread 100 ms later; a null view does nothing.
     */
    fun showKeyboardDelayed(editText: View?) {
        editText?.postDelayed({ showKeyboard(editText) }, 100)
    }

    /**
     * Resolves a HOME intent limited to this package and is true only when an activity resolves
     * and belongs to this package; a null context or any exception gives false.
     */
    fun isHomeApp(context: Context?): Boolean {
        return try {
            val mPackageManager: PackageManager? = context?.packageManager
            val intent = Intent()
            intent.setPackage(context?.packageName)
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_HOME)
            val resolveInfo = mPackageManager?.resolveActivity(intent, 0)
            resolveInfo != null && context?.packageName == resolveInfo.activityInfo.packageName
        } catch (e: Exception) {
            Logger.d(e.toString())
            e.printStackTrace()
            false
        }
    }

    /**
     * type 0 checks the ROM, 1 the app, and 2 picks one of them; nothing happens when no config is
     * cached, and silent only suppresses the "already newest" notice.
     */
    fun checkUpdate(context: Context?, type: Int, silent: Boolean) {
        ConfigUtil.instance.getConfig()?.also {
            when (type) {
                0 -> {
                    if (getRomUpdateType(it) > 0) {
                        // Flags the bean as a ROM update before it is passed to ActivityUpdate
                        // under UPDATE_DATA_BEAN.
                        it.rom_update?.isAppUpdate = false
                        val bundle = Bundle()
                        bundle.putSerializable("UPDATE_DATA_BEAN", it.rom_update)
                        val tent1 = Intent(context, ActivityUpdate::class.java)
                        tent1.putExtras(bundle)
                        // NEW_TASK is needed because the context may not be an Activity.
                        tent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context?.startActivity(tent1)
                    } else {
                        if (context != null && !silent) {
                            AutoSizeUtils.mm2px(context, 2f)
                            // Reapplies AutoSize density to the global resources before the notice
                            // is shown.
                            AutoSizeCompat.autoConvertDensityOfGlobal(context.resources)
                            ToastUtil.instance.showNotice(context, context.getString(R.string.current_version_is_new, DeviceInfoUtil.instance.getRomVersion()))
                        }

                    }
                }
                1 -> {
                    if (checkAppUpdate(it) > 0) {
                        it.app_update?.isAppUpdate = true
                        val bundle = Bundle()
                        bundle.putSerializable("UPDATE_DATA_BEAN", it.app_update)
                        val tent1 = Intent(context, ActivityUpdate::class.java)
                        tent1.putExtras(bundle)
                        tent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context?.startActivity(tent1)
                    } else {
                        if (context != null && !silent) {
                            AutoSizeUtils.mm2px(context, 2f)
                            AutoSizeCompat.autoConvertDensityOfGlobal(context.resources)
                            ToastUtil.instance.showNotice(context, context.getString(R.string.current_version_is_new, DeviceInfoUtil.instance.getAppVersionName()))
                        }
                    }

                }
                // A forced ROM update wins; an optional ROM update yields to a forced app update;
                // otherwise the ROM is checked, or the app when no ROM update exists. For example,
                // ROM type 1 with app type 2 goes to type 1.
                2 -> {
                    if (getRomUpdateType(it) == 2) {
                        checkUpdate(context, 0, silent)
                    } else if (getRomUpdateType(it) > 0) {
                        if (checkAppUpdate(it) == 2) {
                            checkUpdate(context, 1, silent)
                        } else {
                            checkUpdate(context, 0, silent)
                        }
                    } else {
                        checkUpdate(context, 1, silent)
                    }
                }

            }
        }
    }

    /**
     * Looks up this pid's name among the running processes. The name stays empty if it is not
     * found or the lookup throws, and the result is true for the process named after the package
     * or for names that StringUtil.isIgnoredProcess accepts.
     */
    fun isMainProcess(context: Context): Boolean {
        var processName = ""
        try {
            val am = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val pid = Process.myPid()
            if (am.runningAppProcesses != null) {
                for (process in am.runningAppProcesses) {
                    if (process.pid == pid) {
                        processName = process.processName
                        break
                    }
                }
            }
        } catch (e: Exception) {
        }
        return context.packageName == processName || StringUtil.isIgnoredProcess(processName)
    }

    /**
     * Push counts as enabled when nothing has been stored yet.
     */
    fun isPushEnabled(): Boolean {
        return PreferenceUtil.instance.getValueByKey(pushEnableKey, "true").toBoolean()
    }

    /**
     * Reloads from preferences, which also refreshes the cached permissionOpera; true for every
     * answer except ALLOW.
     */
    fun needsPermissionDialog(): Boolean {
        val opera = loadPermissionOpera()
        return opera == PermissionOpera.UNDO || opera == PermissionOpera.DISALLOW
    }

    /**
     * Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, so 5.
     */
    fun dp2px(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5F).toInt()
    }

    /**
     * A missing meta-data bundle or any other exception is logged and gives ""; a key absent from
     * the bundle gives the text "null", because a null value's toString is used.
     */
    fun getMetaData(context: Context, key: String?): String {
        return try {
            val info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
            info.metaData.get(key).toString()
        } catch (e: java.lang.Exception) {
            Logger.d(e.toString())
            ""
        }
    }

    /**
     * Uses the same 0/1/2 scale as checkAppUpdate for the ROM, but a null config or version gives
     * 0, and any exception is printed and gives 0.
     */
    fun getRomUpdateType(config: BeanConfig?): Int {
        try {
            return if (config?.rom_update?.version != null
                && CommonUtils.compareVersion(config?.rom_update?.version, DeviceInfoUtil.instance.getRomVersion()) > 0
            ) {
                if ("1" == config?.rom_update?.forceUpdate) 2 else 1
            } else {
                0
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * On API 17 and later getRealSize includes the system bars; if anything throws, the display
     * metrics height is used.
     */
    fun getScreenHeight(context: Context): Int {
        try {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outPoint = Point()
            if (Build.VERSION.SDK_INT >= 17) {
                wm.defaultDisplay.getRealSize(outPoint)
            } else {
                wm.defaultDisplay.getSize(outPoint)
            }
            return outPoint.y
        } catch (e: Exception) {
            return context.resources.displayMetrics.heightPixels
        }
    }

    /**
     * Same lookup as getScreenHeight, returning the x size.
     */
    fun getScreenWidth(context: Context): Int {
        try {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outPoint = Point()
            if (Build.VERSION.SDK_INT >= 17) {
                wm.defaultDisplay.getRealSize(outPoint)
            } else {
                wm.defaultDisplay.getSize(outPoint)
            }
            return outPoint.x
        } catch (e: Exception) {
            return context.resources.displayMetrics.widthPixels
        }
    }

    /**
     * After 100 ms, toggleKeyboard both toggles the input method and hides it for this view's
     * window.
     */
    fun hideKeyboardDelayed(editText: View?) {
        editText?.postDelayed({ toggleKeyboard(editText) }, 100)
    }

    /**
     * Uses the decor view's window token; if the decor view does not exist yet, nothing is hidden.
     */
    fun hideKeyboard(activity: FragmentActivity) {
        val inputMethodManager = App.instance!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v = activity.window.peekDecorView()
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Acts only for system apps, and only when WebViewFactory.sProviderInstance is still null. API
     * 22 uses getFactoryClass, later levels use getProviderClass, and earlier levels return. Below
     * 26 the provider is built through its WebViewDelegate constructor, and from 26 through its
     * static create(WebViewDelegate). Every reflective failure is swallowed.
     */
    fun fixWebViewProvider(ctx: Context?) {
        try {
            if (!PackageUtils.isCurrentAppSystem(ctx)) {
                return
            }
            val i = Build.VERSION.SDK_INT
            val webViewFactoryClass = Class.forName("android.webkit.WebViewFactory")
            val sProviderField = webViewFactoryClass.getDeclaredField("sProviderInstance")
            sProviderField.isAccessible = true
            if (sProviderField.get(null as Any?) == null) {
                var getProvider: Method
                if (i > 22) {
                    getProvider = webViewFactoryClass.getDeclaredMethod("getProviderClass")
                } else {
                    if (i != 22) {
                        return
                    }
                    getProvider = webViewFactoryClass.getDeclaredMethod("getFactoryClass")
                }
                getProvider.isAccessible = true
                val providerClass = getProvider.invoke(webViewFactoryClass) as Class<*>
                val delegateClass = Class.forName("android.webkit.WebViewDelegate")
                val delegateConstructor = delegateClass.getDeclaredConstructor()
                delegateConstructor.isAccessible = true
                if (i < 26) {
                    val provideCons = providerClass.getConstructor(delegateClass)
                    provideCons.isAccessible = true
                    val provider = provideCons.newInstance(delegateConstructor.newInstance())
                    if (null != provider) {
                        sProviderField.set("sProviderInstance", provider)
                    }
                } else {
                    val chromiumMethodName = webViewFactoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD")
                    chromiumMethodName.isAccessible = true
                    val chromiumProviderMethodName = chromiumMethodName.get(null) as String
                    val pro = providerClass.getMethod("create", delegateClass).invoke(null, delegateConstructor.newInstance())
                    if (null != pro) {
                        sProviderField.set("sProviderInstance", pro)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Delegates to ScreenConfig.
     */
    fun setStatusBarMode(context: Context?, mode: Int) {
        ScreenConfig.setConfigValue(context, mode)
    }

    /**
     * A true isChecked enables push at once. A false one shows a confirmation dialog on the
     * current activity, and only its allow_close button disables push, stores "false" and posts
     * EventPushEnableChage(false). In both paths resultToNext runs before the change; with no
     * current activity, nothing runs.
     */
    fun showPermissionDialog(isChecked: Boolean, resultToNext: () -> Unit) {
        if (!isChecked) {
            val activity = AppManager.instance.currentActivity()
            activity?.let {
                val fragmentManager = activity.supportFragmentManager
                UniversalDialog.Builder(fragmentManager)
                    .setContentRes(R.string.push_close_tip)
                    .setWidth(AutoSizeUtils.mm2px(activity, 1000.toFloat()))
                    .addButton(UniversalDialog.Button()
                        .setTextRes(R.string.set)
                        .setRequestFocus(true)
                        .setListener(object : UniversalDialog.OnButtonClickListener {
                            override fun onClick(dialog: UniversalDialog, v: View) {
                            }
                        })
                    )
                    .addButton(UniversalDialog.Button().setTextRes(R.string.allow_close).setListener(object : UniversalDialog.OnButtonClickListener {
                        override fun onClick(dialog: UniversalDialog, v: View) {
                            resultToNext.invoke()
                            UMengPushUtil.instance.disablePush(activity)
                            PreferenceUtil.instance.putValue(pushEnableKey, "false")
                            EventBus.getDefault().post(EventPushEnableChage(false))
                        }
                    }))
                    .build().showDialog()
            }
        } else {
            resultToNext.invoke()
            // currentActivity() may be null here.
            UMengPushUtil.instance.enablePush(AppManager.instance.currentActivity())
            PreferenceUtil.instance.putValue(pushEnableKey, "true")
            EventBus.getDefault().post(EventPushEnableChage(true))
        }
    }

    /**
     * Reloads the stored answer each call and refreshes the cache.
     */
    fun isPermissionUndo(): Boolean {
        return loadPermissionOpera() == PermissionOpera.UNDO
    }

    /**
     * Stops MainService, finishes the tracked activities, then kills the package's processes by
     * name; a null context does nothing.
     */
    fun exitApp(context: Context?) {
        context?.let {
            context.stopService(Intent(context, MainService::class.java))
            AppManager.instance.finishAllActivities()
            CommonUtils.killProcessesByName(context, context.packageName)
        }
    }

    /** The main screen is gone: the app's other processes and services go with it. */
    fun release(context: Context) = exitApp(context)

    /** The app updating itself must bring the device back up afterwards when it is the home app. */
    fun needRestart(context: Context): Boolean = isHomeApp(context)

    /**
     * Finishes activities and starts the launcher intent in a new task, then kills its own pid.
     * exitProcess runs only if killProcess has not already ended the process. A null context does
     * nothing.
     */
    fun restartApp(context: Context?) {
        context?.let {
            AppManager.instance.finishAllActivities()
            val packageManager = context.packageManager
            val launchIntent = packageManager.getLaunchIntentForPackage(context.packageName)
            launchIntent?.let {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(launchIntent)
            }
            Process.killProcess(Process.myPid())
            exitProcess(0) //退出虚拟机
        }
    }

    /**
     * Delegates to ScreenConfig.
     */
    fun getStatusBarHeight(context: Context?): Int {
        return ScreenConfig.getConfigValue(context)
    }

    /**
     * UNDO means no stored answer, DISALLOW a stored "true" and ALLOW any other stored text.
     */
    enum class PermissionOpera {
        UNDO, DISALLOW, ALLOW
    }

    companion object {
        /**
         * Thread-safe lazy singleton, shared with getInstanceLazy.
         */
        val instance: AppUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppUtil() }
        /**
         * Cache of the last loaded or stored permission answer; it starts as UNDO and is held in
         * the companion, so all instances share it.
         */
        private var permissionOpera = PermissionOpera.UNDO
        /**
         * Preference key for the push switch, which holds "true" or "false".
         */
        val pushEnableKey = "APPUTILL_PUSH_ENABLE"
        private const val cancelPermissionKey = "CANCEL_PERMISSION_WR"

        /**
         * SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
         */
        private fun showKeyboard(editText: View) {
            val imm = App.instance!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        }

        /**
         * Toggles the input method, then hides it for the view's window.
         */
        private fun toggleKeyboard(editText: View) {
            (App.instance!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                hideSoftInputFromWindow(editText.windowToken, 0)
            }
        }
        fun getInstanceLazy() = instance
    }


}
