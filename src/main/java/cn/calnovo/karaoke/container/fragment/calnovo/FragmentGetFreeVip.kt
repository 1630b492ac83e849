/*
 * Runs the free-VIP screen: it loads a VIP config from the server, then shows either a QR login
 * panel or a logged-in panel for the locally stored user. Data flows from loadBaseConfig through
 * refreshUserInfo into updateUserView, which either starts loadQrcode and then polling, or fills
 * the logged-in panel from vipConfig. vipConfig, qrUuid and pollSubscription are shared by these
 * callbacks. A successful poll, a logout or a redemption asks MainService to fetch the user again,
 * and EventBus events 19 and 20 reload the config without reloading the background.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.databinding.FragmentFreeGetVipBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.model.net.BeanQrcode
import cn.calnovo.karaoke.container.model.net.BeanUser
import cn.calnovo.karaoke.container.model.net.FreeGetVipConfigBean
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.util.QRUtils
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.view.filllayer.LayerType

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.zxing.BarcodeFormat
import com.calnovo.sdk.util.StringUtil
import com.calnovo.sdk.util.cache.ImageOptions
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.BaseSubscriber

import com.pelmezo.android.stb.util.log.Logger

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import me.jessyan.autosize.utils.AutoSizeUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 免费兑换vip
 */
 class FragmentGetFreeVip : FragmentBase<FragmentFreeGetVipBinding>(), View.OnClickListener {


    /**
     * Set from every QR response and read on each poll tick; a later QR response replaces the
     * value.
     */
    private var qrUuid: String? = null
    /**
     * Null until the first successful config load. Its status decides both the logged-in panel's
     * text and what button3 does; a null config counts as a status other than 0.
     */
    private var vipConfig: FreeGetVipConfigBean? = null


    /**
     * On success it shows a toast, refreshes boot config and user data through MainService,
     * reinitialises the player, and hides the host status bar after a delay.
     */
    private fun requestFreeVip() {
        disposables?.add(ApiService.getInstance2().activateUserInitFree(object : ErrorCallback<String>() {
            override fun onSuccess(response: String?) {
                showToastMessage(getString(R.string.free_get_vip_get_vip_success))
                requestBootConfig()
                requestUserService()
                ChannelSetImpl.instance.reinitPlayer(requireContext())
                // The status bar is hidden 500 ms later on the main looper, after the calls above
                // have started.
                Handler(Looper.getMainLooper()).postDelayed({ hideHostStatusBar() }, 500)

            }

            override fun onError(e: ApiException) {
                super.onError(e)
                // An empty or null server message falls back to the generic failure string, so the
                // toast never gets null.
                var msg = e.message
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.toast_vip_free_active_failed)
                }
                showToastMessage(msg!!)
            }
        }))
    }

    /**
     * Holds the single active login poll; startPolling cancels it before creating a new one, so
     * repeated QR loads do not leave several pollers running.
     */
    private var pollSubscription: Disposable? = null

    /**
     * The config request is asynchronous, so the listeners are bound before its response arrives.
     */
    private fun loadConfigAndBindListeners() {
        showLoading()
        //刷新配置
        loadBaseConfig(true)
        bindListeners()
    }

    override fun setHostNavBarVisible(visible: Boolean) {
       // The argument is not used; the control bar is set hidden on every call.
       hostActivity?.setControlBarVisible(false)
    }

    override fun isBackEnabled(): Boolean {
        return false
    }

    /**
     * button1 gets a click listener but is hidden here, and button2 is shown to open the mini
     * channel.
     */
    private fun bindListeners() {
        mViewBinding.button3.setOnClickListener(this)
        mViewBinding.button1.setOnClickListener(this)
        mViewBinding.button1.visibility = View.GONE
        mViewBinding.textView3.visibility = View.GONE
        mViewBinding.button2.visibility = View.VISIBLE
        mViewBinding.button2.setOnClickListener {
            openMiniChannel(it)
        }
    }

    private fun openMiniChannel(view: View) {
        // Returns without doing anything when the fragment is not attached to an activity.
        val fragmentActivity  = activity ?: return
        val requestMiniChannel = RequestMiniChannelImpl()
        requestMiniChannel.requireLogin(fragmentActivity)
    }

    /**
     * 获取用户信息
     */
    private fun refreshUserInfo() {
        val user = UserInfoUtil.instance.user
        // The stored user is passed on only while logged in, so a stale user object leads to the
        // QR login panel.
        if (UserInfoUtil.instance.isLoggedIn) {
            updateUserView(user)
        } else {
            updateUserView(null)
        }
    }

    /**
     * 获取启动配置
     */
    private fun requestBootConfig() {
        // Exceptions from building the intent or starting the service are printed and swallowed,
        // so the success path of requestFreeVip carries on.
        try {
            val intent = Intent(context, MainService::class.java)
            intent.action = "ACTION_GET_BOOT_CONFIG"
            requireActivity().startService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 请求基础配置(外观及状态)
     */
    private fun loadBaseConfig(isRefreshBg: Boolean) {
        // isRefreshBg is true on the first load and false on event reloads, so the background
        // image is only fetched once.
        disposables?.add(ApiService.getInstance2().getFreeVipConfig(object : ErrorCallback<FreeGetVipConfigBean>() {
            override fun onSuccess(data: FreeGetVipConfigBean?) {
                Logger.e("FreeGetVip->getBaseConfig()------onSuccess")
                hideLoading()
                // Null data only hides the loading view; the fill layer and the panels stay as
                // they were.
                data?.let {
                    Logger.e("FreeGetVip->getBaseConfig()------onSuccess----data != null")
                    hideFillLayer()
                    vipConfig = it
                    if (isRefreshBg) {
                        var url = vipConfig!!.bgUrl
                        // Portrait layouts use vBgUrl instead of bgUrl.
                        if (isPortrait) {
                            url = vipConfig!!.vBgUrl
                        }
                        Glide.with(this@FragmentGetFreeVip)
                            .load(url)
                            .into(mViewBinding.imageView2)
                    }
                    refreshUserInfo()
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                hideLoading()
                // A failed request shows the no-network layer and hides both panels.
                showNoNetLayer()
                hideVipViews()
            }
        }))
    }

    private fun hideFillLayer() {
        mViewBinding.uniformFilllayer.hide()
    }

    private fun hideVipViews() {
        mViewBinding.layout2.visibility = View.GONE
        mViewBinding.layout1.visibility = View.GONE
    }

    private fun hideLoading() {
        // Changes visibility only when the progress view is visible; showLoading only acts when it
        // is gone.
        if (mViewBinding.progressView.visibility == View.VISIBLE) {
            mViewBinding.progressView.visibility = View.GONE
        }
    }

    private fun loadQrcode() {
        disposables?.add(ApiService.getInstance2().getLoginQrCode(object : ErrorCallback<BeanQrcode>() {
            override fun onSuccess(qrcode: BeanQrcode?) {
                // Polling starts even when the response has no QR text.
                qrUuid = qrcode?.uuid
                qrcode?.qrcode?.let { showQrcode(it) }
                startPolling()

            }

            override fun onError(e: ApiException) {
                super.onError(e)
                showToastMessage(getString(R.string.network_not_connect))
            }
        }))
    }

    private fun requestUserService() {
        val intent = Intent(context, MainService::class.java)
        intent.action = "ACTION_GET_USER"
        requireActivity().startService(intent)
    }

    override fun onClick(v: View?) {
        // button1 calls redeemFreeVip, which sends a logout request; button3 either hides the
        // status bar or redeems, depending on the config status.
        when (v?.id) {
            R.id.button1 -> {//退出登录
                redeemFreeVip()
            }
            R.id.button3 -> {//兑换vip
                // Status 0 hides the host status bar; any other status, including a null config,
                // sends the free-VIP activation request.
                if (vipConfig?.status == 0) {
                    hideHostStatusBar()
                } else {
                    requestFreeVip()
                }
            }
        }
    }

    private fun redeemFreeVip() {
        // After a successful logout the local user is cleared and MainService is asked to fetch
        // the user again.
        disposables?.add(ApiService.getInstance2().logout(object : ErrorCallback<String>(){
            override fun onSuccess(response: String?) {
                val utils = UserInfoUtil.instance
                utils.logout()
                requestUserService()
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                showToastMessage(getString(R.string.network_not_connect))
            }
        }))
    }

    private fun startPolling() {
        // Cancels the previous poll, if any, before starting a new one.
        EasyHttp.cancelSubscription(pollSubscription)
        // The interval emits at once and then every 3 seconds (ticks at 0 s, 3 s, 6 s). Each
        // tick's request errors become an empty stream, so a failed poll does not end the
        // interval.
        pollSubscription = Observable.interval(0, 3, TimeUnit.SECONDS)
            .flatMap { Observable.wrap(pollLoginStatus(it) as ObservableSource<Any>).onErrorResumeNext(Observable.empty<Any>()) }
            .compose(bindLifecycle())
            .subscribeWith(object : BaseSubscriber<Any>() {
                override fun onNext(t: Any) {
                    super.onNext(t)
                    try {
                        // The poll result is parsed as an integer; 1 stops polling and requests
                        // user data, and a non-numeric result is logged and ignored.
                        val status = t.toString().toInt()
                        if (status == 1) {
                            EasyHttp.cancelSubscription(pollSubscription)
                            requestUserService()
                        }
                    } catch (e: Exception) {
                        Logger.d(e.toString())
                    }
                }

                // Left empty, so errors reaching the subscriber show nothing on screen.
                override fun onError(e: ApiException) {
                }
            })
    }

    private fun pollLoginStatus(it: Long): ObservableSource<*> {
        // The tick value is not used; every call checks the same stored qrUuid.
        return ApiService.getInstance2().verifyPayment("login", qrUuid!!)
    }

    private fun showQrcode(code: String) {
        // The QR bitmap is square: 400 mm converted to pixels for both width and height.
        val imageSize = AutoSizeUtils.mm2px(context, 400f)
        val bitmap = QRUtils.instance.encodeBitmap(code, BarcodeFormat.QR_CODE, null, imageSize, imageSize, null)
        Glide.with(this).load(bitmap).into(mViewBinding.imageView3)
    }


    private fun updateUserView(user: BeanUser?) {
        //判断是否登录
        if (user == null || !StringUtil.isNotEmpty(user.uuid)) {
            showLoggedOutLayout()
            loadQrcode()
        } else {
            showLoggedInLayout()
            mViewBinding.textView4.text = user.nickName
            //判断是否兑换
            if (vipConfig?.status == 0) {
                mViewBinding.textView1.visibility = View.GONE
                mViewBinding.textView2.visibility = View.VISIBLE
                mViewBinding.textView2.text = getString(R.string.appvip_get_manager)
                mViewBinding.button3.text = getString(R.string.select_passwd_login)
                mViewBinding.button1.requestFocus()
            } else {
                mViewBinding.textView1.visibility = View.VISIBLE
                mViewBinding.textView2.visibility = View.GONE
                mViewBinding.textView1.text = getString(R.string.huo_dong_open_scuess)
                mViewBinding.button3.text = getString(R.string.permanent_free_to_exchange)
                mViewBinding.button3.requestFocus()
            }

            // The avatar is circle-cropped, with the default avatar as placeholder.
            Glide.with(this).load(user.headerImg).apply(ImageOptions.getInstance().buildOptions()
                .placeholder(R.drawable.default_avatar)
                .transform((CircleCrop())))
                .into(mViewBinding.imageView1)
        }

    }

    private fun showNoNetLayer() {
        mViewBinding.uniformFilllayer.apply {
            showLayer(LayerType.NO_NET, getString(R.string.network_not_connect))
        }
    }

    private fun showLoggedInLayout() {
        mViewBinding.layout2.visibility = View.GONE
        mViewBinding.layout1.visibility = View.VISIBLE
    }

    private fun showLoggedOutLayout() {
        mViewBinding.layout2.visibility = View.VISIBLE
        mViewBinding.layout1.visibility = View.GONE
    }

    private fun showLoading() {
        if (mViewBinding.progressView.visibility == View.GONE) {
            mViewBinding.progressView.visibility = View.VISIBLE
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        loadConfigAndBindListeners()
    }

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so events reach this fragment for
        // its whole lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes every request added to disposables, including config, QR, logout and activation
        // calls.
        disposables?.dispose()
        EventBus.getDefault().unregister(this)
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentFreeGetVipBinding {
        return FragmentFreeGetVipBinding.inflate(inflater, viewGroup, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventUserInfo(eventUserInfo: EventUserInfo) {
        val type = eventUserInfo.mEventType
        // Only event types 19 and 20 reload the config, with isRefreshBg false, which also
        // refreshes the user panel.
        if (type == 19 || type == 20) {
            loadBaseConfig(false)
        }
    }


}
