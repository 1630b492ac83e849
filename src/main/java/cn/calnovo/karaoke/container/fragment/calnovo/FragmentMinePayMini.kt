/*
 * Shows the VIP product list, lets the user pick a product and starts payment: through a
 * mini-channel pay dialog, a server pay QR code whose status is polled, or a recharge-card QR
 * code. It also offers free activation when the server reports it. Control runs from initView to
 * loadPaymentInfo, then bindPaymentData, then selectProduct, then requestPayment. requestPayment
 * runs straight from selectProduct when the layout has no optionalFrame, and from the pay button
 * when it does. A confirmed payment starts MainService through requestUserInfo. The matching
 * EventUserInfo of type 19 then shows a toast and closes the page. paymentBean, selectedPosition,
 * discountItems, payUuid and the poll subscription are shared by these steps.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.activity.ActivityWebView
import cn.calnovo.karaoke.container.adapter.PaymentMiniAdapter
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.databinding.FragmentBaseNewPaymentMiniBinding
import cn.calnovo.karaoke.container.dialog.FreeVipContenter
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.bean.PayInfo
import cn.calnovo.karaoke.container.model.event.EventPayStatus
import cn.calnovo.karaoke.container.model.event.EventShowVip
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.model.net.ActionActive
import cn.calnovo.karaoke.container.model.net.MyPrizeBean
import cn.calnovo.karaoke.container.model.net.MyPrizeBean.MyPrizeItemBean
import cn.calnovo.karaoke.container.model.net.PayQrBean
import cn.calnovo.karaoke.container.model.net.PaymentBean
import cn.calnovo.karaoke.container.model.net.PaymentBean.Coupon
import cn.calnovo.karaoke.container.model.net.PaymentBean.PayimgBean
import cn.calnovo.karaoke.container.model.net.PaymentBean.ProductsBean
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.util.DateUtils
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import cn.calnovo.karaoke.container.util.intToPx
import cn.calnovo.karaoke.container.util.QRUtils
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.popup.PopChildModeInterceptPopup
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.zxing.BarcodeFormat
import com.gyf.immersionbar.ImmersionBar
import com.calnovo.sdk.util.AppInfoUtil
import com.calnovo.ui.dialog.UniversalDialog
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.BaseSubscriber
import com.pelmezo.android.stb.util.log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <pre>
 *     desc   : 付费二维码支付
 * </pre>
 */
class FragmentMinePayMini : FragmentBase<FragmentBaseNewPaymentMiniBinding>() {
    /**
     * Created in bindPaymentData once products arrive; null until then, so every use goes through
     * a safe call.
     */
    private var paymentAdapter: PaymentMiniAdapter? = null
    /**
     * Set to true only when the product response has isFreeActivation == 1. It makes the big image
     * button open the free VIP dialog and picks the activation toast in eventUserInfo.
     */
    private var freeActivated = false
    /**
     * Order id of the current server pay QR code, stored by showPayQrCode before polling starts.
     * requestPayStatus reads it through getPayUuid and unwraps it with !!, so it must be set
     * first.
     */
    private var payUuid: String? = null
    /**
     * Product response kept by bindPaymentData. selectProduct unwraps it with !!, so it must be
     * assigned before any product is selected.
     */
    private var paymentBean: PaymentBean? = null
    /**
     * Cancelled in resetPaymentState and onDestroy through EasyHttp.cancelSubscription.
     */
    private var payDisposable: Disposable? = null
    /**
     * Interval subscription from startPollingPayStatus. It is cancelled on every product change,
     * when a recharge QR is shown, when a paid status arrives and in onDestroy, so at most one
     * poll runs.
     */
    private var pollDisposable: Disposable? = null
    /**
     * Coupon list request from bindPaymentData. Any earlier one is cancelled before a new request
     * starts.
     */
    private var prizeDisposable: Disposable? = null
    /**
     * The user's coupons. When any exist, a final "do not use" entry with id -1 is appended.
     * selectProduct reads the list, and the mini-channel pay dialog receives it.
     */
    private val discountItems by lazy { ArrayList<MyPrizeItemBean>() }
    /**
     * Index into paymentBean.products. It stays -1 until bindPaymentData picks a default, and
     * selectProduct ignores negative positions.
     */
    private var selectedPosition = -1

    override fun getOrientationFlag(): Int {
        return 5
    }

    override fun isHostVisibleOnResume(): Boolean {
        return !isPortrait
    }

    fun useDefaultConfig(): Boolean {
        return false
    }

    override fun needsEventBus(): Boolean {
        return true
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentBaseNewPaymentMiniBinding {
        return FragmentBaseNewPaymentMiniBinding.inflate(inflater, viewGroup, false)
    }

    override fun initView() {
        // In child mode only the intercept popup is shown. Its callback closes the activity, and
        // the early return skips listeners, user info and the product request.
        if (ChannelSetImpl.instance.isChildMode) {
            val popup = PopChildModeInterceptPopup(requireContext()) { exitActivity() }
            popup.showPopup(binding.root, 1)
            return
        }
        setupListeners()
        updateUserInfoView()
        // Errors thrown while setting up the product request are logged so that view setup still
        // finishes.
        try {
            loadPaymentInfo()
        } catch (e: Exception) {
            Logger.d("$e")
        }
    }

    private fun setupListeners() {
        // Posts EventShowVip first, then wires the views. optionalIcon, optionalFrame,
        // optionalHint and optionalDetail are nullable because some layouts lack them, and each
        // use is skipped when absent.
        EventBus.getDefault().post(EventShowVip())
        if (isPortrait) {
            // In portrait, the content starts below the status bar plus 30 units converted by
            // intToPx.
            binding.contentLayout.setPadding(
                0,
                ImmersionBar.getStatusBarHeight(this) + 30.intToPx(),
                0,
                0
            )
        }
        binding.iconEight.setOnClickListener { view: View -> onPayButtonClick(view) }
        binding.optionalIcon?.setOnClickListener { view: View -> toggleSelected(view) }
        binding.optionalFrame?.setOnClickListener { view: View -> onPayQrClick(view) }
        binding.optionalHint?.isSelected = true
        // The agreement name follows the info text after one space. indexOf finds its first
        // occurrence, and the clickable span covers exactly that range.
        binding.optionalDetail?.let { textView ->
            val vipAgreement = getString(R.string.member_payment_agreement)
            val vipAgreementText = getString(R.string.vip_agreement_info) + " " + vipAgreement
            val spannableString = SpannableString(vipAgreementText)
            val index = vipAgreementText.indexOf(vipAgreement)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    val bundle = Bundle()
                    bundle.putString(
                        "BROWSER_URL",
                        "https://pay-portal.example/download/html/user/pay.html"
                    )
                    // Opens ActivityWebView, passing the page address under the BROWSER_URL key.
                    openActivityWithBundle(ActivityWebView::class.java, bundle)
                }
            }, index, (index + vipAgreement.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod, so
            // without this the agreement link would not react.
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.text = spannableString
        }
    }

    /**
     * The image button does something only in free-activation mode. In the normal product view a
     * click is ignored.
     */
    private fun onPayButtonClick(view: View) {
        if (freeActivated) {
            showFreeVipDialog()
        }
    }

    private fun showFreeVipDialog() {
        // The dialog is 767 mm units wide, converted by AutoSizeUtils. Its confirm callback starts
        // requestFreeActivation.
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

    private fun onPayQrClick(view: View) {
        // Layouts with the agreement checkbox require it to be selected before paying. Layouts
        // without it skip the check.
        val agreementCheck = binding.optionalIcon
        if (agreementCheck != null && !agreementCheck.isSelected) {
            showToast(R.string.please_select_agreement)
            return
        }
        // Nothing happens if the product list has not arrived yet.
        paymentBean?.let { requestPayment(it, selectedPosition) }
    }

    private fun toggleSelected(view: View) {
        // The selected state of the checkbox view is the only record of agreement, read back in
        // onPayQrClick.
        view.isSelected = !view.isSelected
    }

    // Tests bit (bitIndex - 1) of value
    private fun isLogoBitSet(value: Int, bitIndex: Int): Boolean {
        return (value shr (bitIndex - 1) and 1) == 1
    }

    /**
     * Only makes badges visible; hideLogoBadges, called from resetPaymentState, hides them again.
     * Bit 3 maps to iconThree, bit 2 to iconFour and bit 1 to iconTwo. For example, 6 (binary 110)
     * shows iconThree and iconFour, 7 shows all three, and 2 shows only iconFour.
     */
    private fun showLogoBadges(logoBottomType: Int) {
        if (isLogoBitSet(logoBottomType, 3)) {
            binding.iconThree.visibility = View.VISIBLE
        }
        if (isLogoBitSet(logoBottomType, 2)) {
            binding.iconFour.visibility = View.VISIBLE
        }
        if (isLogoBitSet(logoBottomType, 1)) {
            binding.iconTwo.visibility = View.VISIBLE
        }
    }

    fun requestFreeActivation() {
        // Shows the host loading dialog. On success it binds the channel and refreshes the user
        // through onPaymentCompleted. On failure it clears the host state and shows the server
        // message, or the code_100015 text when the message is null or empty.
        showDialog()
        disposables?.add(ApiService.getInstance2().activateUser(object :
            ErrorCallback<String>() {
            override fun onSuccess(t: String?) {
                onPaymentCompleted(requireContext())
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                resetHostState()
                val message = e.message
                showToastMessage(if (message.isNullOrEmpty()) getString(R.string.code_100015) else message)
            }
        }))
    }

    protected fun loadPaymentInfo() {
        // Hides the empty layer and shows the host loading dialog. A null response only gives a
        // toast. An error shows the no-data layer. A response flagged for free activation hides
        // the product list and shows a single image button instead of binding products.
        hideEmptyState()
        showDialog()
        disposables?.add(ApiService.getInstance2().getProductList(object :
            ErrorCallback<PaymentBean>() {
            override fun onSuccess(paymentBean: PaymentBean?) {
                hideEmptyState()
                resetHostState()
                if (paymentBean == null) {
                    showToast(R.string.no_product)
                } else {
                    if (paymentBean.isFreeActivation != 1) {
                        binding.contentLayout.visibility = View.VISIBLE
                        bindPaymentData(paymentBean)
                        updateRestDays(paymentBean)
                    } else {
                        binding.contentLayout.visibility = View.GONE
                        freeActivated = true
                        // View elevation exists only from API 21 onward, hence the version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            binding.iconEight.elevation = 10f
                        }
                        binding.iconEight.requestFocus()
                        // The free-activation image comes from vBgUrl in portrait and from
                        // portraitImage otherwise. The placeholder is shown while loading and on
                        // failure.
                        var portraitUrl = paymentBean.payimg?.portraitImage
                        if (isPortrait) {
                            portraitUrl = paymentBean.payimg?.vBgUrl
                        }
                        Glide.with(this@FragmentMinePayMini)
                            .load(portraitUrl)
                            .priority(Priority.IMMEDIATE)
                            .apply(
                                RequestOptions()
                                    .placeholder(R.drawable.default_img_place_holder)
                                    .error(R.drawable.default_img_place_holder)
                            )
                            .into(binding.iconEight)
                    }
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                resetHostState()
                showEmptyState()
            }
        }))
    }

    private fun updateRestDays(paymentBean: PaymentBean) {
        // Days are zero-padded to two digits and drawn as two digit images. For example, 7 becomes
        // "07" and shows vip_zero then vip_seven. For 123 only "1" and "2" are shown. With no user
        // the formatted text is "null", no digit matches, and both images keep their earlier
        // backgrounds.
        if (paymentBean.showRestDays) {
            val temp =
                String.format("%02d", UserInfoUtil.getInstanceLazy().user?.daysOfVipExpired)
            setRemainDayLeft(temp.substring(0, 1))
            setRemainDayRight(temp.substring(1, 2))
            binding.frameLayout.visibility = View.VISIBLE
        } else {
            binding.frameLayout.visibility = View.GONE
        }
    }

    protected fun requestPayment(paymentBean: PaymentBean, position: Int) {
        // products must be non-null and position must be a valid index. A manualAdd row is the
        // recharge-card entry appended in bindPaymentData: it fetches a recharge QR code and never
        // polls. Other rows open the mini-channel pay dialog when useMiniChannel() is true.
        // Otherwise they request a server pay QR code, which is shown and then polled.
        val products = paymentBean.products!!
        if (products[position].manualAdd) {
            setCouponVisibility(null)
            disposables?.add(
                ApiService.getInstance2()
                    .getRechargeQrCode(object : ErrorCallback<CacheResult<String>>() {
                        override fun onSuccess(t: CacheResult<String>?) {
                            t?.data?.let {
                                // The response data is a JSON object whose rechargeQrCode field
                                // holds the text to encode.
                                val jsonObject = JSON.parseObject(it.toString())
                                val payUrl = jsonObject.getString("rechargeQrCode")
                                if (AppInfoUtil.isAvailable(context)) {
                                    showPayQrCode("", payUrl, products[position])
                                }
                            }
                        }

                        // Runs after the response has been handled, revealing the QR view and
                        // clearing the host loading state.
                        override fun onCompleted() {
                            super.onCompleted()
                            showQrCode()
                            resetHostState()
                        }
                    })
            )
        } else {
            setCouponVisibility(paymentBean.coupon)
            // The mini-channel dialog gets the price as text, the product id and the product name,
            // plus the coupon list so the user can choose a discount there.
            if (useMiniChannel()) {
                hideLoading()
                paymentBean.products?.let {
                    val productsBean = it[position]
                    productsBean?.let { bean ->
                        val bindPhoneChannel = RequestMiniChannelImpl()
                        val payInfo = PayInfo()
                        payInfo.price = bean.price.toString()
                        payInfo.id = bean.productid
                        payInfo.name = bean.productName.toString()
                        bindPhoneChannel.showPayDialog(payInfo, discountItems)
                    }
                }
            } else {
                // Only used when useMiniChannel() is false. The QR request takes the product id,
                // and a failure hides the progress bar and shows the generic error toast.
                disposables?.let { itd ->
                    itd.add(
                        ApiService.getInstance2().getPayQrCode(
                            paymentBean.products!![position].productid!!,
                            object : ErrorCallback<PayQrBean>() {
                                override fun onSuccess(t: PayQrBean?) {
                                    showQrCode()
                                    showPayQrCode(t?.uuid, t?.payCodeUrl, products[position])
                                }

                                override fun onError(e: ApiException) {
                                    super.onError(e)
                                    handlePayError(e)
                                }
                            })
                    )
                }
            }
        }
    }

    private fun setCouponVisibility(coupon: Coupon?) {
        // The amount text is shown only when the response carries a coupon. It is always hidden
        // for the recharge-card row.
        if (coupon == null) {
            binding.amountText.visibility = View.GONE
        } else {
            binding.amountText.visibility = View.VISIBLE
        }
    }

    private fun bindPaymentData(bean: PaymentBean) {
        // When showRechargeCard is set, a blank product marked manualAdd is appended to the
        // response list itself, so the adapter shows it as the last row. Each call with the same
        // bean appends one more.
        bean.apply {
            if (showRechargeCard) {
                products?.add(ProductsBean().apply {
                    manualAdd = true
                })
            }
            paymentBean = this
        }
        paymentAdapter = PaymentMiniAdapter(
            this,
            bean.products,
            R.layout.item_vip_recharge_layout
        )
        // A default selection is made only in layouts with the separate pay button. It is the
        // first product with isRecommend == 1, or 0 when none has it. For example, flags [0,0,1,0]
        // give 2, and [0,0] leave the counter at 2, which the size check resets to 0.
        if (binding.optionalFrame != null && !bean.products.isNullOrEmpty()) {
            selectedPosition = 0
            for (productsBean in bean.products!!) {
                if (productsBean.isRecommend == 1) {
                    break
                }
                selectedPosition++
            }
            if (selectedPosition >= bean.products!!.size) {
                selectedPosition = 0
            }
            paymentAdapter?.setSelectedIndex(selectedPosition)
            paymentAdapter?.notifyDataSetChanged()
            selectProduct(selectedPosition)
        }
        binding.activityPaymentGv.layoutManager =
            LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
        binding.activityPaymentGv.adapter = paymentAdapter
        // In layouts without optionalFrame a tap here is the first selection, and selectProduct
        // then requests payment at once.
        paymentAdapter?.setOnItemClickListener { _: View?, _: Int, position: Int ->
            selectProduct(position)
        }
        loadBackgroundImage(bean.payimg)
        adjustListHeight(bean)
        // After 360 ms the list scrolls to the selection and selectProduct runs again. That call
        // resets the payment views and the payment requests once more.
        binding.activityPaymentGv.postDelayed({ scrollToSelected() }, 360)
        EasyHttp.cancelSubscription(prizeDisposable)
        // Requests page 1 with up to 50 of the user's coupons. Only a non-empty result replaces
        // discountItems; an empty or missing one leaves the previous list.
        prizeDisposable =
            ApiService.getInstance2().getMyPrizes(
                1,
                50,
                object : ErrorCallback<CacheResult<MyPrizeBean>>() {
                    @SuppressLint("NotifyDataSetChanged")
                    override fun onSuccess(t: CacheResult<MyPrizeBean>?) {
                        t?.let { tte ->
                            if (tte.data != null && tte.data!!.pageInfo.result.isNotEmpty()) {
                                discountItems.clear()
                                discountItems.addAll(tte.data!!.pageInfo.result)
                                if (discountItems.isNotEmpty()) {
                                    discountItems.add(MyPrizeItemBean().apply {
                                        id = -1L
                                        prizeName = getString(R.string.not_use_coupons)
                                    })
                                }
                                // A product is marked hasDiscount when any coupon fits its price
                                // range and its endTime, compared with the current time in
                                // milliseconds, has not passed.
                                bean.products?.forEach { product ->
                                    for (p in discountItems) {
                                        if (isDiscountApplicable(p, product.price) && System.currentTimeMillis() < p.endTime) {
                                            product.hasDiscount = true
                                            break
                                        }
                                    }
                                }
                                getPaymentAdapter()?.notifyDataSetChanged()
                            }
                        }
                    }
                }, "3,6"
            )
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun selectProduct(position: Int) {
        // Each selection cancels polling and resets the QR area before anything else. It then
        // checks whether the product may be bought. When that check fails, the progress bar keeps
        // showing and no payment starts.
        if (position < 0) return
        EasyHttp.cancelSubscription(pollDisposable)
        resetPaymentState()
        paymentBean!!.let {
            if (checkPurchasable(it, position)) {
                // The price text is styled by buildPriceSpan, and the hint shows the full price
                // unless a coupon applies.
                val price = String.format(getString(R.string.vip_price), it.products!![position].price.toString())
                binding.statusText.text = buildPriceSpan(price)
                binding.optionalNote?.text = ""
                if (!TextUtils.isEmpty(it.products!![position].remark)) {
                    binding.optionalNote?.text = it.products!![position].remark.toString()
                }
                val thisPrice = it.products!![position].price
                binding.optionalHint?.text = "￥$thisPrice " + getString(R.string.pay_success_tip)
                val hasDiscount = it.products!![position].hasDiscount
                binding.optionalLabel?.visibility = if (hasDiscount) View.VISIBLE else View.GONE
                // Coupons are tried in list order and the first one that fits sets the hint and
                // label. For example, price 30.0 with a type-6 coupon of value 500 gives
                // 30*100-500 = 2500, then 25.0 after dividing by 100. The label then shows 30 - 25
                // = 5.0 off.
                if (hasDiscount) {
                    for (bean in discountItems) {
                        if (isDiscountApplicable(bean, thisPrice)) {
                            val temp = computeDiscountedPrice(bean, thisPrice)
                            binding.optionalHint?.text =
                                "￥$temp " + getString(R.string.pay_success_tip)
                            val decrement = divideAndRound(
                                BigDecimal(thisPrice.toString()).subtract(BigDecimal(temp)).toDouble(),
                                1.0,
                                2
                            )
                            binding.optionalLabel?.text =
                                String.format(getString(R.string.discount_price), decrement.toString())
                            break
                        }
                    }
                }
                // Without a separate pay button, selecting a product starts payment straight away.
                // With one, the row is only highlighted, and onPayQrClick uses the stored
                // selectedPosition.
                if (binding.optionalFrame == null) {
                    requestPayment(it, position)
                } else {
                    selectedPosition = position
                    paymentAdapter?.setSelectedIndex(position)
                    paymentAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    protected fun checkPurchasable(paymentBean: PaymentBean, position: Int): Boolean {
        val purchaseStatus = paymentBean.purchaseStatus
        // 0:未购买（尚未购买过该商品）,1:扩展（已购买该商品，且购买类型为可扩展），2:已购买（已购买且该商品不可再次购买）
        // 3:已过期（已购买过但已过期）
        return if (!paymentBean.products!![position].manualAdd && purchaseStatus != 0) {
            if (purchaseStatus == 1) {
                if (paymentBean.products!![position].purchaseType != 2) {
                    true
                } else {
                    handleNotAllowed()
                    false
                }
            } else if (purchaseStatus == 2) {
                handleAlreadyPurchased()
                false
            } else if (purchaseStatus == 3) {
                handleExpired()
                false
            } else {
                false
            }
        } else {
            true
        }
    }

    /**
     * Counterpart of showLogoBadges, so badges from the previously selected product never remain
     * visible.
     */
    private fun hideLogoBadges() {
        binding.iconThree.visibility = View.GONE
        binding.iconFour.visibility = View.GONE
        binding.iconTwo.visibility = View.GONE
    }

    private fun resetQrCode() {}

    private fun setRemainDayLeft(aByte: String) {
        setDigitBackground(binding.fragmentBasePaymentRemainDayLeft, aByte)
    }

    private fun setRemainDayRight(aByte: String) {
        setDigitBackground(binding.fragmentBasePaymentRemainDayRight, aByte)
    }

    /**
     * Maps one digit character to its image. Any other text leaves the background unchanged.
     */
    private fun setDigitBackground(iv: ImageView, aByte: String) {
        when (aByte) {
            "0" -> iv.setBackgroundResource(R.drawable.vip_zero)
            "1" -> iv.setBackgroundResource(R.drawable.vip_one)
            "2" -> iv.setBackgroundResource(R.drawable.vip_two)
            "3" -> iv.setBackgroundResource(R.drawable.vip_three)
            "4" -> iv.setBackgroundResource(R.drawable.vip_four)
            "5" -> iv.setBackgroundResource(R.drawable.vip_five)
            "6" -> iv.setBackgroundResource(R.drawable.vip_six)
            "7" -> iv.setBackgroundResource(R.drawable.vip_seven)
            "8" -> iv.setBackgroundResource(R.drawable.vip_eight)
            "9" -> iv.setBackgroundResource(R.drawable.vip_nine)
        }
    }

    private fun loadBackgroundImage(payimg: PayimgBean?) {
        // The URL comes from vBgUrl in portrait and from portraitImage otherwise. Nothing loads
        // when payimg is null or the chosen URL is empty. The image becomes the background of
        // iconEight rather than its content.
        var portraitImage = payimg?.portraitImage
        if (isPortrait) {
            portraitImage = payimg?.vBgUrl
        }
        if (payimg != null && !TextUtils.isEmpty(portraitImage)) {
            Glide.with(this)
                .load(portraitImage)
                .priority(Priority.IMMEDIATE)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        binding.iconEight.background = resource
                    }
                })
        }
    }

    private fun adjustListHeight(paymentBean: PaymentBean) {
        // Landscape only. The list is sized to the top and bottom padding plus 150 mm units per
        // product plus 10. Above 530 it loses 20. For example, 4 products give 610 plus padding,
        // which becomes 590 plus padding. All values are converted to pixels by AutoSizeUtils.
        if (isPortrait) return
        val params = binding.activityPaymentGv.layoutParams
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        var height =
            binding.activityPaymentGv.paddingTop + binding.activityPaymentGv.paddingBottom + paymentBean.products!!.size * AutoSizeUtils.mm2px(
                requireContext(),
                150f
            ) + AutoSizeUtils.mm2px(requireContext(), 10f)
        if (height > AutoSizeUtils.mm2px(requireContext(), 530f)) {
            height -= AutoSizeUtils.mm2px(requireContext(), 20f)
        }
        params.height = height
        binding.activityPaymentGv.layoutParams = params
        findRecommendedIndex(paymentBean)
    }

    private fun scrollToSelected() {
        // Scrolls only when a default was chosen. selectProduct returns at once for -1.
        if (selectedPosition >= 0) {
            binding.activityPaymentGv.smoothScrollToPosition(selectedPosition)
        }
        selectProduct(selectedPosition)
    }

    private fun findRecommendedIndex(paymentBean: PaymentBean): Int {
        // Same rule as the loop in bindPaymentData: first product with isRecommend == 1, else 0.
        for (i in paymentBean.products!!.indices) {
            if (paymentBean.products!![i].isRecommend == 1) {
                return i
            }
        }
        return 0
    }

    fun scheduleUserRefresh() {
        // Waits 1.5 seconds, then asks MainService for fresh user data. It is triggered by
        // EventUserInfo type 18.
        Observable.timer(1500, TimeUnit.MILLISECONDS)
            .compose(bindLifecycle())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(disposable: Disposable) {}
                override fun onNext(aLong: Long) {
                    requestUserInfo()
                }

                override fun onError(throwable: Throwable) {}
                override fun onComplete() {}
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun dealPayStatus(eventPayStatus: EventPayStatus) {
        // Only payStatus 1 counts as paid, and it just refreshes the user. The toast and exit
        // follow from the resulting EventUserInfo.
        if (eventPayStatus.payStatus == 1) {
            onPaySucceeded(requireContext())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventUserInfo(eventUserInfo: EventUserInfo) {
        // Handles only events whose mActionFrom equals this class's simple name, the same text
        // requestUserInfo sends under "extra". Type 18 schedules another user refresh. Type 19
        // shows the activation or payment toast and closes the page. Other types are ignored.
        if (eventUserInfo.mActionFrom != null && eventUserInfo.mActionFrom.equals(FragmentMinePayMini::class.java.simpleName)) {
            when (eventUserInfo.mEventType) {
                18 -> {
                    scheduleUserRefresh()
                }
                19 -> {
                    if (freeActivated) {
                        showToastMessage(getString(R.string.activation_succed))
                        exitActivity()
                    } else {
                        showToastMessage(getString(R.string.paysucced))
                        exitActivity()
                        // After a paid purchase the "pay" action is queried. Its result reaches
                        // the host only when the host is an ActivityMain.
                        requestActiveAction("pay")
                    }
                }
            }
        }
    }

    private fun requestActiveAction(action:String) {
        ApiService.getInstance2().queryAction(action, object : ErrorCallback<ActionActive>() {
            override fun onSuccess(actionActive: ActionActive?) {
                (hostActivity as? ActivityMain)?.handleActiveAction(actionActive!!)
            }
        })
    }

    private fun showPurchasedTip() {
        showToast(R.string.vip_purchased_tip)
    }

    /**
     * Public entry points for the refusal tips raised by checkPurchasable. Each one shows a single
     * toast.
     */
    fun handleAlreadyPurchased() {
        showPurchasedTip()
    }

    private fun showExpiredTip() {
        showToast(R.string.vip_expired_tip)
    }

    fun handleExpired() {
        showExpiredTip()
    }

    private fun showNotAllowedTip() {
        showToast(R.string.not_allow_purchase_tip)
    }

    fun handleNotAllowed() {
        showNotAllowedTip()
    }

    private fun buildPriceSpan(money: String): SpannableStringBuilder {
        // If the text contains "元", the last character is set to 36 mm units and black. Otherwise
        // only the first character is made black. For example, in "30元" only "元" is styled. Sizes
        // are in pixels, and the fallback of 18 is used when the fragment has no context.
        val spannableStringBuilder = SpannableStringBuilder(money)
        val absoluteSize =
            AbsoluteSizeSpan(context?.let { AutoSizeUtils.mm2px(it, 36f) } ?: 18, false)
        if (money.contains("元")) {
            spannableStringBuilder.setSpan(
                absoluteSize,
                (spannableStringBuilder.length - 1),
                spannableStringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(Color.BLACK),
                (spannableStringBuilder.length - 1),
                spannableStringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            val foregroundColorSpan = ForegroundColorSpan(Color.BLACK)
            spannableStringBuilder.setSpan(
                foregroundColorSpan,
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableStringBuilder
    }

    /**
     * The context argument is unused. Success handling continues through the user-info event.
     */
    protected fun onPaySucceeded(context: Context?) {
        requestUserInfo()
    }

    protected fun showErrorToast(e: Exception?) {
        // Every error gets the same code_40001 toast, whatever the exception.
        showToast(R.string.code_40001)
    }

    protected fun resetPaymentState() {
        // Hides the QR code and badges, cancels all requests in disposables and the poll and pay
        // subscriptions, then shows the progress bar. The coupon request is held outside
        // disposables and keeps running.
        binding.iconFive.visibility = View.INVISIBLE
        hideLogoBadges()
        disposables?.clear()
        EasyHttp.cancelSubscription(pollDisposable)
        EasyHttp.cancelSubscription(payDisposable)
        showLoading()
    }

    protected fun hideLoading() {
        binding.progressBar.visibility = View.GONE
    }

    protected fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    protected fun showQrCode() {
        // Makes the QR image visible and replaces the progress bar with it.
        binding.iconFive.visibility = View.VISIBLE
        hideLoading()
    }

    protected fun handlePayError(e: Exception?) {
        hideLoading()
        showErrorToast(e)
    }

    protected fun showPayQrCode(
        uuid: String?,
        qrCode: String?,
        productsBean: ProductsBean
    ) {
        // Both branches encode the text into a 366 by 366 mm-unit QR bitmap shown in iconFive. For
        // a recharge card, polling stops, the price views hide and priceText shows. For a normal
        // product, the uuid is stored, badges are shown, polling starts and the price views show.
        resetQrCode()
        if (productsBean.manualAdd) {
            EasyHttp.cancelSubscription(pollDisposable)
            val bitmap = QRUtils.getInstanceLazy().encodeBitmap(
                qrCode,
                BarcodeFormat.QR_CODE,
                null,
                AutoSizeUtils.mm2px(
                    requireContext(),
                    366f
                ),
                AutoSizeUtils.mm2px(requireContext(), 366f),
                null
            )
            Glide.with(requireContext()).load(bitmap).into(binding.iconFive)
            setVipBadgeVisibility(View.GONE)
            setPriceViewsVisibility(View.GONE)
            binding.priceText.visibility = View.VISIBLE
        } else {
            payUuid = uuid
            showLogoBadges(getPayType(productsBean))
            val bitmap = QRUtils.getInstanceLazy().encodeBitmap(
                qrCode,
                BarcodeFormat.QR_CODE,
                null,
                AutoSizeUtils.mm2px(
                    requireContext(),
                    366f
                ),
                AutoSizeUtils.mm2px(requireContext(), 366f),
                null
            )
            Glide.with(requireContext()).load(bitmap).into(binding.iconFive)
            startPollingPayStatus()
            setVipBadgeVisibility(View.VISIBLE)
            setPriceViewsVisibility(View.VISIBLE)
            binding.priceText.visibility = View.GONE
        }
    }

    // Bit mask of the logo badges shown under the QR code
    protected fun getPayType(productsBean: ProductsBean): Int {
        // purchaseType 2 gives 2. Any other type gives 7 when DeviceInfoUtil reports support and 6
        // otherwise.
        return if (productsBean.purchaseType != 2) {
            if (DeviceInfoUtil.getInstanceLazy()
                    .isSupported()
            ) 7 else 6
        } else {
            2
        }
    }

    private fun setPriceViewsVisibility(visible: Int) {
        binding.footerText.visibility = visible
        binding.statusText.visibility = visible
    }

    private fun setVipBadgeVisibility(visible: Int) {
        // The flag is inverted: passing GONE shows iconOne, and any other value hides it. The
        // recharge card therefore shows iconOne, while pay QR codes hide it.
        if (visible == View.GONE) {
            binding.iconOne.visibility = View.VISIBLE
        } else {
            binding.iconOne.visibility = View.GONE
        }
    }

    fun isDiscountApplicable(it: MyPrizeItemBean?, thisPrice: Double): Boolean {
        // Also writes the result into the coupon's enable flag. The "do not use" entry with id -1
        // always fits. Others need a price above 0.01 and within minPrice and maxPrice inclusive.
        // For example, the range 20 to 50 accepts 30 and 50 but not 50.5. A null coupon returns
        // false.
        it?.enable =
            if (it == null) false else it.id == -1L || thisPrice > 0.01 && thisPrice >= it.minPrice && thisPrice <= it.maxPrice
        return it?.enable ?: false
    }

    private fun computeDiscountedPrice(bean: MyPrizeItemBean, thisPrice: Double): String {
        // Returns the price as text. The "do not use" entry and coupons that do not fit leave the
        // price unchanged. Type 3 multiplies by value, type 6 subtracts value from the price times
        // 100, and other types keep the price. The result is floored at 0.01 and then divided by
        // 100, rounded up to two places. For example, price 30 with type 3 and value 80 gives
        // 2400, so 24.0. A floored 0.01 gives 0.0001, which rounds up to 0.01.
        if (bean.id == -1L) {
            return thisPrice.toString()
        }
        return if (isDiscountApplicable(bean, thisPrice)) {
            var temp = thisPrice
            temp = when (bean.type) {
                3 -> {
                    temp * bean.value.toDouble()
                }
                6 -> {
                    temp * 100 - bean.value.toDouble()
                }
                else -> {
                    temp
                }
            }
            val discount = Math.max(temp, 0.01)
            return divideAndRound(discount, 100.0, 2).toString()
        } else {
            thisPrice.toString()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun paySuccess(eventPayStatus: PayInfo) {
        hostActivity?.onBackPressed()
    }

    private fun requestPayStatus(it: Long): ObservableSource<String> {
        // The tick value is not used. Each check asks the server about the stored payUuid under
        // the "pay" action.
        return ApiService.getInstance2().verifyPayment("pay", getPayUuid()!!)
    }

    protected fun startPollingPayStatus() {
        // Cancels any earlier poll so that only one status loop runs at a time.
        EasyHttp.cancelSubscription(pollDisposable)
        // The first status check runs at once and later checks follow every 2 seconds. Results 1,
        // 2 or 3 stop the polling and refresh the user. Any other integer keeps it going. A body
        // that is not an integer is logged and polling continues. A failed check is skipped.
        pollDisposable = Observable.interval(0, 2, TimeUnit.SECONDS)
            .flatMap { Observable.wrap(requestPayStatus(it)).onErrorResumeNext(Observable.empty<String>()) }
            .compose(bindLifecycle())
            .subscribeWith(object : BaseSubscriber<String>() {
                override fun onError(e: ApiException) {
                }

                override fun onNext(t: String) {
                    super.onNext(t)
                    try {
                        val result = t.toInt()
                        if (result == 1 || result == 2 || result == 3) {
                            // Stops the interval before refreshing the user, so no further checks
                            // are sent after a paid result.
                            EasyHttp.cancelSubscription(getPollDisposable())
                            onPaySucceeded(this@FragmentMinePayMini.requireContext())
                        }
                    } catch (e: Exception) {
                        Logger.d("$e")
                    }
                }
            })
    }

    fun onPaymentCompleted(context: Context?) {
        // Used after free activation. ChannelSetImpl.onBind runs first, then the user is
        // refreshed, and the toast and exit follow from EventUserInfo type 19.
        ChannelSetImpl.instance.onBind(context)
        requestUserInfo()
    }

    protected fun requestUserInfo() {
        try {
            // MainService receives ACTION_GET_USER together with this class's simple name, which
            // eventUserInfo later matches. requireContext throws when the fragment is detached,
            // and that exception is logged.
            val intent = Intent(context, MainService::class.java)
            intent.action = "ACTION_GET_USER"
            intent.putExtra("extra", FragmentMinePayMini::class.java.simpleName)
            requireContext().startService(intent)
        } catch (e: Exception) {
            Logger.d("$e")
        }
    }

    fun showEmptyState() {
        // Covers the content with the no-data layer carrying the load_data text; hideEmptyState
        // removes it.
        binding.uniformFilllayer.showLayer(LayerType.NO_DATA, getString(R.string.load_data))
    }

    fun hideEmptyState() {
        binding.uniformFilllayer.hide()
    }

    fun updateUserInfoView() {
        // Without a stored user nothing changes. A VIP sees the expiry date formatted as
        // yyyy-MM-dd. A non-VIP with vipStatus -1 keeps the code_102020 text, and status 0 gets
        // des_un_vip. Other statuses keep the default text and the earlier back image.
        val userInfoUtil = UserInfoUtil.getInstanceLazy()
        val user = userInfoUtil.user ?: return
        var image = R.drawable.join_vip_bg
        try {
            var message = getString(R.string.code_102020)
            if (userInfoUtil.isVip()) {
                val temp =
                    DateUtils.getLazyInstance().formatTime(user.expireTime, "yyyy-MM-dd")
                binding.backImage.setImageResource(if (isPortrait) R.drawable.vip_back else R.drawable.vip_back_pip)
                message = String.format(getString(R.string.vip_expire_time), temp)
            } else {
                if (user.vipStatus == -1) {
                    binding.backImage.setImageResource(if (isPortrait) R.drawable.join_vip else R.drawable.join_vip_pip)
                } else if (user.vipStatus == 0) {
                    binding.backImage.setImageResource(if (isPortrait) R.drawable.join_vip else R.drawable.join_vip_pip)
                    message = getString(R.string.des_un_vip)
                }
                image = R.drawable.join_vip_bg_close
            }
            binding.titleText.text = message
            binding.subtitleText.text = user.nickName
        } catch (e: Exception) {
            Logger.d("$e")
        }
        // The placeholder is join_vip_bg for a VIP and join_vip_bg_close otherwise. It stays when
        // there is no avatar and is also the error image of the circular avatar load.
        binding.closeImage.setImageResource(image)
        try {
            if (UserInfoUtil.getInstanceLazy()
                    .user != null && !TextUtils.isEmpty(user.headerImg)
            ) {
                Glide.with(this@FragmentMinePayMini)
                    .load(user.headerImg)
                    .apply(RequestOptions().error(image).transform(CircleCrop()))
                    .into(binding.closeImage)
            }
        } catch (e: Exception) {
            Logger.d("$e")
        }
    }

    fun divideAndRound(dividend: Double?, divisor: Double?, scale: Int): Double? {
        // Both numbers pass through their text form, so a BigDecimal built from 0.1 is exactly 0.1
        // rather than its binary expansion. RoundingMode.UP rounds away from zero, so 2.341 at
        // scale 2 gives 2.35. Null arguments throw at the !! unwrap.
        if (scale < 0) {
            throw IllegalArgumentException("The scale must be a positive integer or zero")
        }
        val bd1 = BigDecimal(dividend!!.toString())
        val bd2 = BigDecimal(divisor!!.toString())

        val result = bd1.divide(bd2, scale, RoundingMode.UP)
        return result.toDouble()
    }

    override fun onPageResume() {
        // The base resume handling runs 230 ms later, on the root view's message queue.
        binding.root.postDelayed({ super@FragmentMinePayMini.onPageResume() }, 230L)
    }

    /**
     * The poll, the pay and the coupon subscriptions are cancelled here because they are held
     * outside disposables.
     */
    override fun onDestroy() {
        super.onDestroy()
        EasyHttp.cancelSubscription(prizeDisposable)
        EasyHttp.cancelSubscription(pollDisposable)
        EasyHttp.cancelSubscription(payDisposable)
    }

    protected fun getPayUuid(): String? {
        return payUuid
    }

    /**
     * Chooses in requestPayment between the mini-channel dialog and the server QR code. It returns
     * true here.
     */
    protected fun useMiniChannel(): Boolean {
        return true
    }

    protected fun getPaymentAdapter(): PaymentMiniAdapter? {
        return paymentAdapter
    }

    protected fun getPollDisposable(): Disposable? {
        return pollDisposable
    }

    override fun setHostNavBarVisible(visible: Boolean) {
        // The argument is ignored: the host's control bar is always hidden.
        val activity = hostActivity
        activity?.setControlBarVisible(false)
    }
}
