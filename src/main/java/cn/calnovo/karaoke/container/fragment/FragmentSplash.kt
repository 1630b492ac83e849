/*
 * Runs the splash screen: initData sets up SDKs, device state and storage, then reads the launch
 * page config to show a picture, a countdown of at least 3 seconds and, if it is already cached, a
 * video. startCountdown ticks once per second on the main thread. When it ends, it either plays
 * the video or calls navigateWhenReady, and video completion or a playback error also call
 * navigateWhenReady. navigateWhenReady sets pendingNavigate and does nothing while paused, so
 * onResume retries through scheduleDelayedStart. countdownDisposable also marks that the launch
 * config was loaded, because the permission callbacks run initLaunchState again.
 */
package cn.calnovo.karaoke.container.fragment

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.baidu.LocationManager
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.consts.ConstFlags
import cn.calnovo.karaoke.container.databinding.FragmentSplashBinding
import cn.calnovo.karaoke.container.dbflow.Preference
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.set.FragmentChildMode
import cn.calnovo.karaoke.container.observer.CallbackObserver
import cn.calnovo.karaoke.container.push.UMengPushUtil
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.storage.MusicFileManager
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.BootConfigUtil
import cn.calnovo.karaoke.container.util.ConfigUtil
import cn.calnovo.karaoke.container.util.DateUtils
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import com.bumptech.glide.Glide
import com.calnovo.sdk.push.MPushAgent
import com.calnovo.sdk.util.FileHash
import com.calnovo.sdk.util.StorageDirs
import com.pelmezo.android.stb.util.log.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 启动页：显示广告图片或视频并倒计时，结束后进入主页
 */
class FragmentSplash : FragmentBase<FragmentSplashBinding>(), MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * 是否有广告视频
     */
    private var hasVideo = false
    /**
     * Set to true once navigation has been asked for; onResume reads it to retry a navigation that
     * was skipped while the fragment was paused.
     */
    private var pendingNavigate = false
    /**
     * Pending 100 ms retry from scheduleDelayedStart; each new call replaces it and onDestroy
     * disposes it.
     */
    private var delayDisposable: DisposableObserver<*>? = null
    /**
     * Assigned when the countdown subscribes, so a non-null value means loadLaunchConfig has
     * already run; disposed in onDestroy.
     */
    private var countdownDisposable: Disposable? = null
    override fun getOrientationFlag(): Int {
        return 5
    }

    override fun isBackEnabled(): Boolean {
        return false
    }

    override fun isHostVisibleOnResume(): Boolean {
        return false
    }

    override fun onShown() {

    }

    /**
     * Only pauses when startCountdown found a video file; exceptions are only logged.
     */
    override fun onPause() {
        super.onPause()
        try {
            if (hasVideo && mViewBinding.videoView != null) {
                mViewBinding.videoView.pause()
            }
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
    }

    /**
     * With a video, playback resumes. Otherwise, if navigation was asked for while paused, a retry
     * is scheduled. Any exception also schedules a retry, so a player failure still leads to the
     * home screen.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (hasVideo && mViewBinding.videoView != null) {
                mViewBinding.videoView.start()
            } else if (pendingNavigate) {
                scheduleDelayedStart()
            }
        } catch (e: Exception) {
            scheduleDelayedStart()
        }
    }

    /**
     * Works out the countdown length and the video file, then starts the countdown. Without a
     * config, both stay at their defaults: duration 0, no video.
     */
    private fun loadLaunchConfig() {
        var duration: Long = 0
        var videoFile: File? = null
        val config = ConfigUtil.instance.config
        if (config != null) {
            val launchPage = config.launch_page
            if (!TextUtils.isEmpty(launchPage?.pictureAddress)) {
                Glide.with(this).load(launchPage?.pictureAddress).into(
                    mViewBinding.splashLoading
                )
            }
            // Any non-null showTime is raised to at least 3, e.g. 1 becomes 3 and 10 stays 10, so
            // the countdown text below is shown. A missing showTime leaves duration at 0.
            if (launchPage?.showTime != null) {
                duration = launchPage.showTime!!.toLong()
                if (duration < 3) {
                    duration = 3
                }
            }
            //读取视频
            val storageDir = StorageDirs.getStoragePath(hostActivity, "/CalnovoContainer/config/")
            val videoFilePath = launchPage?.videoAddress
            val videoMd5 = FileHash.md5(videoFilePath)
            val testVideoFile = File(storageDir, "$videoMd5.mp4")
            if (testVideoFile.exists()) {
                videoFile = testVideoFile
            }
        }
        // Only a configured showTime makes titleText visible. The 3-second default counts down
        // without making it visible here.
        if (duration > 0) {
            mViewBinding.titleText.setVisibility(View.VISIBLE)
            mViewBinding.titleText.text = getString(R.string.fragment_splash_countdown, duration.toString())
        } else {
            //默认停留3秒
            duration = 3
        }
        startCountdown(duration, videoFile)
    }


    /**
     * Disposes any earlier pending retry so only one is active. After 100 ms it calls
     * navigateWhenReady on the main thread, on both a value and an error.
     */
    private fun scheduleDelayedStart() {
        val disposable = delayDisposable
        disposable?.dispose()
        delayDisposable = Observable.just(true)
            .delay(100, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Boolean>() {
                override fun onNext(o: Boolean) {
                    navigateWhenReady()
                }

                override fun onError(throwable: Throwable) {
                    navigateWhenReady()
                }

                override fun onComplete() {}


            })
    }

    protected override fun initView() {}

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        //初始化App
        initApp()
    }

    /**
     * 初始化APP
     */
    private fun initApp() {
        // initSdks is called only when App.instance is an App.
        val application = App.instance
        if (application is App) {
            application.initSdks()
        }
        initLaunchState()
    }

    private fun initPush() {
        // Push is skipped entirely without a device token; the token is passed for two of the init
        // arguments.
        val mDeviceToken = DeviceInfoUtil.instance.mdeviceToken
        if (mDeviceToken == null || mDeviceToken.isEmpty()) {
            return
        }
        val mUuid = DeviceInfoUtil.instance.muuid
        MPushAgent.getInstance(hostActivity).init(ChannelSetImpl.instance.hid,
            mUuid,
            mDeviceToken,
            mDeviceToken,
            false,
            null,
            null)
        MPushAgent.getInstance(hostActivity).startPush()
    }

    /**
     * Also called from both permission callbacks. The steps before loadLaunchConfig run on every
     * call; loadLaunchConfig runs only once; UMeng, location and push run only on a call where no
     * permission dialog is needed.
     */
    private fun initLaunchState() {
        // Device info is initialized before MainService is asked to register the device; with no
        // host activity both steps are skipped.
        val activity = hostActivity
        if (activity != null) {
            DeviceInfoUtil.instance.initDeviceInfo(activity)
            val intent = Intent(activity, MainService::class.java)
            intent.action = "ACTION_REGISTER_DEVICE"
            activity.startService(intent)
        }
        // Landscape shows splashLoading (which the config picture loads into) and portrait shows
        // splashLoadingV.
        mViewBinding!!.splashLoading.visibility = if (!isPortrait) View.VISIBLE else View.GONE
        mViewBinding!!.splashLoadingV.visibility = if (isPortrait) View.VISIBLE else View.GONE
        MusicFileManager.instance.storageInitial(requireContext(), false)
        //提前读取EPG
        ChannelSetImpl.instance.loadEpgData(hostActivity)
        //提前将EPG的图片下载
        ChannelSetImpl.instance.cacheEpgImages(hostActivity)
        // Guards against a second countdown when a permission callback calls this method again.
        if (countdownDisposable == null) loadLaunchConfig()
        // While a permission dialog is needed, UMeng, location and push are left for the
        // permission callback's later call.
        if (AppUtil.instance.needsPermissionDialog()) {
            return
        }
        UMengPushUtil.instance.init(requireContext())
        LocationManager.instance.start(hostActivity)
        initPush()
    }

    /**
     * When the host is ActivityMain, the screen switch is wrapped in its beforeEnterHome and
     * afterEnterHome calls.
     */
    private fun navigateToHome() {
        val activity: Activity? = hostActivity
        if (activity is ActivityMain) {
            activity.beforeEnterHome()
        }
        var list: List<String>? =
            BootConfigUtil.instance.bootConfig.childModeTimeLimit

        // An empty or missing limit falls back to "22:00,06:00", which splits into the list
        // ["22:00", "06:00"] for isInTimeRange.
        if (list == null || list.isEmpty()) {
            list = listOf(*"22:00,06:00".split(
                ",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
        }


        // In child mode during that range, FragmentChildMode opens with data "1". Otherwise the
        // home fragment is shown: wrapped in FragmentEmpty2 in portrait, directly in landscape.
        if (ChannelSetImpl.instance.isChildMode
            && DateUtils.instance.isInTimeRange(list.filterNotNull())
        ) {
            val args = Bundle()
            args.putString("data", "1")
            openActivityWithBundle(FragmentChildMode::class.java, args)
        } else {
            if (isPortrait) {
                val args = Bundle()
                // Portrait hosts FragmentCalnovo inside FragmentEmpty2. The argument is
                // Class.toString(), e.g. "class
                // cn.calnovo.karaoke.container.fragment.FragmentCalnovo", not the bare class name.
                args.putString("class", FragmentCalnovo::class.java.toString())
                hostActivity?.showFragment(FragmentEmpty2::class.java, args)
            } else {
                hostActivity?.showFragment(FragmentCalnovo::class.java,null)
            }
        }
        if (activity is ActivityMain) {
            activity.afterEnterHome()
        }
    }

    /**
     * End of the ad video leads to navigation.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        navigateWhenReady()
    }

    /**
     * Returning true reports the error as handled by this listener.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        navigateWhenReady()
        return true
    }

    /**
     * pendingNavigate is set before the paused check so onResume can retry. Posting to the
     * content view defers navigation to the UI queue; if that throws, navigation runs directly.
     */
    private fun navigateWhenReady() {
        try {
            pendingNavigate = true
            // While paused it returns early, leaving pendingNavigate set for onResume.
            if (paused) return
            requireView().post { this.navigateToHome() }
        } catch (e: Exception) {
            navigateToHome()
        }

    }

    /**
     * take(duration + 1) emits 0..duration, one per second starting after the first second. For
     * example, duration 3 shows 3, 2, 1, 0 over about 4 seconds before onFinish.
     */
    private fun startCountdown(duration: Long, videoFile: File?) {
        if (videoFile != null) {
            // hasVideo is set only with a non-null file, which is why videoFile!! in onFinish does
            // not throw.
            hasVideo = true
        }
        Observable.interval(1, TimeUnit.SECONDS)
            .take(duration + 1)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { countdownDisposable = it }
            .subscribe(object : CallbackObserver<Long>() {
                override fun onNext(aLong: Long) {
                    super.onNext(aLong)
                    mViewBinding.titleText.text =
                        getString(R.string.fragment_splash_countdown, (duration - aLong).toString())
                }

                override fun onFinish() {
                    super.onFinish()
                    try {
                        // Video branch: it hides the countdown and picture and registers this
                        // fragment for completion and error, so the end of playback or a failure
                        // navigates.
                        if (hasVideo) {
                            mViewBinding.titleText.visibility = View.GONE
                            mViewBinding.splashLoading.visibility = View.GONE
                            mViewBinding.videoView.visibility = View.VISIBLE
                            //置顶显示
                            mViewBinding.videoView.setZOrderMediaOverlay(true)
                            mViewBinding.videoView.setOnCompletionListener(this@FragmentSplash)
                            mViewBinding.videoView.setOnErrorListener(this@FragmentSplash)
                            mViewBinding.videoView.setVideoPath(videoFile!!.absolutePath)
                            mViewBinding.videoView.start()
                            mViewBinding.videoView.setZOrderOnTop(true)
                        } else {
                            //无论如何都要执行跳转
                            pendingNavigate = true
                            navigateWhenReady()
                        }
                    } catch (e: Exception) {
                        //播放器异常，直接跳转
                        pendingNavigate = true
                        navigateWhenReady()
                    }
                }
            })
    }


    /**
     * Stops the video and cancels both the retry and the countdown so neither fires after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseVideo()
        val disposable = delayDisposable
        disposable?.dispose()
        countdownDisposable?.dispose()
    }

    private fun releaseVideo() {
        try {
            if (hasVideo && mViewBinding.videoView != null) {
                mViewBinding.videoView.pause()
                mViewBinding.videoView.stopPlayback()
            }
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stored preference string, default "true"; toBoolean gives true only for "true" ignoring
        // case.
        ConstFlags.isPlayModeBack = PreferenceUtil.instance
            .getPreferenceValue(Preference.SYSTEM_PLAY_MODE, "true").toBoolean()
    }

    /**
     * Granted and denied both rerun initLaunchState; the countdownDisposable guard keeps the
     * config from loading twice.
     */
    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        initLaunchState()
    }

    override fun onPermissionDenied(requestCode: Int) {
        super.onPermissionDenied(requestCode)
        initLaunchState()
    }

    protected override fun inflateBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
    ): FragmentSplashBinding {
        return FragmentSplashBinding.inflate(inflater,viewGroup,false)
    }

    companion object
}
