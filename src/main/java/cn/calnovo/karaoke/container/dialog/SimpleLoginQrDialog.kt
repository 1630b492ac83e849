/*
 * Shows a login QR code and waits for it to be scanned. createView picks a layout from the boot
 * config: either a fixed square default, or a server-described background image with the code
 * placed by coordinates. Both paths then fetch a QR payload and its uuid, draw the code at the
 * target pixel size and start polling. Polling asks the server every three seconds for the uuid's
 * login state; on state 1 it stops, starts the user fetch in MainService, shows a toast and
 * dismisses the dialog. pollDisposable is the shared handle that keeps a single poll alive and
 * lets setup stop it.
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
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.databinding.DialogLoginBinding
import cn.calnovo.karaoke.container.model.net.BeanBootConfig
import cn.calnovo.karaoke.container.model.net.BeanQrcode
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.util.BootConfigUtil
import cn.calnovo.karaoke.container.util.QRUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.zxing.BarcodeFormat
import com.calnovo.ui.dialog.DialogHolder
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.exception.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import com.pelmezo.android.stb.util.log.Logger
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.concurrent.TimeUnit

/**
 * skipBgConfig forces the default layout even when a custom background is configured.
 */
class SimpleLoginQrDialog(private val skipBgConfig:Boolean):DialogHolder<String>() {

    private lateinit var mViewBinding: DialogLoginBinding

    override fun createView(context: Context, parent: ViewGroup): View {
        mViewBinding = DialogLoginBinding.inflate(LayoutInflater.from(context),parent,false)
        applyLoginConfig()
        return mViewBinding.root
    }

    override fun setup() {
        // Stops any poll still held from earlier so it cannot keep firing.
        pollDisposable?.dispose()
    }

    private fun showDefaultLayout(){
        mViewBinding.contentLayout.setBackgroundResource(R.drawable.shape_qrcode_bg)
        mViewBinding.titleText.visibility = View.VISIBLE
        // The default code area is 426 by 426 in AutoSize mm units, converted to pixels for the
        // current screen.
        val width = AutoSizeUtils.mm2px(dialog.context, 426f)
        val height = AutoSizeUtils.mm2px(dialog.context, 426f)
        loadQrCode(width, height)
    }

    /**
     * Identifier of the QR code being shown; loadQrCode sets it and every status request reads it.
     */
    private var qrUuid:String? = null

    /**
     * Fetches a fresh code, encodes its text into a bitmap of exactly width by height pixels and
     * shows it. Polling starts only after the image is handed to Glide. An exception while
     * encoding, or a request error, dismisses the dialog instead.
     */
    private fun loadQrCode(width:Int,height:Int){
        ApiService.getInstance2().getLoginQrCode(object : ErrorCallback<BeanQrcode>() {
            public override fun onSuccess(t: BeanQrcode?) {
                try {
                    qrUuid = t?.uuid
                    val qrcodeStr = t?.qrcode
                    val qrcodeBitmap = QRUtils.getInstanceLazy()
                        .encodeBitmap(qrcodeStr, BarcodeFormat.QR_CODE, null, width, height, null)
                    Glide.with(dialog).load(qrcodeBitmap).priority(Priority.IMMEDIATE)
                        .into(mViewBinding.iconView)
                    startPolling()
                } catch (e: Exception) {
                    dialog.dismiss()
                }
            }
            override fun onError(e: ApiException) {
                super.onError(e)
                dialog.dismiss()
            }
        })
    }

    /**
     * A null default entry in the boot config, or skipBgConfig being set, selects the default
     * layout.
     */
    private fun applyLoginConfig(){
        val configQrCodeBgimg = BootConfigUtil.getLazyInstance().bootConfig.loginQrcodeBgimg
        val defaultQrcodeBean = configQrCodeBgimg?.defaultQrcode
        if(defaultQrcodeBean==null||skipBgConfig) {
            showDefaultLayout()
        }else{
            applyCustomLayout(defaultQrcodeBean)
        }
    }

    /**
     * Hides the title and sizes the content area to the configured background. If either
     * coordinate block is missing, it falls back to the default layout, which makes the title
     * visible again.
     */
    private fun applyCustomLayout(bean:BeanBootConfig.ConfigQrCodeBean){
        mViewBinding.titleText.visibility = View.GONE
        val bgimg = bean.bgimgCoordinate
        val qrcode = bean.qrcodeCoordinate
        if(bgimg==null||qrcode==null){
            showDefaultLayout()
        }else{
            val width = AutoSizeUtils.mm2px(dialog.context, bgimg.w.toFloat())
            val height = AutoSizeUtils.mm2px(dialog.context, bgimg.h.toFloat())
            val params = mViewBinding.contentLayout.layoutParams
            params.width = width
            params.height = height
            mViewBinding.contentLayout.layoutParams = params

            // The background loads asynchronously and replaces contentLayout's drawable once it is
            // ready.
            Glide.with(dialog).load(bean.bgimgUrl).priority(Priority.IMMEDIATE).into(object :SimpleTarget<Drawable?>(){
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                    mViewBinding.contentLayout.background = resource
                }
            })

            val qrWidth = AutoSizeUtils.mm2px(dialog.context, qrcode.w.toFloat())
            val qrHeight = AutoSizeUtils.mm2px(dialog.context, qrcode.h.toFloat())
            val qrParams = LinearLayout.LayoutParams(qrWidth,qrHeight)
            // The x and y coordinates become left and top margins. For example, a code at x 100, y
            // 50 is offset mm2px(100) to the right and mm2px(50) down within the content layout.
            qrParams.leftMargin = AutoSizeUtils.mm2px(dialog.context, qrcode.x.toFloat())
            qrParams.topMargin = AutoSizeUtils.mm2px(dialog.context, qrcode.y.toFloat())
            mViewBinding.iconView.layoutParams = qrParams
            // The code is encoded at the configured size so the bitmap matches its view.
            loadQrCode(qrWidth,qrHeight)
        }
    }

    /**
     * Handle of the running poll; each startPolling call replaces it, and it is disposed on
     * success or in setup.
     */
    private var pollDisposable:Disposable? = null

    private fun startPolling(){
        // Cancelling the previous subscription first keeps a single poll running if loadQrCode
        // succeeds again.
        EasyHttp.cancelSubscription(pollDisposable)
        // Without a uuid there is nothing to query, so no poll starts.
        if(qrUuid!=null){
            pollDisposable = Observable.interval(3,TimeUnit.SECONDS)
              .flatMap{
                   // Each tick issues one status request. A failed request is turned into an empty
                   // stream, so the interval keeps running instead of terminating.
                   Observable.wrap(requestLoginStatus(it)).onErrorResumeNext(Observable.empty<String>())
               }
              .subscribeWith(object : FinishingObserver<String?>() {
                   override fun onNext(t: String?) {
                       super.onNext(t)
                       // The reply is a numeric state string. Only 1 ends the poll; any other
                       // value waits for the next tick.
                       val state = t?.toInt()
                       if(state==1){
                           pollDisposable?.dispose()
                           onLoginSuccess()
                           dialog.dismiss()
                       }
                   }
               })
        }
    }

    /**
     * The tick value is unused. The non-null assertion relies on startPolling subscribing only
     * after it checks qrUuid.
     */
    private fun requestLoginStatus(value: Long): ObservableSource<String> {
        val scene = "login"
        return ApiService.getInstance2().verifyPayment(scene, qrUuid!!)
    }

    /**
     * Asks MainService, through the ACTION_GET_USER action, to load the signed-in user, then shows
     * the login success toast. Any exception here is only logged, so the dismissal that follows
     * still runs.
     */
    fun onLoginSuccess() {
        try {
            val startServiceIntent = Intent(dialog.context, MainService::class.java)
            startServiceIntent.action = "ACTION_GET_USER"
            dialog.context?.startService(startServiceIntent)
            ToastUtil.getLazyInstance().showResource(dialog.context, R.string.login_success)
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
    }

    /**
     * Returning false leaves key handling, including back, to the dialog's default behaviour.
     */
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return false
    }



}
