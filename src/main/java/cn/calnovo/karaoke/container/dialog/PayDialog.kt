/*
 * Shows a payment dialog for one PayInfo, either as a choice between Alipay and WeChat Pay with an
 * optional discount ticket, or, when WeChat is not installed, as a QR code whose payment status is
 * polled. createView picks the path: the choice path binds the buttons, preselects the first
 * usable discount and registers on EventBus, while the QR path requests a code and starts polling.
 * Alipay results come back through payHandler, WeChat results through a PayResultEvent and QR
 * results through the poll, and all success routes end in onPaySuccess. setup cancels the requests
 * and pending messages and unregisters from EventBus.
 */
package cn.calnovo.karaoke.container.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.adapter.AdapterDiscount
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.app.AppManager
import cn.calnovo.karaoke.container.databinding.DialogChoosePayBinding
import cn.calnovo.karaoke.container.databinding.DialogPayQrcodeBinding
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMinePay
import cn.calnovo.karaoke.container.model.bean.PayInfo
import cn.calnovo.karaoke.container.model.event.EventWxResult
import cn.calnovo.karaoke.container.model.net.GenerateOrderBean
import cn.calnovo.karaoke.container.model.net.MyPrizeBean.MyPrizeItemBean
import cn.calnovo.karaoke.container.model.net.PayQrBean
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.util.JsonUtil
import cn.calnovo.karaoke.container.util.QRUtils
import cn.calnovo.karaoke.container.util.showToast
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.wechat2.WxApiManager
import cn.calnovo.karaoke.container.wxapi.PayResultEvent
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.calnovo.ui.dialog.DialogHolder
import com.rich.oauth.R
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.BaseSubscriber
import com.pelmezo.android.stb.util.log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

/**
 * 支付弹窗
 **/
class PayDialog(
    private val payInfo: PayInfo,
    private val discountItems: ArrayList<MyPrizeItemBean>
) : DialogHolder<String>() {
    private lateinit var context: Context
    private lateinit var viewBinding: DialogChoosePayBinding
    private var qrBinding: DialogPayQrcodeBinding? = null
    /**
     * Ticket sent with the order and used for the shown price; it may hold the bean whose id is
     * -1, which is never a price change.
     */
    private var selectedDiscount: MyPrizeItemBean? = null
    private var price = 0.0 //支付的价格
    /**
     * Values sent as payType; createOrder runs the Alipay SDK only for aliPayType and hands every
     * other value to WxApiManager.
     */
    private val wechatPayType = "22"
    private val aliPayType = "21"
    /**
     * Holds whichever of the QR-code or pre-order request ran last, so setup can cancel it.
     */
    private var orderSubscription: Disposable? = null
    private var discountPopup: PopupWindow? = null
    private lateinit var discountAdapter: AdapterDiscount
    /**
     * Shared by every click guard in the dialog, so a tap on one button also blocks a different
     * one within the next 400 ms.
     */
    private var lastClickTime: Long = 0
    /**
     * Built on the constructing thread's Looper, so the dialog must be created on a thread that
     * has one (the main thread) or the !! throws; it turns the Alipay result map into JSON and
     * reads resultStatus.
     */
    private val payHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.myLooper()!!) {
        private val app = App.instance
        override fun handleMessage(msg: Message) {
            val obj = msg.obj
            val rs = JsonUtil.toJson(obj)
            val statusCode = JSONObject(rs).optInt("resultStatus")
            when (statusCode) {
                9000 ->
                    //支付成功
                    onPaySuccess()
                // Both of these codes show a toast and close the dialog, while the failure codes
                // below only show a toast and leave it open so the user can try again; codes not
                // listed are ignored.
                8000, 5000 -> {
                    //支付结果确认中
                    app?.let {
                        it.showToast(it.getString(R.string.payprocess))
                    }
                    dismissWithResult()
                }
                4000 -> //订单支付失败
                    app?.let {
                        it.showToast(it.getString(R.string.payfail))
                    }
                6001 -> //支付取消
                    app?.let {
                        it.showToast(it.getString(R.string.paycancle))
                    }
                6002 -> //网络连接出错
                    app?.let {
                        it.showToast(it.getString(R.string.net_error))
                    }
                6 -> //订单支付失败
                    app?.let {
                        it.showToast(it.getString(R.string.payfail))
                    }
            }
        }
    }

    /**
     * Set on every Alipay result message, but handleMessage does not check it.
     */
    private val payMessageWhat = 0x11
    private var pollSubscription: Disposable? = null

    /**
     * 支付成功
     */
    private fun onPaySuccess() {
        // App.instance may be null, so the toast and service start are skipped then, but the
        // dialog is still dismissed.
        val app = App.instance
        app?.let { it.showToast(it.getString(R.string.paysucced)) }
        try {
            // Posts payInfo to any subscribers and asks MainService to reload the user, tagged
            // with FragmentMinePay's simple name; any exception is only logged so dismissal always
            // happens.
            EventBus.getDefault().post(payInfo)
            val i = Intent(app, MainService::class.java)
            i.action = "ACTION_GET_USER"
            i.putExtra("extra", FragmentMinePay::class.java.simpleName)
            app?.startService(i)
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
        dismissWithResult()
    }


    private fun dismissWithResult() {
        // EventWxResult is posted only on the Alipay/WeChat path; the QR path closes without it.
        if (wechatPayEnabled)
            EventBus.getDefault().post(EventWxResult())
        dialog.dismiss()
    }


    //轮询支付状态
    private fun showQrAndPoll(orderCode: String?, payCodeUrl: String?, isYooo: Boolean) {
        qrBinding?.loadingBar?.visibility = View.GONE
        // The QR bitmap is square, 366 mm converted to pixels for both sides.
        val width = AutoSizeUtils.mm2px(context, 366f)
        val bitmap = QRUtils.instance.encodeBitmap(payCodeUrl, BarcodeFormat.QR_CODE, null, width, width, null)
        Glide.with(context).load(bitmap).into(qrBinding!!.iconFive)//生成二维码
        // isYooo true hides iconOne; requestPayQrCode always passes true.
        qrBinding?.iconOne?.visibility = if (isYooo) View.GONE else View.VISIBLE
        // Polls immediately and then every 2 s; each failed query is turned into an empty result
        // so one network error does not end the polling, and the stream is tied to ActivityMain's
        // lifecycle, so context must be that activity.
        val disposable = Observable.interval(0, 2, TimeUnit.SECONDS)
            .flatMap { Observable.wrap(queryPayStatus(orderCode, it)).onErrorResumeNext(Observable.empty<String>()) }
            .compose((context as ActivityMain).bindLifecycle())
            .subscribeWith(object : BaseSubscriber<String>() {
                override fun onNext(s: String) {
                    super.onNext(s)
                    try {
                        // A reply that is not an integer throws here and is only logged; 1, 2 and
                        // 3 all count as paid, stop the poll and run onPaySuccess once.
                        val status = s.toInt()
                        if (status==1 || status==2||status==3) {
                            EasyHttp.cancelSubscription(getPollSubscription())
                            onPaySuccess()
                        }
                    } catch (e: Exception) {
                        Logger.d(e.toString())
                    }
                }

                override fun onError(e: ApiException) {}
            })
        pollSubscription = disposable
    }

    /**
     * 根据订单号查询支付状态
     */
    private fun queryPayStatus(orderCode: String?, it: Long): ObservableSource<String> {
        // orderCode must be non-null; the tick count passed as it is not used.
        return ApiService.getInstance2().verifyPayment("pay", orderCode!!)
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun showDiscountPopup(viewbg: View) {
        // The popup and its adapter are built on first use only and then reused; the adapter gets
        // the price once, so it keeps the price from that moment.
        if (null == discountPopup) {
            val rv = RecyclerView(context)
            rv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            discountPopup = PopupWindow(rv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                this.setBackgroundDrawable(ColorDrawable(0x00000000))
                isOutsideTouchable = true
                isTouchable = true
            }
            discountAdapter = AdapterDiscount(context, null)
            discountAdapter.setDiscount(price)
            rv.adapter = discountAdapter
            discountAdapter.setOnItemClickListener { view: View?, itemType: Int, position: Int ->
                if (isDoubleClick()) return@setOnItemClickListener
                val bean = discountAdapter.data[position]
                // A ticket is accepted if its id is -1, or if it has not passed endTime and
                // checkDiscountEnable passes for the current price; otherwise the tap is ignored
                // and the popup stays open.
                if (bean != null && (bean.id == -1L || (System.currentTimeMillis() < bean.endTime!! && checkDiscountEnable(bean)))) {
                    selectedDiscount = bean
                    discountPopup!!.dismiss()
                    refreshDiscount2(true)
                }
            }
        }
        // Negative offset lifts the popup 15 mm (in pixels) so it overlaps the anchor.
        discountPopup!!.showAsDropDown(viewbg, 0, AutoSizeUtils.mm2px(context, (15).toFloat()) * -1)
        // Lists every available ticket except the selected one, so the current choice is not
        // offered again.
        if (null != selectedDiscount) {
            val beans = ArrayList<MyPrizeItemBean>()
            beans.addAll(availableDiscounts)
            beans.remove(selectedDiscount)
            discountAdapter.setData(beans)
            discountAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Copy of discountItems made in createView; the source list is never changed.
     */
    private val availableDiscounts = ArrayList<MyPrizeItemBean>()

    /**
     * Also stores the answer in bean.enable. Example: minPrice 20 and maxPrice 100 with price 30.0
     * gives true, and price 0.01 always gives false; id -1 is always true.
     */
    fun checkDiscountEnable(bean: MyPrizeItemBean? = selectedDiscount): Boolean {
        if (bean==null) return false
        bean.enable =  if (bean.id!=-1L) !(price <= 0.01 || price < bean.minPrice!!.toDouble() || price > bean.maxPrice!!.toDouble()) else true
        return bean.enable
    }

    /**
     * Checks the selected ticket, not bean, though every caller passes the selected one. Type 3,
     * price 30, value 80: 30*80=2400, /100 = 24.0. Type 6, price 30, value 500: 3000-500=2500,
     * /100 = 25.0. A result at or below 0 is raised to 0.01 before dividing, which rounds up to
     * 0.01.
     */
    private fun getDiscountedPrice(bean: MyPrizeItemBean): String {
        if (bean.id == -1L) return price.toString()
        var result = price
        if (checkDiscountEnable()) {
            if (bean.type == 3) {
                result *= bean.value!!.toDouble()
            } else if (bean.type == 6) {
                result = result * 100 - bean.value!!.toDouble()
            }
            return roundDivide(kotlin.math.max(result, 0.01), 100.0, 2).toString()
        }
        return price.toString()

    }

    /**
     * Returning false leaves every key event to the dialog's default handling.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }


    /**
     * 获取支付二维码
     */
    private fun requestPayQrCode() {
        // A null product id is sent as an empty string; on failure the spinner is hidden and the
        // close icon shown so the user can leave.
        orderSubscription = ApiService.getInstance2().getPayQrCode(payInfo.id ?: "", object : ErrorCallback<PayQrBean>() {
            override fun onSuccess(bean: PayQrBean?) {
                showQrAndPoll(bean?.uuid,bean?.payCodeUrl, true)
            }
            override fun onError(e: ApiException) {
                super.onError(e)
                getQrBinding()?.progressArc?.visibility = View.GONE
                getQrBinding()?.closeIcon?.visibility = View.VISIBLE
            }
        })
    }

    /**
     * 创建支付订单
     */
    private fun createOrder(payType: String) {
        val m = HashMap<String, String>()
        m["productId"] = payInfo.id ?: ""
        m["payType"] = payType
        // ticket is sent only when a discount is selected, and the value is its id as text.
        selectedDiscount?.let {m["ticket"] = it.id.toString()}
        // Turning on the progress view also locks the pay and close buttons, which check
        // isLoading, until the request ends.
        showLoading()
        m["userId"] = UserInfoUtil.getInstanceLazy().getUser()?.uuid?:""
        orderSubscription = ApiService.getInstance2().createPreOrder(m, object: ErrorCallback<GenerateOrderBean>() {
            override fun onSuccess(bean: GenerateOrderBean?) {
                hideLoading()
                bean?.let {
                    it.paymentParams?.let {value->
                        if (!TextUtils.isEmpty(payType)) {
                            if (payType == aliPayType) { //支付宝支付
                                // payV2 blocks until the Alipay flow ends, so it runs on a new
                                // thread and its result map goes back through payHandler to the
                                // main looper.
                                val runnable = Runnable {
                                    val alipay = PayTask(AppManager.getInstanceLazy().currentActivity())
                                    val payResult: Map<String, String> = alipay.payV2(value, true)
                                    val msg = Message()
                                    msg.what = payMessageWhat
                                    msg.obj = payResult
                                    payHandler.sendMessage(msg)
                                }
                                val pThread = Thread(runnable)
                                pThread.start()
                            } else {
                                // WeChat reports back later as a PayResultEvent, handled by
                                // onWechatResult.
                                WxApiManager.getInstance(context).pay(value)
                            }
                        }
                    }

                }
            }
            override fun onError(e: ApiException) {
                super.onError(e)
                hideLoading()
                context.showToast(R.string.pay_error)
            }
        })
    }

    protected fun getPollSubscription(): Disposable? {
        return pollSubscription
    }

    protected fun getQrBinding(): DialogPayQrcodeBinding? {
        return qrBinding
    }

    private fun showQrCode(context: Context, payQr: DialogPayQrcodeBinding) {
        payQr.payText.text = payInfo.price
        payQr.loadingBar.visibility = View.VISIBLE
        requestPayQrCode()
    }

    private fun isLoading(): Boolean {
        return viewBinding.progressView.visibility == View.VISIBLE
    }

    private fun showLoading() {
        viewBinding.progressView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        viewBinding.progressView.visibility = View.GONE
    }

    /**
     * Strings are passed to BigDecimal so the double's binary error is not carried in;
     * RoundingMode.UP rounds away from zero, so 1/3 at scale 2 gives 0.34, and a negative scale
     * throws IllegalArgumentException.
     */
    fun roundDivide(v1: Double?, v2: Double?, scale: Int): Double? {
        require(scale >= 0) { "The scale must be a positive integer or zero" }
        val b1 = BigDecimal(v1!!.toString())
        val b2 = BigDecimal(v2!!.toString())
        return b1.divide(b2, scale, RoundingMode.UP).toDouble()
    }

    /**
     * Set in createView from whether WeChat is installed; it decides the layout and whether
     * EventWxResult is posted.
     */
    private var wechatPayEnabled = true
    override fun createView(context: Context, container: ViewGroup): View {
        this@PayDialog.context = context
        wechatPayEnabled = WxApiManager.getInstance(context).isWxInstalled
        availableDiscounts.addAll(discountItems)
        // Without WeChat only the QR layout is inflated; viewBinding stays unset and EventBus is
        // not registered, so nothing in this path may touch viewBinding.
        if (!wechatPayEnabled) {
            qrBinding = DialogPayQrcodeBinding.inflate(LayoutInflater.from(context), container, false)
            showQrCode(context, qrBinding!!)
            return qrBinding!!.root
        }
        viewBinding = DialogChoosePayBinding.inflate(LayoutInflater.from(context), container, false)
        bindViews(context)
        EventBus.getDefault().register(this)
        return viewBinding.root
    }

    private fun bindViews(context: Context) {
        price = payInfo.price.toDouble()
        viewBinding.payWechat.visibility = if (wechatPayEnabled) View.VISIBLE else View.GONE
        viewBinding.payAli.visibility = if (wechatPayEnabled) View.VISIBLE else View.GONE
        viewBinding.priceText.text = payInfo.name + ":"
        viewBinding.totalText.text = payInfo.price
        // Short-circuit order means isDoubleClick runs only when not loading, so taps during
        // loading do not update lastClickTime.
        viewBinding.payAli.setOnClickListener { if (!isLoading() && !isDoubleClick()) createOrder(aliPayType) }
        viewBinding.payWechat.setOnClickListener { if (!isLoading() && !isDoubleClick()) createOrder(wechatPayType) }
        viewBinding.imageView.setOnClickListener { if (isLoading()) return@setOnClickListener else dismissWithResult() }

        viewBinding.leftLayout.setOnClickListener { showDiscountPopup(it) }
        viewBinding.leftLayout.visibility = View.GONE
        refreshDiscount()
    }

    private fun refreshDiscount() {
        if (availableDiscounts.isEmpty()) {
            viewBinding.leftLayout.visibility = View.GONE
        } else {
            // Picks the first ticket that passes checkDiscountEnable and keeps it; every ticket is
            // still checked so each one's enable flag is set.
            for (bean in availableDiscounts) {
                if (!checkDiscountEnable(bean)) continue
                if (selectedDiscount==null)
                selectedDiscount = bean
            }
            viewBinding.leftLayout.visibility = View.VISIBLE
            // The title is drawn as valid only when the chosen ticket has not passed endTime and
            // still suits the price.
            refreshDiscount2(System.currentTimeMillis() < (selectedDiscount?.endTime ?: 0L) && checkDiscountEnable())
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshDiscount2(isValid: Boolean = true) {
        // A ticket with id -1 shows its name alone; others get the use_discount prefix.
        viewBinding.titleText.text =
            (if (selectedDiscount?.id == -1L) "" else context.getString(R.string.use_discount)) + selectedDiscount?.prizeName
        viewBinding.totalText.text = getDiscountedPrice(selectedDiscount!!)
        // Gray marks a usable ticket, cc_red one that is expired or outside its price range.
        viewBinding.titleText.setTextColor(context.resources.getColor(if (isValid) R.color.gray else R.color.cc_red))
    }

    /**
     * After this, no Alipay message, poll result or WeChat event reaches this instance.
     */
    override fun setup() {
        EasyHttp.cancelSubscription(orderSubscription)
        EasyHttp.cancelSubscription(pollSubscription)
        payHandler.removeCallbacksAndMessages(null)
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onWechatResult(response: PayResultEvent) {
        onPaySuccess()
    }

    /**
     * Returns true when under 400 ms have passed since the previous call, and every call updates
     * the timestamp, so taps at 0, 300 and 600 ms give false, true, true.
     */
    fun isDoubleClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val isFastClick = currentTime - lastClickTime < 400
        lastClickTime = currentTime
        return isFastClick
    }
}
