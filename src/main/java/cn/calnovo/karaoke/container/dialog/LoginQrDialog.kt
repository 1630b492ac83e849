/*
 * Shows a login QR code and waits for it to be scanned. createView chooses a layout from the boot
 * config and registers with EventBus. Every layout path ends in loadQrCode, which fetches a code
 * and uuid, draws the code into iconView and starts polling with that uuid. A status of 1 stops
 * the polling and asks MainService for user info. The resulting EventUserInfo reaches
 * showLoginResult, which shows a toast, may open FragmentMinePay, and dismisses the dialog once
 * the user is logged in. setup disposes the poller and unregisters from EventBus.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.databinding.DialogLimitLoginBinding
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMinePay
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.model.net.BeanBootConfig
import cn.calnovo.karaoke.container.model.net.BeanQrcode
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.util.BootConfigUtil
import cn.calnovo.karaoke.container.util.NumberLimitUtil
import cn.calnovo.karaoke.container.util.QRUtils
import cn.calnovo.karaoke.container.util.UserInfoUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.zxing.BarcodeFormat
import com.calnovo.ui.dialog.DialogHolder
import com.zhouyou.http.exception.ApiException
import com.pelmezo.android.stb.util.log.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class LoginQrDialog : DialogHolder<String>() {

    private lateinit var mViewBinding: DialogLimitLoginBinding
    /**
     * Replaced by each QR response. While it is null, startPolling starts nothing.
     */
    private var uuid: String? = null
    /**
     * Holds at most one interval. It is disposed before a new interval starts, on status 1, and in
     * setup.
     */
    private var pollTimer: Disposable? = null

    /**
     * Used only when both the background and QR coordinate sets exist; otherwise it falls back to
     * showDefaultLayout. All sizes and offsets are converted with mm2px before use.
     */
    private fun applyQrCodeConfig(cfg: BeanBootConfig.ConfigQrCodeBean) {
        mViewBinding.titleText.visibility = View.GONE
        val bg = cfg.bgimgCoordinate
        val qr = cfg.qrcodeCoordinate
        if (bg != null && qr != null) {
            val lp = mViewBinding.backLay.layoutParams
            lp.width = AutoSizeUtils.mm2px(dialog.context, bg.w)
            lp.height = AutoSizeUtils.mm2px(dialog.context, bg.h)
            mViewBinding.backLay.layoutParams = lp
            // A custom target is needed because the image becomes backLay's background rather than
            // the content of an ImageView.
            val bgTarget = object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    mViewBinding.backLay.background = resource
                }
            }
            Glide.with(dialog).load(cfg.bgimgUrl).priority(Priority.IMMEDIATE).into(bgTarget)

            val w = AutoSizeUtils.mm2px(dialog.context, qr.w)
            val h = AutoSizeUtils.mm2px(dialog.context, qr.h)
            // The margins place the QR code at the configured x and y inside the background. Using
            // LinearLayout params assumes iconView's parent is a LinearLayout.
            val qrLp = LinearLayout.LayoutParams(w, h)
            qrLp.leftMargin = AutoSizeUtils.mm2px(dialog.context, qr.x)
            qrLp.topMargin = AutoSizeUtils.mm2px(dialog.context, qr.y)
            mViewBinding.iconView.layoutParams = qrLp
            // The QR bitmap is encoded at exactly w by h pixels, so it fills the configured slot.
            loadQrCode(w, h)
        } else {
            showDefaultLayout()
        }
    }

    /**
     * This is the fixed fallback layout. Its title text depends on whether the number limit is
     * open.
     */
    private fun showDefaultLayout() {
        mViewBinding.backLay.setBackgroundResource(R.drawable.dialog_login_bg)
        mViewBinding.titleText.visibility = View.VISIBLE
        if (NumberLimitUtil.instance.isLimitOpen) {
            mViewBinding.titleText.text = dialog.getString(R.string.login_number_limit_content)
        } else {
            mViewBinding.titleText.text = dialog.getString(R.string.activity_mine_login_mini)
        }
        // The width is used for both sides, so the QR code is square.
        val w = AutoSizeUtils.mm2px(dialog.context, 400f)
        loadQrCode(w, w)
    }

    /**
     * The limit QR config is used only when it exists and the limit is open. Otherwise the default
     * QR config is used, and if that is also missing, the fixed layout is used. For example, if
     * the limit is open but limitQrcode is null, defaultQrcode is used.
     */
    private fun applyLoginConfig() {
        val bootCfg = BootConfigUtil.getLazyInstance().bootConfig
        val bg = bootCfg.loginQrcodeBgimg
        var qrCfg = bg?.limitQrcode
        if (qrCfg != null && NumberLimitUtil.instance.isLimitOpen) {
            applyQrCodeConfig(qrCfg)
            return
        }else{
            qrCfg = bg?.defaultQrcode
        }

        if (qrCfg != null) applyQrCodeConfig(qrCfg) else showDefaultLayout()
    }

    private fun loadQrCode(w: Int, h: Int) {
        ApiService.instance.getLoginQrCode(object : ErrorCallback<BeanQrcode>() {
            override fun onSuccess(qrcode: BeanQrcode?) {
                try {
                    // uuid must be stored before startPolling runs, because startPolling reads it.
                    uuid = qrcode?.uuid
                    val bm = QRUtils.instance.encodeBitmap(qrcode?.qrcode, BarcodeFormat.QR_CODE, null, w, h, null)
                    val bmTarget = Glide.with(dialog).load(bm).priority(Priority.IMMEDIATE)
                    bmTarget.into(mViewBinding.iconView)
                    startPolling()
                } catch (e: Exception) {
                    // Any failure while encoding or loading the code closes the dialog, so a blank
                    // QR slot is never left showing.
                    dialog.dismiss()
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                // A failed fetch also closes the dialog.
                dialog.dismiss()
            }
        })
    }

    // Asks the server every 3 seconds whether the QR code has been scanned for login
    private fun startPolling() {
        // Disposing first means a second QR load cannot leave two intervals polling with different
        // uuids.
        pollTimer?.dispose()
        if (uuid != null) {
            // The first tick comes after 3 seconds. flatMap issues one status request per tick,
            // and uuid!! reads the field at tick time.
            pollTimer = Observable.interval(3, TimeUnit.SECONDS).flatMap { ApiService.instance.verifyPayment("login", uuid!!).onErrorResumeNext(Observable.empty<String>()) }.subscribeWith(object : FinishingObserver<String?>() {
                override fun onNext(status: String?) {
                    super.onNext(status)
                    if (status != null) {
                        // Status 1 starts the user-info fetch, tagged so that eventUserInfo picks
                        // up the reply. Any other non-null status calls showLoginResult, which
                        // acts only if a user is already logged in.
                        if (status.toInt() == 1) {
                            pollTimer?.dispose()
                            fetchUserInfo("USER_GET_USER_INFO_BY_LIMITE")
                        } else {
                            showLoginResult()
                        }
                    }
                }

                // A failed check is skipped, so only the interval itself ends here.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    showLoginResult()
                }
            })
        }
    }

    /**
     * Starts MainService with ACTION_GET_USER, passing the caller's tag in "extra". If the service
     * cannot be started, the error is only logged.
     */
    fun fetchUserInfo(from: String?) {
        try {
            val userIntent = Intent(dialog.context, MainService::class.java)
            userIntent.action = "ACTION_GET_USER"
            userIntent.putExtra("extra", from)
            dialog.context?.startService(userIntent)
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
    }

    /**
     * Does nothing unless a user is logged in. A VIP user gets a success toast. Otherwise, when
     * the limit is open, the toast depends on remainingCount, and a count of 0 or below also opens
     * the pay page. When the limit is closed, the code picks between a toast with the pay page and
     * a plain success toast. Every logged-in path ends in dismiss.
     */
    private fun showLoginResult() {
        if (UserInfoUtil.instance.isLoggedIn) {
            if (UserInfoUtil.instance.isVip) {
                ToastUtil.getInstance().showNotice(dialog.context, dialog.getString(R.string.login_succeed))
            } else {
                if (NumberLimitUtil.instance.isLimitOpen) {
                    if (NumberLimitUtil.instance.remainingCount > 0) {
                        ToastUtil.getInstance().showNotice(dialog.context, dialog.getString(R.string.dialog_first_attention_succeed,
                                NumberLimitUtil.instance.total.toString()))
                    } else {
                        ToastUtil.getInstance().showNotice(dialog.context, dialog.getString(R.string.notice_limit_over,
                                NumberLimitUtil.instance.total.toString()))
                        // The pay page opens only if the host is an ActivityBase that is not
                        // already showing FragmentMinePay.
                        if (dialog.context is ActivityBase<*>) {
                            if ((dialog.context as ActivityBase<*>).currentPage !is FragmentMinePay) {
                                (dialog.context as ActivityBase<*>).startPage(FragmentMinePay::class.java)
                            }
                        }
                    }
                } else {
                    // If the host is not an ActivityBase, this branch shows no toast and only
                    // dismisses.
                    if (dialog.context is ActivityBase<*>) {
                        if ((dialog.context as ActivityBase<*>).currentPage !is FragmentMinePay) {
                            // A vipStatus of -1 selects the "is over" message; any other value
                            // selects "will over".
                            if (UserInfoUtil.instance.user?.vipStatus == -1) {
                                ToastUtil.getInstance().showResource(dialog.context, R.string.not_sing_is_over)
                            }else{
                                ToastUtil.getInstance().showResource(dialog.context, R.string.not_sing_will_over)
                            }
                            (dialog.context as ActivityBase<*>).startPage(FragmentMinePay::class.java)
                        } else {
                            ToastUtil.getInstance().showNotice(dialog.context, dialog.getString(R.string.login_succeed))
                        }
                    }
                }
            }
            // dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws after
            // the host has saved its state.
            dialog.dismissAllowingStateLoss()
        }
    }

    /**
     * MAIN_ORDERED delivers the event on the main thread without blocking the poster. The tag
     * check limits the reaction to replies for the request that startPolling sends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventUserInfo(eventUserInfo: EventUserInfo) {
        try {
            if ("USER_GET_USER_INFO_BY_LIMITE" == eventUserInfo.mActionFrom) {
                showLoginResult()
            }
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        mViewBinding = DialogLimitLoginBinding.inflate(LayoutInflater.from(context), parent, false)
        // applyLoginConfig reads mViewBinding, so the binding must be inflated first.
        applyLoginConfig()

        EventBus.getDefault().register(this)
        return mViewBinding.root
    }

    override fun setup() {
        // Opens FragmentMinePay only when the host is ActivityMain with an empty back stack and a
        // user is logged in. After that check, polling is stopped and EventBus is unregistered.
        if (dialog.context is ActivityMain) {
            if ((dialog.context as ActivityMain).supportFragmentManager.backStackEntryCount <= 0) {
                if (UserInfoUtil.instance.isLoggedIn) {
                    (dialog.context as ActivityMain).startPage(FragmentMinePay::class.java)
                }
            }
        }
        pollTimer?.dispose()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Leaves every key event to the dialog's default handling.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?) = false
}
