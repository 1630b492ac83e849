/*
 * Sets up the application process. onCreate stores the instance, installs a silent RxJava error
 * handler, opens the DBFlow databases, reads the saved orientation, configures AutoSize, and runs
 * initSdks at once only when AppUtil says no permission dialog is needed. initSdks sets up
 * EasyHttp and push in every process, but file storage, Glide, logging, tracking, device info and
 * RichAuth only in the main process. Companion flags limit HTTP and AutoSize setup to one run
 * each, and the memory callbacks trim Glide's caches.
 */
package cn.calnovo.karaoke.container.app

import android.app.Activity
import android.app.Application
import cn.calnovo.karaoke.container.api.ApiUrls
import cn.calnovo.karaoke.container.api.cache.DiskJsonConverter
import cn.calnovo.karaoke.container.api.interceptor.RequestInterceptor
import cn.calnovo.karaoke.container.api.interceptor.UrlRewriteInterceptor
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.model.dao.TablePlayHistory_Table
import cn.calnovo.karaoke.container.model.dao.TablePlayList_Table
import cn.calnovo.karaoke.container.model.net.MusicInfo_Table
import cn.calnovo.karaoke.container.push.UMengPushUtil
import cn.calnovo.karaoke.container.storage.MusicFileManager
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import com.bumptech.glide.Glide
import com.calnovo.sdk.util.StringUtil
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.raizlabs.android.dbflow.config.AppGeneratedDatabaseHolder
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.config.TrackGeneratedDatabaseHolder
import com.rich.oauth.callback.InitCallback
import com.rich.oauth.core.RichAuth
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import io.reactivex.plugins.RxJavaPlugins
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.onAdaptListener
import me.jessyan.autosize.unit.Subunits
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.fastjson.FastJsonConverterFactory
import vendor.sdk.startup.init.SdkStartup
import java.io.File

class App : Application() {


    /**
     * Android calls onTerminate only in emulated process environments, so this release is not
     * reached on real devices.
     */
    override fun onTerminate() {
        super.onTerminate()
        ChannelSetImpl.instance.onRelease()
    }

    private fun initAutoSize(orientation: Boolean) {
        // autoSizeInitialized lives in the companion, so a second call in the same process returns
        // before AutoSize is configured again.
        if (autoSizeInitialized) return
        AutoSize.initCompatMultiProcess(this)
        AutoSizeConfig.getInstance().setLog(false)
            .setUseDeviceSize(true)
            .setOnAdaptListener(AutoSizeListener())

        AutoSizeConfig.getInstance().getUnitsManager()
            .setSupportDP(false)  //是否支持对 dp 作为单位进行适配
            .setSupportSP(false)  //是否支持对 sp 作为单位进行适配
            .setSupportSubunits(Subunits.MM)
        autoSizeInitialized = true
    }

    private fun initDatabase() {
        FlowManager.init(
            FlowConfig.Builder(this)
                .addDatabaseHolder(AppGeneratedDatabaseHolder::class.java)
                .addDatabaseHolder(TrackGeneratedDatabaseHolder::class.java)
                .build()
        )
        // These index creations must follow FlowManager.init, because they run against the
        // databases registered just above.
        MusicInfo_Table.index_index_serial_no.createIfNotExists()
        MusicInfo_Table.index_index_local.createIfNotExists()
        TablePlayList_Table.index_index_play_sort.createIfNotExists()
        TablePlayHistory_Table.index_index_history_sort.createIfNotExists()
    }
    private fun initLogger() {
        val formatStrategy: PrettyFormatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .tag("CalnovoContainerLog")
            .build()
        // LogCallback.isLoggable always returns false, so this adapter prints nothing at any
        // priority.
        Logger.addLogAdapter(LogCallback(formatStrategy))
    }

    private fun initHttp() {
        // initSdks is public, so this flag turns any later call into a no-op for the whole HTTP
        // setup.
        if (httpInitialized) return
        httpInitialized = true
        EasyHttp.init(this)
        // Falls back from the internal cache dir to the external cache dir, then to filesDir. If
        // all are null, the empty string skips the cache directory setup below.
        val diskCacheDir =  cacheDir?.absolutePath
            ?: externalCacheDir?.absolutePath
            ?: filesDir?.absolutePath
            ?: ""
        // Reads and writes time out after 60,000 ms and connects after 30,000 ms. The cache is
        // capped at 100 * 1024 * 1024 = 104,857,600 bytes, with NO_CACHE as the default mode.
        // OkHttp runs application interceptors in the order added, so UrlRewriteInterceptor
        // changes the URL before RequestInterceptor checks it.
        EasyHttp.getInstance()
            .debug("CalnovoContainerHttp", false)
            .setReadTimeOut(60 * 1000L)
            .setWriteTimeOut(60 * 1000L)
            .setConnectTimeout(30 * 1000L)
            .setRetryCount(1)
            .setRetryDelay(500)
            .setRetryIncreaseDelay(500)
            .setBaseUrl(ApiUrls.baseUrl)
            .setCacheMaxSize(100L * 1024 * 1024)
            .setCacheVersion(1)
            .setCacheTime(-1L)
            .setCacheMode(CacheMode.NO_CACHE)
            .setCacheDiskConverter(DiskJsonConverter())
            .addConverterFactory(FastJsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addInterceptor(UrlRewriteInterceptor())
            .addInterceptor(RequestInterceptor())
        if (StringUtil.isNotEmpty(diskCacheDir)) {
            EasyHttp.getInstance().setCacheDirectory(File(diskCacheDir + "/" + "request_cache"))
        }
    }

    /**
     * Every error reaching this handler is dropped. Without a handler, RxJava 2 passes
     * undeliverable errors to the thread's uncaught-exception handler, which normally ends the
     * process.
     */
    private fun onRxError(e: Throwable) {
        // 忽略 RxJava 未处理的异常
    }

    private fun initRxErrorHandler() {
        RxJavaPlugins.setErrorHandler { e: Throwable -> onRxError(e) }
    }

    companion object {
        @JvmField
        var instance: Application? = null
        private var httpInitialized = false
        private var autoSizeInitialized = false

        /**
         * Java callers read this as the static portrait() getter; only this class can assign it,
         * once in onCreate.
         */
        @JvmStatic
        var isPortrait = true
            @JvmName("portrait") get
            private set

        /** isPortrait for Kotlin callers that call it. */
        @JvmStatic
        fun isPortrait() = isPortrait
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Installed first, so errors raised during the rest of onCreate are covered too.
        initRxErrorHandler()
        initDatabase()
        // Any saved SCREEN_DIRECTOR value other than exactly PORTRAIT makes isPortrait false; a
        // missing key counts as PORTRAIT.
        isPortrait = "PORTRAIT" == PreferenceUtil.instance.getValueByKey("SCREEN_DIRECTOR", "PORTRAIT")
        initAutoSize(isPortrait)
        if (!AppUtil.instance.needsPermissionDialog()) {
            initSdks()
        }
    }

    fun initSdks() {
        initHttp()
        UMengPushUtil.instance.init(this)

        val app = this
        // Everything above runs in every process; the code after this check runs only in the main
        // process.
        val pro = AppUtil.instance.isMainProcess(app)
        if (!pro) {
            return
        }
        MusicFileManager.instance
            .initMusicFileManager(
                ChannelSetImpl.instance.getMusicFileDir(),
                ChannelSetImpl.instance.getMusicFileType(),
                ChannelSetImpl.instance.getMusicFileOption()
            )
        Glide.get(app)
        SdkStartup()
        initLogger()

        TrackerUtil.instance.startCycleReport()
        TrackerUtil.instance.startHeartbeat()

            if (!AppUtil.instance.isPermissionUndo()) {
            DeviceInfoUtil.instance.init(app)
            RichAuth.getInstance().init(this, "YOUR_RICHAUTH_APP_ID", RichAuthInitCallback())
            }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // When the UI is hidden, the whole Glide memory cache is cleared. Glide still trims for
        // every level, this one included.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory()
        }
        Glide.get(this).onTrimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
        System.gc()
    }

    /**
     * Both callbacks only log the RichAuth init outcome; a failure is not retried here.
     */
    class RichAuthInitCallback : InitCallback {
        override fun onInitSuccess() {
            Logger.d("test----RichAuth onInitSuccess")
        }

        override fun onInitFailure(msg: String?) {
            Logger.d("test----RichAuth onInitFailure $msg")
        }
    }
    class AutoSizeListener : onAdaptListener {
        override fun onAdaptBefore(target: Any, activity: Activity) {}

        override fun onAdaptAfter(target: Any, activity: Activity) {}
    }

    class LogCallback(formatStrategy: FormatStrategy) : AndroidLogAdapter(formatStrategy) {
        override fun isLoggable(priority: Int, tag: String?): Boolean {
            return false
        }
    }
}
