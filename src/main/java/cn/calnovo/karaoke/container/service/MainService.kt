/*
 * Runs a background service that keeps the device's network state, registration and server-side
 * settings current. Each intent sent to onStartCommand picks a task by its action. Five tasks keep
 * their RxJava Disposable in a field, so starting one again cancels its earlier run. The network
 * check reschedules itself after every result: 60 s later while connected and 5 s later while not.
 * It posts EventNetwork only when the state changes. Once registration succeeds, the service
 * fetches config, boot config, user info and CDN push config, and shares the results through
 * utility singletons and EventBus events.
 */
package cn.calnovo.karaoke.container.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.IBinder
import android.text.TextUtils
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.ApiUrls
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.consts.ConstFlags
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.downloader.DownloadManagerFile
import cn.calnovo.karaoke.container.model.bean.BeanOssAccess
import cn.calnovo.karaoke.container.model.bean.LoginEvent
import cn.calnovo.karaoke.container.model.bean.NetworkInfoExt
import cn.calnovo.karaoke.container.model.event.EventBootConfig
import cn.calnovo.karaoke.container.model.event.EventConfig
import cn.calnovo.karaoke.container.model.event.EventFunction
import cn.calnovo.karaoke.container.model.event.EventNetwork
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.model.net.BeanBootConfig
import cn.calnovo.karaoke.container.model.net.BeanCDNPushConfig
import cn.calnovo.karaoke.container.model.net.BeanConfig
import cn.calnovo.karaoke.container.model.net.BeanUser
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.observer.RetryWithDelay
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.push.UMengPushUtil
import cn.calnovo.karaoke.container.receiver.ScreenReceiver
import cn.calnovo.karaoke.container.track.SpeedTrackUtil
import cn.calnovo.karaoke.container.udp.UdpListener
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.BootConfigUtil
import cn.calnovo.karaoke.container.util.ConfigUtil
import cn.calnovo.karaoke.container.util.DateUtils
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import cn.calnovo.karaoke.container.util.NumberLimitUtil
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.voice.speech.DskSkillHelper
import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.calnovo.sdk.util.FileHash
import com.calnovo.sdk.util.ShellUtils
import com.calnovo.sdk.util.StorageDirs
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.BaseSubscriber
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import lib.cloud.oss.client.OssManager
import com.pelmezo.android.stb.util.log.Logger
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class MainService : Service() {

    /**
     * Each handle lets a new request of its kind cancel the previous one; each stays null until
     * its task first starts.
     */
    private var registerSubscription: Disposable? = null
    private var ossTokenSubscription: Disposable? = null
    private var bootConfigSubscription: Disposable? = null
    private var configSubscription: Disposable? = null
    private var networkCheckSubscription: Disposable? = null

    private var systemReceiver: ScreenReceiver? = null
    /**
     * Last network state posted; null until the first check, so the first result always counts as
     * a change.
     */
    private var networkInfo: NetworkInfoExt? = null

    /**
     * Seconds to wait before the next reachability check: the short delay follows a failed check,
     * the long one a successful check.
     */
    private val SILENCE_SHORT = 5L
    private val SILENCE_LONG = 60L

    /**
     * Network checks and registration are not started here; they wait for intents handled by
     * onStartCommand.
     */
    override fun onCreate() {
        super.onCreate()
        UdpListener.start() //启动UDP
        registerSystemReceiver()   //注册系统广播
    }

    /**
     * Listens for screen, power, system-dialog and locale broadcasts; the receiver is kept in a
     * field so onDestroy can unregister it.
     */
    private fun registerSystemReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        filter.addAction(Intent.ACTION_LOCALE_CHANGED)
        systemReceiver = ScreenReceiver()
        registerReceiver(systemReceiver, filter)
    }

    /**
     * Stops the registration loop, the token refresh and any pending network check, so the check
     * no longer reschedules itself after the service is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        //注销广播接收器
        systemReceiver?.let { unregisterReceiver(it) }
        registerSubscription?.dispose()
        ossTokenSubscription?.dispose()
        disposeNetworkCheck()
    }

    /**
     * Called with each check result on the main thread. A change is detected when no state is
     * stored yet or isChanged reports one; only then is the new NetworkInfoExt stored in
     * AppNetUtil and posted. Whatever the outcome, the next check is scheduled, so the loop runs
     * until disposeNetworkCheck. Example: a stored connected state followed by connect=false posts
     * EventNetwork, skips the reconnect steps and schedules the next check 5 s later.
     */
    private fun updateNetworkState(connect: Boolean) {
        //获取系统网络状态
        val cm = this@MainService.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo: NetworkInfo? = cm?.activeNetworkInfo

        if (this.networkInfo == null || this.networkInfo?.isChanged(networkInfo, connect) ?: true) {
            //网络状态变化
            this.networkInfo = NetworkInfoExt(networkInfo, connect)
            AppNetUtil.instance.setNetworkInfo(this.networkInfo)
            EventBus.getDefault().post(EventNetwork(this.networkInfo))
            //网络重连
            if (connect) {
                //通知语音网络发生变化
                DskSkillHelper.instance.startRunningCheck(this@MainService)//通知DSK网络状态更改

                //网络重连后开始上报
                SpeedTrackUtil.instance.startReport()
            }
        }

        //继续检查网络
        scheduleNetworkCheck(if (connect) SILENCE_LONG else SILENCE_SHORT)
    }

    private fun disposeNetworkCheck() {
        networkCheckSubscription?.dispose()
    }

    /**
     * Disposes any pending check first, so only one check chain is ever waiting. The probe runs on
     * an IO thread after the delay, and its result reaches updateNetworkState on the main thread.
     * An error counts as disconnected, so a failing probe still reschedules at the short delay. A
     * delay of 0 checks at once.
     */
    private fun scheduleNetworkCheck(delay: Long) {
        disposeNetworkCheck()
        networkCheckSubscription = Observable.just(true)
                .delay(delay, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap { b -> createNetworkCheckFlow(this@MainService, b) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : FinishingObserver<Boolean>() {
                    override fun onNext(connect: Boolean) {
                        super.onNext(connect)
                        updateNetworkState(connect)
                    }

                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        updateNetworkState(false)
                    }
                })
    }

    /**
     * Requests an OSS token at once and then every 30 minutes, and each token goes to
     * OssAccessSubscriber. A failed request is handled by RetryWithDelay instead of ending the
     * chain directly. Any earlier refresh chain is cancelled first, so repeated intents do not
     * stack timers.
     */
    private fun startOssTokenRefresh() {
        EasyHttp.cancelSubscription(ossTokenSubscription)
        ossTokenSubscription = Observable.interval(0, 30, TimeUnit.MINUTES)
                .flatMap { v -> requestOssToken(v) }
                .retryWhen(RetryWithDelay(-1, 1800))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(OssAccessSubscriber())
    }

    /**
     * A new call disposes any earlier boot-config request. On success, the bean's supportLocal
     * switches ChannelSetImpl, the bean is stored in BootConfigUtil and EventBootConfig is posted.
     * The handle is disposed when the request completes or fails.
     */
    private fun fetchBootConfig() {
        bootConfigSubscription?.dispose()
        bootConfigSubscription = ApiService.instance.getBootConfig(object : ErrorCallback<BeanBootConfig>() {
            override fun onSuccess(bean: BeanBootConfig?) {
                ChannelSetImpl.getInstanceLazy().setEnabled(bean?.supportLocal)
                BootConfigUtil.getLazyInstance().setBootConfig(bean)
                //通知开机配置已更新
                EventBus.getDefault().post(EventBootConfig())
            }

            override fun onCompleted() {
                super.onCompleted()
                bootConfigSubscription?.dispose()
            }
            override fun onError(e: ApiException) {
                super.onError(e)
                bootConfigSubscription?.dispose()
            }
        })
    }

    /**
     * This request is neither cancelled nor deduplicated; CdnPushSubscriber stores its result.
     */
    private fun fetchCdnPushConfig() {
        ApiService.instance.getCdnPushAvailable(CdnPushSubscriber())
    }

    /**
     * action selects which update check ConfigSubscriber runs after the config arrives, and
     * silence is passed through to that check. A new call disposes any config request still
     * running.
     */
    private fun fetchConfig(action: String?, silence: Boolean) {
        configSubscription?.dispose()
        configSubscription = ApiService.instance.getConfig(ConfigSubscriber(action, this@MainService, silence))
    }

    /**
     * tag is carried in every EventUserInfo this request posts; registration passes null.
     */
    private fun fetchUser(tag: String?) {
        ApiService.instance.getUserInfo(UserSubscriber(tag, this@MainService))
    }

    /**
     * Sends one ping through the shell and treats exit code 0 as reachable; any exception gives
     * false.
     */
    private fun pingHost(host: String): Boolean {
        return try {
            val pingCmd = String.format("ping -c 1 %s", host)
            val result = ShellUtils.runCommand(pingCmd, false)
            result.exitCode == 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Uses timeoutMs for both connecting and reading, and only a 2xx response code counts as
     * reachable. Timeouts, unknown hosts and other exceptions give false, and the connection is
     * disconnected in finally.
     */
    private fun isUrlReachable(url: String, timeoutMs: Int): Boolean {
        var connection: HttpURLConnection? = null
        return try {
            connection = (URL(url).openConnection() as HttpURLConnection?)
            connection!!.connectTimeout = timeoutMs
            connection.readTimeout = timeoutMs
            val code = connection.getResponseCode()
            code in 200..299
        } catch (e: Exception) {
            false
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Tries to register at once and then every 20 seconds until the server returns a value. The
     * first value disposes the interval, so the follow-up fetches run once, and only after
     * registration.
     */
    private fun registerDevice() {
        registerSubscription?.dispose()
        // A refused or failed try gives no value, so the next tick, 20 s on, tries again.
        registerSubscription = Observable.interval(0, 20, TimeUnit.SECONDS)
                .flatMap { v -> createRegisterFlow(v).onErrorResumeNext(Observable.empty()) }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : FinishingObserver<String>() {
                    // Runs on the main thread. fetchUser's success handler calls fetchBootConfig
                    // again, and that second call disposes the first if it is still in flight.
                    override fun onNext(s: String) {
                        super.onNext(s)

                        //如果没注册成功，会重试
                        registerSubscription?.dispose()
                        //检查更新(静默更新系统+APK)
                        fetchConfig("ACTION_UPDATE_SYSTEM_APPLICATION", true)
                        //获取开机配置
                        fetchBootConfig()
                        //获取用户信息(不用管OEM是否有登录)
                        fetchUser(null)
                        //获取CDN推送配置
                        fetchCdnPushConfig()
                        //启动UMeng推送
                        UMengPushUtil.instance.startPush(this@MainService)
                        //切换通信模式
                        if (ConstFlags.enabled) {
                            // ConstFlags.enabled selects play type 2, otherwise 1; the number goes
                            // to ApiService unchanged.
                            ApiService.instance.setPlayType(2)
                        } else {
                            ApiService.instance.setPlayType(1)
                        }

                    }
                })
    }

    /**
     * Used only as a started service; binding gets no binder.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Dispatches on the intent action; an intent without an action, or with an unknown one, does
     * nothing.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.action != null) {
            val action = intent.action
            when (action) {
                "ACTION_REGISTER_DEVICE" -> registerDevice()
                // Registration reports the app's and the ROM's versions (device/register).
                "ACTION_REPORT_APP" -> registerDevice()
                "ACTION_GET_BOOT_CONFIG" -> fetchBootConfig()
                "ACTION_GETALIOSS_TOKEN" -> startOssTokenRefresh()
                "ACTION_GET_USER" -> {
                    // The "extra" string becomes the tag on the user-info events.
                    fetchUser(intent.getStringExtra("extra"))
                }
                "ACTION_CHECK_NETWORK" -> scheduleNetworkCheck(0)
                "ACTION_CHECK_NETWORK_CANCEL" -> disposeNetworkCheck()
                "ACTION_NETWORK_NONE" -> {
                    // The pending check is cancelled before the state is set to disconnected;
                    // updateNetworkState then schedules a fresh check 5 seconds later.
                    disposeNetworkCheck()
                    updateNetworkState(false)
                }
                "ACTION_GET_CONFIG" -> fetchConfig(intent.getStringExtra("ACTION_GET_CONFIGER_TYPE"), intent.getBooleanExtra("ACTION_UPDATE_SILENCE", true))
            }
        }
        // The system does not recreate the service after killing it, so each task must be started
        // again by a new intent.
        return Service.START_NOT_STICKY
    }

    /**
     * Saves the CDN push config as a JSON string under the CDN_PUSH_INFO preference; failures are
     * left to ErrorCallback.
     */
    class CdnPushSubscriber : ErrorCallback<BeanCDNPushConfig>() {
        override fun onSuccess(bean: BeanCDNPushConfig?) {
            PreferenceUtil.instance.putValue("CDN_PUSH_INFO", JSON.toJSONString(bean))
        }
    }

    /**
     * Rebuilds the OssManager client from each token with its key, secret, security token,
     * endpoint, expiry and bucket. An exception during init is logged and onNext returns normally,
     * so the chain keeps running and the next token tries again.
     */
    class OssAccessSubscriber : BaseSubscriber<BeanOssAccess>() {
        override fun onNext(beanOssAccess: BeanOssAccess) {
            super.onNext(beanOssAccess)
            try {
                val conf = ClientConfiguration()
                conf.setConnectionTimeout((15 * 1000).toInt()) // 连接超时，默认15秒
                conf.setSocketTimeout((30 * 1000).toInt()) // Socket超时，默认15秒
                conf.setMaxConcurrentRequest(5) // 最大并发请求书，默认5个
                conf.setMaxErrorRetry(1) // 失败后最大重试次数，默认2次
                OssManager.getInstance().init(beanOssAccess.AccessKeyId,
                        beanOssAccess.AccessKeySecret,
                        beanOssAccess.SecurityToken,
                        beanOssAccess.endpoint,
                        beanOssAccess.Expiration,
                        beanOssAccess.bucketName, conf)
            } catch (e: Exception) {
                Logger.error(e.toString())
            }
        }

        override fun onError(e: ApiException) {
        }
    }

    /**
     * Handles one config request and posts EventConfig with the action and code 16 at start, 17 on
     * completion and 18 on error.
     */
    class ConfigSubscriber(private val action: String?, private val service: MainService, private val silence: Boolean) : ErrorCallback<BeanConfig>() {
        override fun onStart() {
            super.onStart()
            EventBus.getDefault().post(EventConfig(action, 16))
        }

        /**
         * With a bean, the clock is synced to bean.currentTime before the config is stored, and
         * then the launch-page video is cached. The update check below runs even when bean is
         * null.
         */
        override fun onSuccess(bean: BeanConfig?) {
            if (bean != null) {
                //同步系统时间
                DateUtils.instance.syncTime(service, bean.currentTime)

                //时间同步后，设置服务器配置
                ConfigUtil.getLazyInstance().setConfig(bean)

                //启动页视频路径
                if (!TextUtils.isEmpty(bean.launch_page?.videoAddress)) {
                    // The cached file is named after the MD5 of the video URL, so a new address
                    // gives a new file; for example, a URL whose MD5 is abc123 is stored as
                    // abc123.mp4 in the config directory.
                    val dir = StorageDirs.getDirectory(service, "/CalnovoContainer/config/")
                    val file = File(dir, FileHash.md5OfString(bean.launch_page?.videoAddress) + ".mp4")
                    if (!file.parentFile.exists()) {
                        file.parentFile.mkdirs()
                    }
                    // needDownload becomes true when the cached file's MD5 equals videoFileMD5,
                    // and that skips the download; a mismatching file is deleted and fetched
                    // again, and a missing file is fetched.
                    var needDownload = false
                    if (file.exists()) {
                        val md5 = FileHash.md5OfFile(file.absolutePath)
                        if (md5 == bean.launch_page?.videoFileMD5) {
                            needDownload = true
                        } else {
                            file.delete()
                        }
                    }
                    if (!needDownload) {
                        //启动页视频缓存路径
                        DownloadManagerFile.instance.requestDefault(
                                bean.launch_page?.videoAddress,
                                file.absolutePath,
                                bean.launch_page?.videoAddress)

                    }
                }

            }
            // Maps the action to checkUpdate's second argument: system 0, application 1, both 2.
            // Any other action, including null, only stores the config.
            when (action) {
                "ACTION_UPDATE_SYSTEM" -> //判断是否有系统更新
                    AppUtil.instance.checkUpdate(service, 0, silence)
                "ACTION_UPDATE_APPLICATION" -> //判断是否有应用更新
                    AppUtil.instance.checkUpdate(service, 1, silence)
                "ACTION_UPDATE_SYSTEM_APPLICATION" ->//判断是否有系统和应用更新
                    AppUtil.instance.checkUpdate(service, 2, silence)
                else -> {

                }
            }
        }

        /**
         * Clears the service's config handle when the request ends either way.
         */
        override fun onCompleted() {
            super.onCompleted()
            service.configSubscription?.dispose()
            EventBus.getDefault().post(EventConfig(action, 17))
        }

        override fun onError(e: ApiException) {
            super.onError(e)
            service.configSubscription?.dispose()
            EventBus.getDefault().post(EventConfig(action, 18))
        }
    }

    /**
     * Handles one user-info request and posts EventUserInfo with the tag and code 16 at start, 19
     * after success handling, 17 on completion and 18 on error.
     */
    class UserSubscriber(private val tag: String?, private val service: MainService) : ErrorCallback<BeanUser>() {
        override fun onStart() {
            super.onStart()
            EventBus.getDefault().post(EventUserInfo(16, tag))
        }

        /**
         * An empty uuid marks the LoginEvent as logged out; free activation posts
         * EventFunction(38), and VIP status resumes downloads. Event 19 and the boot-config fetch
         * happen even when bean is null.
         */
        override fun onSuccess(bean: BeanUser?) {
            if (bean != null) {
                NumberLimitUtil.instance.setLimit(bean.number_limit)
                val loginEvent = LoginEvent()
                if (TextUtils.isEmpty(bean.uuid)) {
                    loginEvent.islogOut = true
                }
                //通知登录状态
                EventBus.getDefault().post(loginEvent)
                //通用信息初始化
                UserInfoUtil.getInstanceLazy().setUser(bean)
                //首次激活通知
                if (bean.isFreeActivation == 1) {
                    EventBus.getDefault().post(EventFunction(38))
                }
                //VIP用户尝试继续下载
                if (bean.vipStatus == 1) {
                    PlayListDispatcherNormal.getLazyInstance().resumeDownloads()
                }
            }
            EventBus.getDefault().post(EventUserInfo(19, tag))
            //获取开机配置
            service.fetchBootConfig()
        }

        override fun onCompleted() {
            super.onCompleted()
            EventBus.getDefault().post(EventUserInfo(17, tag))
        }

        override fun onError(e: ApiException) {
            super.onError(e)
            EventBus.getDefault().post(EventUserInfo(18, tag))
        }
    }

    /**
     * startReportApp and callFetchBootConfig start the service with an action for onStartCommand,
     * and the private helpers build the Observables used by the network, token and registration
     * chains.
     */
    companion object {
        fun startReportApp(context: Context) {
            val intent = Intent(context, MainService::class.java)
            intent.action = "ACTION_REPORT_APP"
            context.startService(intent)
        }

        fun callFetchBootConfig(context: Context) {
            context.startService(Intent(context, MainService::class.java).setAction("ACTION_GET_BOOT_CONFIG"))
        }

        /**
         * Each subscription runs a fresh probe on the subscribing thread.
         */
        private fun createNetworkCheckFlow(service: MainService, value: Boolean): ObservableSource<Boolean> {
            return Observable.create<Boolean> { e -> checkNetworkReachable(service, e) }
        }

        /**
         * Tries three probes in order and stops at the first success: a ping, the server's
         * deviceNet/blank URL, then a public page, with 5-second timeouts on each HTTP try.
         * Example: the ping fails and the server answers 204, so true is emitted and the public
         * page is not tried. Exactly one value is emitted.
         */
        private fun checkNetworkReachable(service: MainService, emitter: ObservableEmitter<Boolean>) {
            // karaoke.pingHost, when set, names the host to ping instead (runs and tests: this machine).
            var connectNormal = service.pingHost(System.getProperty("karaoke.pingHost", "114.114.114.114"))


            if (!connectNormal) {
                // ApiUrls.baseUrl is joined directly to deviceNet/blank, so it needs a trailing
                // slash.
                val connectUrl = String.format(Locale.getDefault(), "%sdeviceNet/blank", ApiUrls.baseUrl)
                connectNormal = service.isUrlReachable(connectUrl, 5 * 1000)

                if (!connectNormal) {
                    //当自己服务器连不上，尝试baidu
                    connectNormal = service.isUrlReachable("http://www.baidu.com", 5 * 1000)
                }

            }
            emitter.onNext(connectNormal)
        }

        /**
         * Each interval tick yields a fresh token request from ApiService.
         */
        private fun requestOssToken(value: Long): ObservableSource<BeanOssAccess> {
            return ApiService.instance.getOssAccessToken()
        }

        /**
         * Sends the ROM version and the app version code; the first value the Observable emits
         * tells registerDevice that registration succeeded.
         */
        private fun createRegisterFlow(value: Long): Observable<String> {
            return ApiService.instance.registerDevice(
                    DeviceInfoUtil.instance.getRomVersion(),
                    DeviceInfoUtil.instance.getAppVersionCode())
        }
    }
}
