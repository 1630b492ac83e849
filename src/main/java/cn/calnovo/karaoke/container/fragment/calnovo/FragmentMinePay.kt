/*
 * Shows a payment page: it fetches a product list and either lists products, each of which gets a
 * pay QR code when selected, or, in free-activation mode, shows an image that opens a confirmation
 * dialog. Data moves from loadPaymentData through bindPaymentData and layoutProductGrid to
 * selectProduct. From there it goes through checkPurchaseStatus, requestPayment and showQrCode to
 * startPolling. A confirmed payment only asks MainService for fresh user info, and the reply comes
 * back as an EventUserInfo that shows the toast. Each new selection first calls resetPayState,
 * which cancels the poll and pending requests before one new request starts, so only the last
 * selected product draws its QR code.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.adapter.PaymentNewAdapter
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.databinding.FragmentBaseNewPaymentBinding
import cn.calnovo.karaoke.container.dialog.FreeVipContenter
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.event.EventPayStatus
import cn.calnovo.karaoke.container.model.event.EventShowVip
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.model.net.ActionActive
import cn.calnovo.karaoke.container.model.net.GenerateOrderBean
import cn.calnovo.karaoke.container.model.net.PayQrBean
import cn.calnovo.karaoke.container.model.net.PaymentBean
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.util.DateUtils
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import cn.calnovo.karaoke.container.util.QRUtils
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.popup.PopChildModeInterceptPopup
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.zxing.BarcodeFormat
import com.calnovo.sdk.util.AppInfoUtil
import com.calnovo.ui.dialog.UniversalDialog
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.BaseSubscriber
import com.pelmezo.android.stb.util.log.Logger
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements both the item-click and the item-selected listener on the product grid, so a click
 * and a change of selection each restart the payment flow for that row through selectProduct.
 */
class FragmentMinePay : FragmentBase<FragmentBaseNewPaymentBinding>(), AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private var adapter: PaymentNewAdapter? = null
    /**
     * Set only when the product list reports free activation. It gates the free-VIP dialog on
     * imageEleventh and picks which toast eventUserInfo shows for event type 19.
     */
    private var activated = false
    /**
     * Uuid of the order behind the current pay QR code. showQrCode sets it before calling
     * startPolling, whose request asserts it non-null.
     */
    private var orderUuid: String? = null
    /**
     * Last product list bound by bindPaymentData, including any appended recharge row.
     * selectProduct and checkPurchaseStatus index its products by grid position.
     */
    private var paymentBean: PaymentBean? = null

    /**
     * 创建订单订阅
     */
    private var orderSubscription: Disposable? = null

    /**
     * 轮训任务
     */
    protected var pollSubscription: Disposable? = null
        private set
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBaseNewPaymentBinding {
        return FragmentBaseNewPaymentBinding.inflate(inflater, container, false)
    }

    override fun needsEventBus(): Boolean {
        return true
    }

    /**
     * The visible argument is not read; the host's control bar is always set hidden.
     */
    override fun setHostNavBarVisible(visible: Boolean) {
        val activity = hostActivity
        activity?.setControlBarVisible(false)
    }

    override fun isBackEnabled(): Boolean = false

    override fun initView() {

        // 儿童模式下只展示拦截弹框
        if (ChannelSetImpl.getInstanceLazy().isChildModeEnabled()) {
            PopChildModeInterceptPopup(requireContext()) { hideHostStatusBar() }
                    .showPopup(binding!!.root, 0)
            // Returning here leaves the listeners unset and loads no user or product data, so only
            // the popup is active.
            return
        }
        initListeners()
        loadUserInfo()
        // Only exceptions thrown while starting the request are caught here. Failures of the
        // request itself reach the callbacks inside loadPaymentData.
        try {
            // 加载购买数据
            loadPaymentData()
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
    }

    private fun initListeners() {
        EventBus.getDefault().post(EventShowVip())
        binding!!.activityPaymentGv.setOnItemClickListener(this)
        binding!!.activityPaymentGv.onItemSelectedListener = this
        // Clicks do nothing until loadPaymentData has set activated; after that, every click opens
        // the free-VIP dialog again.
        binding!!.imageEleventh.setOnClickListener { v: View? ->
            if (activated) {
                showFreeVipDialog()
            }
        }
    }

    private fun showFreeVipDialog() {
        UniversalDialog.Builder(childFragmentManager)
                .setWidth(AutoSizeUtils.mm2px(requireContext(), 767f))
                .setNoPadding()
                .setBackground(resources.getDrawable(R.drawable.bg_dialog_feevip))
                .setContenter(FreeVipContenter(object : FreeVipContenter.VipPayListener {
                    override fun onConfirm() {
                        requestFreeActivation()
                    }
                }))
                .build()
                .showDialog()
    }

    /**
     * Shows the host progress dialog and then requests activation. On success it asks MainService
     * for user info, and eventUserInfo later shows the activation toast because activated is
     * already set. The request is made only when disposables exists.
     */
    fun requestFreeActivation() {
        showDialog()
        if (disposables != null) disposables!!.add(ApiService.getInstance2().activateUser(object : ErrorCallback<String>() {
            override fun onSuccess(bean: String?) {
                requestUserInfo(requireContext())
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                resetHostState()
                // An error without a message falls back to the generic network-failure string.
                var msg = e.message ?: ""
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.net_request_fail)
                }
                showToastMessage(msg)
            }
        }))
    }

    /**
     * Clears any empty-state layer and shows the progress dialog before fetching. Success clears
     * both again, and failure clears the dialog and shows the empty layer instead.
     */
    protected fun loadPaymentData() {
        clearEmptyLayer()
        showDialog()
        if (disposables != null) disposables!!.add(ApiService.getInstance2().getProductList(object : ErrorCallback<PaymentBean>() {
            override fun onSuccess(bean: PaymentBean?) {
                clearEmptyLayer()
                resetHostState()
                // A null body is treated as a failure: the page shows a toast and no products.
                if (bean == null) {
                    showToast(R.string.payment_list_failed)
                    return
                }
                // Any isFreeActivation other than 1 shows the normal product list with the info
                // area and rest days. Exactly 1 hides the info area and shows only the activation
                // image, which opens the free-VIP dialog when clicked.
                if (bean.isFreeActivation != 1) {
                    binding!!.infoLayout.visibility = View.VISIBLE
                    bindPaymentData(bean)
                    showRestDays(bean)
                } else {
                    binding!!.infoLayout.visibility = View.GONE
                    activated = true
                    Glide.with(this@FragmentMinePay)
                            .load(bean.payimg?.portraitImage)
                            .priority(Priority.IMMEDIATE)
                            .apply(RequestOptions().placeholder(R.drawable.image_loading_default).error(R.drawable.image_loading_default))
                            .into(binding!!.imageEleventh)
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                resetHostState()
                showEmptyLayer()
            }
        }))
    }

    fun showEmptyLayer() {
        binding!!.uniformFilllayer.showLayer(LayerType.NO_DATA, getString(R.string.pay_empty_msg))
    }

    fun clearEmptyLayer() {
        binding!!.uniformFilllayer.hide()
    }

    private fun showRestDays(paymentBean: PaymentBean?) {
        if (paymentBean!!.showRestDays) {
            binding!!.frameSecond.visibility = View.VISIBLE
            if (UserInfoUtil.getInstanceLazy().user != null) {
                // Pads the day count to at least two digits and shows its first two characters as
                // image digits. For example, 7 days becomes "07", which gives tens "0" and units
                // "7".
                val daysStr = String.format("%02d", UserInfoUtil.getInstanceLazy().user?.daysOfVipExpired)
                val tens = daysStr.substring(0, 1)
                setRemainDayTens(tens)
                val units = daysStr.substring(1, 2)
                setRemainDayUnits(units)
            }
        } else {
            binding!!.frameSecond.visibility = View.GONE
        }
    }

    private fun setRemainDayTens(tens: String) {
        setDigitBackground(binding!!.fragmentBasePaymentRemainDayLeft, tens)
    }

    private fun setRemainDayUnits(units: String) {
        setDigitBackground(binding!!.fragmentBasePaymentRemainDayRight, units)
    }

    /**
     * Maps a single digit character to its image. Any other string leaves the view's current
     * background unchanged.
     */
    private fun setDigitBackground(iv: ImageView, number: String) {
        when (number) {
            "0" -> iv.setBackgroundResource(R.mipmap.ic_pay_digit_0)
            "1" -> iv.setBackgroundResource(R.mipmap.ic_pay_digit_1)
            "2" -> iv.setBackgroundResource(R.mipmap.ic_pay_digit_2)
            "3" -> iv.setBackgroundResource(R.mipmap.ic_pay_digit_3)
            "4" -> iv.setBackgroundResource(R.mipmap.ic_pay_digit_4)
            "5" -> iv.setBackgroundResource(R.mipmap.ic_pay_digit_5)
            "6" -> iv.setBackgroundResource(R.mipmap.ic_pay_digit_6)
            "7" -> iv.setBackgroundResource(R.mipmap.ic_pay_digit_7)
            "8" -> iv.setBackgroundResource(R.mipmap.ic_pay_digit_8)
            "9" -> iv.setBackgroundResource(R.mipmap.ic_pay_digit_9)
        }
    }

    /**
     * 绑定数据
     */
    private fun bindPaymentData(paymentBean: PaymentBean?) {
        // Appends a blank product flagged manualAdd as the last row. checkPurchaseStatus,
        // requestPayment and showQrCode test manualAdd to route that row to the recharge QR code
        // instead of a paid product, and to skip the purchase-status checks.
        if (paymentBean!!.showRechargeCard) {
            val productsBean = PaymentBean.ProductsBean()
            productsBean.manualAdd = true
            paymentBean.products?.add(productsBean)
        }
        this.paymentBean = paymentBean
        // The adapter gets the same products list, so the appended recharge row also appears in
        // the grid and its positions match paymentBean.products.
        adapter = PaymentNewAdapter(this, paymentBean.products, R.layout.item_payment)
        binding!!.activityPaymentGv.adapter = adapter
        loadPayimgBackground(paymentBean.payimg)
        layoutProductGrid(paymentBean)
    }

    private fun loadPayimgBackground(payimg: PaymentBean.PayimgBean?) {
        if (payimg == null || TextUtils.isEmpty(payimg.portraitImage)) {
            return
        }
        // The loaded drawable becomes the background of imageEleventh, not its image content.
        Glide.with(this).load(payimg.portraitImage).priority(Priority.IMMEDIATE).into(object : SimpleTarget<Drawable?>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                binding!!.imageEleventh.background = resource
            }
        })
    }

    /**
     * 设置GRIDVIEW布局
     */
    private fun layoutProductGrid(paymentBean: PaymentBean?) {
        val lp = binding!!.activityPaymentGv.layoutParams
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        val other = binding!!.activityPaymentGv.paddingTop + binding!!.activityPaymentGv.paddingBottom
        // The height fits every row at 150 mm, plus 10 mm and the vertical padding, and takes off
        // 20 mm once it exceeds 530 mm. With no padding, 3 products give 460 mm and stay as they
        // are, while 4 give 610 mm and become 590 mm. Each term is converted to pixels by mm2px.
        val h = other + paymentBean!!.products!!.size * AutoSizeUtils.mm2px(requireContext(), 150f) + AutoSizeUtils.mm2px(requireContext(), 10f)
        lp.height = if (h > AutoSizeUtils.mm2px(requireContext(), 530f)) h - AutoSizeUtils.mm2px(requireContext(), 20f) else h
        binding!!.activityPaymentGv.layoutParams = lp
        // One column in single-choice mode makes the grid behave as a vertical list, where
        // setItemChecked in selectProduct marks exactly one row.
        binding!!.activityPaymentGv.numColumns = 1
        binding!!.activityPaymentGv.choiceMode = AbsListView.CHOICE_MODE_SINGLE
        val selectIndex = findRecommendedIndex(paymentBean)
        // Posted so that the grid's children exist before the recommended row is looked up. If
        // there is no child at that index, the exception is only logged and no product is
        // selected.
        binding!!.activityPaymentGv.post {
            try {
                val vItem = binding!!.activityPaymentGv.getChildAt(selectIndex)
                // Scrolls so the middle of the row meets the middle of the scroll view. For
                // example, top 300, height 150 and viewport 600 give 300 + 75 − 300 = 75.
                binding!!.scroll.smoothScrollTo(0, vItem.top + vItem.height / 2 - binding!!.scroll.height / 2)
                selectProduct(selectIndex)
                binding!!.activityPaymentGv.setSelection(selectIndex)
            } catch (e: Exception) {
                Logger.d(e.toString())
            }
        }
    }

    /**
     * 查找推荐位置
     */
    private fun findRecommendedIndex(paymentBean: PaymentBean?): Int {
        // Returns the index of the first product whose isRecommend is 1, or 0 when none is or the
        // list is empty. For example, flags [0, 1, 1] give 1.
        val products = paymentBean!!.products!!
        var i = 0
        val size = products.size - 1
        if (size < 0) {
            return 0
        }
        while (true) {
            if (products[i].isRecommend == 1) {
                return i
            }
            if (i + 1 > size) {
                return 0
            }
            ++i
        }
    }

    /**
     * 格式化价格
     */
    private fun formatPrice(money: String): SpannableStringBuilder {
        val spannableStr = SpannableStringBuilder(money)
        // Without a context, the size falls back to 18 pixels.
        val textSize = if ((context != null)) {
            AutoSizeUtils.mm2px(context, 36f)
        } else 18
        // When the text contains 元, the final character gets the absolute size and the colour
        // black; otherwise only the first character turns black. A formatted price such as "99元"
        // thus styles only its last character.
        if (money.contains("元")) {
            spannableStr.setSpan(AbsoluteSizeSpan(textSize, false), spannableStr.length - 1, spannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStr.setSpan(ForegroundColorSpan(Color.BLACK), spannableStr.length - 1, spannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            spannableStr.setSpan(ForegroundColorSpan(Color.BLACK), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableStr
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            // Uses the same centring as layoutProductGrid. A null view or any other failure only
            // skips the scroll; the product is still selected.
            binding!!.scroll.smoothScrollTo(0, view!!.top + view.height / 2 - binding!!.scroll.height / 2)
        } catch (ignored: Exception) {
        }
        selectProduct(position)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        selectProduct(position)
    }

    private fun selectProduct(position: Int) {
        // Every selection cancels the running poll and, through resetPayState, all pending
        // requests before anything new starts. This way a late callback for the previous product
        // cannot draw its QR code over the new one.
        EasyHttp.cancelSubscription(pollSubscription)
        binding!!.activityPaymentGv.setItemChecked(position, true)
        resetPayState()
        // When checkPurchaseStatus refuses the product, no price is set and no QR request follows.
        if (!checkPurchaseStatus(paymentBean!!, position)) {
            return
        }
        val price = String.format(getString(R.string.payment_amount), paymentBean!!.products!![position].price.toString())
        binding!!.textFifth.text = formatPrice(price)
        requestPayment(paymentBean!!, position)
    }

    /**
     * 显示支付二维码
     */
    protected fun showQrCode(uuid: String?, qrCode: String?, productsBean: PaymentBean.ProductsBean) {
        showQrArea()
        // Both branches encode qrCode as a square QR bitmap 366 mm wide. Only the paid branch
        // records the uuid and starts polling; the recharge branch stops polling and shows
        // textThird in place of the price.
        if (productsBean.manualAdd) {
            EasyHttp.cancelSubscription(pollSubscription)
            val size = AutoSizeUtils.mm2px(requireContext(), 366f)
            val bm = QRUtils.getInstanceLazy().encodeBitmap(qrCode, BarcodeFormat.QR_CODE, null, size, size, null)
            Glide.with(requireContext()).load(bm).into(binding!!.imageEighth)
            setQrHintVisible(View.GONE)
            setPriceVisibility(View.GONE)
            binding!!.textThird.visibility = View.VISIBLE
        } else {
            orderUuid = uuid
            val type = getQrLayoutType(productsBean)
            setLogoBottomVisibility(type)
            //handle qrcode
            val size = AutoSizeUtils.mm2px(requireContext(), 366f)
            val bm = QRUtils.getInstanceLazy().encodeBitmap(qrCode, BarcodeFormat.QR_CODE, null, size, size, null)
            Glide.with(requireContext()).load(bm).into(binding!!.imageEighth)
            startPolling()
            setQrHintVisible(View.VISIBLE)
            setPriceVisibility(View.VISIBLE)
            binding!!.textThird.visibility = View.GONE
        }
    }

    protected fun getQrLayoutType(productsBean: PaymentBean.ProductsBean): Int {
        // The result is a bit mask read by setLogoBottomVisibility. 2 shows only imageSeventh, 6
        // shows imageSeventh and imageSixth, and 7 shows all three.
        return if (productsBean.purchaseType == 2) {
            2
        } else {
            if (DeviceInfoUtil.getInstanceLazy().isSupported()) 7 else 6
        }
    }

    /**
     * 设置支付二维码提示消息
     */
    private fun setQrHintVisible(visibility: Int) {
        // The argument works in reverse: GONE shows the imageFourth hint and VISIBLE hides it. So
        // the recharge branch of showQrCode shows the hint and the paid branch hides it.
        if (visibility == View.GONE) {
            binding!!.imageFourth.visibility = View.VISIBLE
        } else {
            binding!!.imageFourth.visibility = View.GONE
        }
    }

    private fun setPriceVisibility(visibility: Int) {
        binding!!.textSeventh.visibility = visibility
        binding!!.textFifth.visibility = visibility
    }

    /**
     * 显示LOGO 底部
     */
    private fun setLogoBottomVisibility(logoBottomType: Int) {
        // Bit 3 controls imageSixth, bit 2 controls imageSeventh and bit 1 controls imageFifth.
        // This method only turns views on; hideLogoBottoms, called from resetPayState, turns them
        // off.
        if (isLogoBitSet(logoBottomType, 3)) {
            binding!!.imageSixth.visibility = View.VISIBLE
        }
        if (isLogoBitSet(logoBottomType, 2)) {
            binding!!.imageSeventh.visibility = View.VISIBLE
        }
        if (isLogoBitSet(logoBottomType, 1)) {
            binding!!.imageFifth.visibility = View.VISIBLE
        }
    }

    /**
     * 检查是否支持当前购买产品
     */
    protected fun checkPurchaseStatus(paymentBean: PaymentBean, position: Int): Boolean {
        // The recharge row and status 0 are always allowed. Status 1 allows every product except
        // purchaseType 2, which gets the status-three image. Statuses 2 and 3 refuse all products
        // and show the status-one or status-two image. Any other status refuses without changing
        // the view.
        val purchaseStatus = paymentBean.purchaseStatus
        val enablePurchase: Boolean
        val productsBean = paymentBean.products!![position]
        if (productsBean.manualAdd || purchaseStatus == 0) {
            return true
        }
        when (purchaseStatus) {
            1 -> {
                enablePurchase = paymentBean.products!![position].purchaseType != 2
                if (!enablePurchase) {
                    showStatusThree()
                }
            }
            2 -> {
                showStatusOne()
                enablePurchase = false
            }
            3 -> {
                showStatusTwo()
                enablePurchase = false
            }
            else -> {
                return false
            }
        }
        return enablePurchase
    }

    /**
     * The QR image stays invisible from resetPayState until this runs, and the spinner stays up
     * until then.
     */
    protected fun showQrReady() {
        binding!!.halfCircle.visibility = View.VISIBLE
        binding!!.imageEighth.visibility = View.VISIBLE
        hideLoading()
    }

    /**
     * Hides the QR image and logo marks, disposes every request held in disposables, cancels
     * polling and the order request, and shows the spinner. selectProduct then starts at most one
     * new request.
     */
    protected fun resetPayState() {
        binding!!.imageEighth.visibility = View.INVISIBLE
        hideLogoBottoms()
        if (disposables != null) {
            disposables!!.clear()
        }
        EasyHttp.cancelSubscription(pollSubscription)
        EasyHttp.cancelSubscription(orderSubscription)
        showLoading()
    }

    private fun showQrArea() {
        binding!!.halfCircle.visibility = View.VISIBLE
        binding!!.imageTwelfth.visibility = View.GONE
    }

    protected fun showLoading() {
        binding!!.progressBar.visibility = View.VISIBLE
    }

    protected fun hideLoading() {
        binding!!.progressBar.visibility = View.GONE
    }

    private fun hideLogoBottoms() {
        binding!!.imageSixth.visibility = View.GONE
        binding!!.imageSeventh.visibility = View.GONE
        binding!!.imageFifth.visibility = View.GONE
    }

    protected fun requestPayment(paymentBean: PaymentBean, position: Int) {
        val productsBean = paymentBean.products!![position]
        // Chooses one of three requests: the recharge QR for the manualAdd row, a pre-order when
        // isOrderFlow holds, or otherwise the product's pay QR code. Only the first and last are
        // added to disposables; the pre-order is held in orderSubscription.
        if (productsBean.manualAdd) {
            // 显示充值二维码
            updateCouponVisibility(null)
            when {
                disposables != null -> disposables!!.add(ApiService.getInstance2().getRechargeQrCode(object : ErrorCallback<CacheResult<String>>() {
                    override fun onSuccess(cacheResult: CacheResult<String>?) {
                        if (cacheResult?.data != null) {
                            // The cached data is turned into a string and parsed as a JSON object,
                            // and only its rechargeQrCode field is used. Drawing is skipped once
                            // the context is no longer valid.
                            val codeStr = com.alibaba.fastjson.JSON.parseObject(java.lang.String.valueOf(cacheResult.data)).getString("rechargeQrCode")
                            if (AppInfoUtil.isContextValid(context)) {
                                showQrCode("", codeStr, paymentBean.products!![position])
                            }
                        }
                    }

                    // Shows the QR area and resets the host on completion, even when the body was
                    // empty and no code was drawn.
                    override fun onCompleted() {
                        super.onCompleted()
                        showQrReady()
                        resetHostState()
                    }
                }))
                else -> return
            }
        } else {
            updateCouponVisibility(paymentBean.coupon)
            if (isOrderFlow) {
                val params: MutableMap<String, String> = HashMap()
                // Both ids are asserted non-null, so a product without productid or a missing
                // cached user throws here.
                params["productId"] = paymentBean.products!![position].productid!!
                params["userId"] = UserInfoUtil.getInstanceLazy().user!!.uuid!!
                orderSubscription = ApiService.getInstance2().createPreOrder(params, object : ErrorCallback<GenerateOrderBean>() {
                    override fun onSuccess(orderBeanCacheResult: GenerateOrderBean?) {
                        hideLoading()
                        onOrderGenerated(orderBeanCacheResult, paymentBean, position)
                    }

                    override fun onError(exception: ApiException) {
                        super.onError(exception)
                        hideLoading()
                        showQrError(exception)
                    }
                })
            } else {
                if (disposables != null) disposables!!.add(ApiService.getInstance2().getPayQrCode(paymentBean.products!![position].productid!!, object : ErrorCallback<PayQrBean>() {
                    override fun onSuccess(bean: PayQrBean?) {
                        // showQrReady runs first, so the spinner is already gone and the image
                        // view visible when showQrCode loads the bitmap into it.
                        showQrReady()
                        showQrCode(bean?.uuid,
                            bean?.payCodeUrl,
                            paymentBean.products!![position])
                    }

                    override fun onError(exception: ApiException) {
                        super.onError(exception)
                        onPayRequestError(exception)
                    }
                }))
            }
        }
    }

    /**
     * 更该优惠券控件显示隐藏
     */
    private fun updateCouponVisibility(coupon: PaymentBean.Coupon?) {
        if (coupon == null) {
            binding!!.textSixth.visibility = View.GONE
        } else {
            binding!!.textSixth.visibility = View.VISIBLE
        }
    }

    protected fun onPayRequestError(exception: Exception?) {
        hideLoading()
        showQrError(exception)
    }

    /**
     * The exception is not read: every failure shows the same unknown-state image in place of the
     * QR area.
     */
    protected fun showQrError(e: Exception?) {
        binding!!.halfCircle.visibility = View.GONE
        binding!!.imageTwelfth.visibility = View.VISIBLE
        binding!!.imageTwelfth.setBackgroundResource(R.mipmap.ic_pay_unknow)
    }

    /**
     * These two subscriptions are held outside disposables, so they have to be cancelled here by
     * themselves.
     */
    override fun onDestroy() {
        super.onDestroy()
        EasyHttp.cancelSubscription(pollSubscription)
        EasyHttp.cancelSubscription(orderSubscription)
    }

    /**
     * 暂不开放
     */
    protected val isOrderFlow: Boolean
        get() = false

    protected fun onOrderGenerated(orderBeanCacheResult: GenerateOrderBean?, paymentBean: PaymentBean?, position: Int) {}
    protected fun getOrderUuid(): String? {
        return orderUuid
    }

    /**
     * Polls verifyPayment for the current order every 2 seconds, starting at once. Request errors
     * become empty results, so one failed request does not end the interval. A reply of 1, 2 or 3
     * stops polling and asks for fresh user info; other numbers keep polling, and non-numeric
     * replies are only logged.
     */
    protected fun startPolling() {
        EasyHttp.cancelSubscription(pollSubscription)
        pollSubscription = Observable.interval(0, 2, TimeUnit.SECONDS).flatMap { _ ->
            ApiService.getInstance2()
                    .verifyPayment("pay", getOrderUuid()!!).onErrorResumeNext(Observable.empty<String>())
        }.compose(bindLifecycle())
                .subscribeWith(object : BaseSubscriber<String>() {
                    public override fun onNext(s: String) {
                        super.onNext(s)
                        try {
                            when (Integer.parseInt(s)) {
                                1, 2, 3 -> {
                                    //轮询机制
                                    EasyHttp.cancelSubscription(pollSubscription)
                                    onPayStatusSuccess(requireContext())
                                }
                                else -> {
                                }
                            }
                        } catch (e: Exception) {
                            Logger.d(e.toString())
                        }
                    }

                    // An error that reaches the subscriber ends polling without any message to the
                    // user.
                    public override fun onError(e: ApiException) {}
                })
    }

    /**
     * 获取用户信息
     */
    protected fun startUserInfoService() {
        // Asks MainService to fetch user info and tags the request with this class's simple name.
        // eventUserInfo accepts only events whose mActionFrom equals that name. A failure to start
        // the service is only logged.
        try {
            val getUser = Intent(context, MainService::class.java)
            getUser.action = "ACTION_GET_USER"
            getUser.putExtra("extra", FragmentMinePay::class.java.simpleName)
            requireContext().startService(getUser)
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
    }

    fun delayUserInfoRefresh() {
        // Waits 1.5 seconds and then asks MainService again. Because of observeOn, the service
        // start runs on an io-scheduler thread.
        io.reactivex.Observable.timer(1500,
                TimeUnit.MILLISECONDS)
                .compose(bindLifecycle())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(o: Any) {
                        startUserInfoService()
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }

    /**
     * 支付成功
     *
     */
    protected fun onPayStatusSuccess(context: Context?) {
        // A successful payment only triggers a user-info refresh. The success toast comes later,
        // from eventUserInfo, when event type 19 arrives.
        startUserInfoService()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun dealPayStatus(eventPayStatus: EventPayStatus) {
        // A payment confirmed through EventBus takes the same path as a successful poll, so one
        // payment can trigger the refresh from both sources.
        if (eventPayStatus.payStatus == 1) {
            onPayStatusSuccess(requireContext())
        }
    }

    /**
     * 获取用户信息
     */
    fun requestUserInfo(context: Context?) {
        startUserInfoService()
    }

    fun loadUserInfo() {
        // Returns at once when no user is cached. VIP users get their expiry date in the vip_date
        // format and the larger default avatar. Other users get the member_status_0 text, switched
        // to vip_expired when vipStatus is 0, and the 40 default avatar. The chosen default also
        // serves as the Glide error image for headerImg.
        val user = UserInfoUtil.getInstanceLazy().user ?: return
        var userPic = R.drawable.ic_user_default
        try {
            var vipText = getString(R.string.member_status_0)
            // 会员显示到期日期
            if (UserInfoUtil.getInstanceLazy().isVip()) {
                vipText = DateUtils.getLazyInstance().formatTime(user.expireTime, "yyyy-MM-dd")
                binding!!.imageSecond.setImageResource(R.mipmap.prompt_pay_page_bulb)
                vipText = String.format(getString(R.string.vip_date), vipText)
            } else {
                if (user.vipStatus == -1) {
                    binding!!.imageSecond.setImageResource(R.mipmap.pay_icon_no_member)
                } else if (user.vipStatus == 0) {
                    binding!!.imageSecond.setImageResource(R.mipmap.pay_icon_no_member)
                    vipText = getString(R.string.vip_expired)
                }
                userPic = R.drawable.ic_user_dafult_40
            }
            binding!!.textFirst.text = vipText
            binding!!.textSecond.text = user.nickName
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
        binding!!.imageTop.setImageResource(userPic)
        try {
            if (UserInfoUtil.getInstanceLazy().user != null && !TextUtils.isEmpty(user.headerImg)) {
                Glide.with(this).load(user.headerImg).apply(RequestOptions().error(userPic).transform(CircleCrop())).into(binding!!.imageTop)
            }
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
    }

    /**
     * Used by checkPurchaseStatus for purchaseStatus 2. showStatusTwo serves status 3, and
     * showStatusThree serves status 1 with purchaseType 2.
     */
    fun showStatusOne() {
        binding!!.halfCircle.visibility = View.GONE
        applyStatusOne()
    }

    fun showStatusTwo() {
        binding!!.halfCircle.visibility = View.GONE
        applyStatusTwo()
    }

    /**
     * 购买类型不支持
     */
    fun showStatusThree() {
        binding!!.halfCircle.visibility = View.GONE
        applyStatusThree()
    }

    private fun applyStatusOne() {
        binding!!.halfCircle.visibility = View.GONE
        binding!!.imageTwelfth.visibility = View.VISIBLE
        binding!!.imageTwelfth.setBackgroundResource(R.mipmap.ic_pay_dating)
    }

    private fun applyStatusTwo() {
        binding!!.halfCircle.visibility = View.GONE
        binding!!.imageTwelfth.visibility = View.VISIBLE
        binding!!.imageTwelfth.setBackgroundResource(R.mipmap.ic_pay_preparing)
    }

    private fun applyStatusThree() {
        binding!!.halfCircle.visibility = View.GONE
        binding!!.imageTwelfth.visibility = View.VISIBLE
        binding!!.imageTwelfth.setBackgroundResource(R.mipmap.ic_pay_purchase_nosupport)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventUserInfo(eventUserInfo: EventUserInfo) {
        // Ignores events not tagged with this class's simple name, compared case-sensitively, so
        // replies to other screens' requests are passed over.
        if (eventUserInfo.mActionFrom == null || !eventUserInfo.mActionFrom.equals(FragmentMinePay::class.java.simpleName, ignoreCase = false)) {
            return
        }
        // Type 18 schedules another fetch after 1.5 seconds. Type 19 shows the activation toast
        // when activated is set, and otherwise the payment toast followed by reportAction("pay").
        // Other types are ignored.
        when (eventUserInfo.mEventType) {
            18 -> {
                // 延迟刷新用户信息
                delayUserInfoRefresh()
            }
            19 -> if (activated) {
                showToastMessage(getString(R.string.activation_succed))
                hideHostStatusBar()
            } else {
                showToastMessage(getString(R.string.paysucced))
                hideHostStatusBar()
                reportAction("pay")
            }
        }
    }

    private fun reportAction(action: String) {
        // Queries the server for the given action name and hands the result to the host only when
        // the host is an ActivityMain.
        ApiService.getInstance2().queryAction(action, object : ErrorCallback<ActionActive>() {
            override fun onSuccess(active: ActionActive?) {
                val activity = hostActivity
                if (activity is ActivityMain) {
                    activity.handleActiveAction(active!!)
                }
            }
        })
    }

    /**
     * 是否开启了某位logo
     *
     * @param bit      对应的位置
     */
    private fun isLogoBitSet(logoBits: Int, bit: Int): Boolean {
        // Bits count from 1 at the lowest. For 6 (binary 110), bit 1 gives false while bits 2 and
        // 3 give true.
        return logoBits shr bit - 1 and 1 == 1
    }
}
