/*
 * Shows a card-recharge screen that reads a card number and password, submits them through
 * ApiService, and also fetches a QR code URL and draws it as a bitmap. initData wires click, focus
 * and soft-keyboard handling, starts the QR request and fills in the member badge. Recharge and QR
 * requests are held in one CompositeDisposable, which is cleared in onDestroy. A successful card
 * result (status 5) or a sticky pay event (status 1) both go through onRechargeSuccess. Leaving
 * the screen asks MainService to reload the user.
 */
package cn.calnovo.karaoke.container.fragment.base

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.databinding.FragmentMineCardRechargeBinding
import cn.calnovo.karaoke.container.model.RechargeCardBean
import cn.calnovo.karaoke.container.model.event.EventPayStatus
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.util.DateUtils
import cn.calnovo.karaoke.container.util.KeyboardHelper
import cn.calnovo.karaoke.container.util.QRUtils
import cn.calnovo.karaoke.container.util.CustomToastUtil
import cn.calnovo.karaoke.container.util.UserInfoUtil
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.zxing.BarcodeFormat
import com.calnovo.sdk.util.AppInfoUtil
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException
import io.reactivex.disposables.CompositeDisposable
import com.pelmezo.android.stb.util.log.Logger
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CardRechargeFragment : FragmentBase<FragmentMineCardRechargeBinding>() {
    /**
     * Collects the subscriptions from recharge and loadQrCodeUrl so onDestroy can drop them
     * together; it is created lazily on the first request.
     */
    protected val mDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Set by setupKeyboardHelper and released in onDestroy.
     */
    private var keyboardHelper: KeyboardHelper? = null

    /**
     * Order matters: listeners and focus rules are set before the QR request starts.
     * refreshVipInfo runs last and reads the current user from UserInfoUtil.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setupClickListeners()
        requestFocusIfNeeded()
        loadQrCodeUrl()
        setupInputListeners()
        setupKeyboardHelper()
        refreshVipInfo()
    }

    private fun setupClickListeners() {
        // Both views go to onClick, which acts only on the ids hint_btn_wxpay and hint_btn_ok; any
        // other id does nothing.
        mViewBinding.noteText.setOnClickListener { onClick(it) }

        mViewBinding.hintText.setOnClickListener { onClick(it) }
    }

    private fun requestFocusIfNeeded() {
        // In touch mode both text views are made non-focusable on touch. Otherwise they can take
        // focus.
        if (mViewBinding.noteText.isInTouchMode) {
            mViewBinding.noteText.isFocusableInTouchMode = false
            mViewBinding.hintText.isFocusableInTouchMode = false
        } else {
            mViewBinding.noteText.isFocusableInTouchMode = true
            mViewBinding.hintText.isFocusableInTouchMode = true
        }
    }

    private fun setupInputListeners() {
        // A tap explicitly asks the input method to show the soft keyboard for the tapped field.
        mViewBinding.cardNumberInput.setOnClickListener {
            (it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(mViewBinding.cardNumberInput, 0)
        }

        mViewBinding.passwordInput.setOnClickListener {
            (it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(mViewBinding.passwordInput, 0)
        }
    }

    private fun setupKeyboardHelper() {
        keyboardHelper = KeyboardHelper.attach(
            activity,
            object : KeyboardHelper.KeyboardListener {
                override fun onKeyboardShown(height: Int) {
                    // Only keyboard heights below 800 change the layout. The vbottom spacer is
                    // shown first, and the scroll waits 260 ms so it runs after the spacer is laid
                    // out.
                    if (height < 800) {
                        mViewBinding.vbottom.visibility = View.VISIBLE
                        mViewBinding.vbottom.postDelayed({ scrollContent() }, 260)
                    }
                }

                override fun onKeyboardHidden(height: Int) {
                    if (height < 800) {
                        mViewBinding.vbottom.visibility = View.GONE
                    }
                }

                private fun scrollContent() {
                    // Scrolls to a fixed offset of 200 mm, converted to pixels for the current
                    // screen.
                    mViewBinding.contentScroll.smoothScrollTo(
                        0,
                        AutoSizeUtils.mm2px(requireContext(), 200f)
                    )
                }
            })
    }

    /**
     * The shared success path for card recharge and for the sticky pay event. It shows a toast,
     * then calls hideHostStatusBar.
     */
    fun onRechargeSuccess() {
        CustomToastUtil.getInstance().showDefault(requireContext(), R.string.card_recharge_success)
        hideHostStatusBar()
    }

    private fun recharge(cardNo: String, password: String) {
        // The progress indicator stays up until onSuccess or onError hides it.
        showProgress()
        mDisposable.add(ApiService.instance.rechargeCard(
            cardNo,
            password,
            object : ErrorCallback<RechargeCardBean>() {
                override fun onSuccess(bean: RechargeCardBean?) {
                    hideProgress()
                    // A null bean or an empty status gives the generic card error toast.
                    if (bean != null && !TextUtils.isEmpty(bean.status)) {
                        var status = 0
                        try {
                            // A status that is not a number stays 0 and falls to the description
                            // toast. For example, "5" gives success, while "abc" becomes 0 and
                            // shows bean.description.
                            status = bean.status!!.toInt()
                        } catch (e: NumberFormatException) {
                            Logger.d(e.toString())
                        }
                        if (status == 5) {
                            onRechargeSuccess()
                        } else {
                            CustomToastUtil.getInstance().showDefault(context, bean.description)
                        }
                    } else {
                        CustomToastUtil.getInstance()
                            .showDefault(context, R.string.card_recharge_cards_error)
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    hideProgress()
                }
            }))
    }

    private fun loadQrCodeUrl() {
        // Progress is shown in onStart and hidden in onCompleted, and hidden again in onError in
        // case the call fails before completing.
        mDisposable.add(ApiService.instance.getRechargeQrCode(object : ErrorCallback<CacheResult<String>>() {
            override fun onCompleted() {
                super.onCompleted()
                hideProgress()
            }

            override fun onStart() {
                super.onStart()
                showProgress()
            }

            override fun onSuccess(result: CacheResult<String>?) {
                // The response body is a JSON string, and only its rechargeQrCode field is used.
                // No QR code is drawn when the data is null.
                val data = if (result == null) null else result.data
                if (data != null) {
                    val json = JSON.parseObject(data)
                    val qrCodeUrl = json.getString("rechargeQrCode")
                    // The QR code is drawn only when AppInfoUtil.isAvailable(context) returns
                    // true.
                    if (AppInfoUtil.isAvailable(context)) {
                        showQrCode(qrCodeUrl)
                    }
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                hideProgress()
            }
        }))
    }

    private fun requestUserRefresh() {
        // Starts MainService with the action ACTION_GET_USER. It is called from onDestroy.
        val intent = Intent(requireContext(), MainService::class.java)
        intent.action = "ACTION_GET_USER"
        context?.startService(intent)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentMineCardRechargeBinding {
        return FragmentMineCardRechargeBinding.inflate(inflater, container, false)
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.hint_btn_wxpay -> {
                hideHostStatusBar()
            }

            R.id.hint_btn_ok -> {
                // Both fields are sent as typed, with no trimming or empty check. Empty input
                // still triggers a request.
                val cardNumber = mViewBinding.cardNumberInput.text.toString()
                val cardPassword = mViewBinding.passwordInput.text.toString()
                recharge(cardNumber, cardPassword)
            }
        }
    }

    /**
     * Because the subscription is sticky, the last posted EventPayStatus is delivered as soon as
     * the fragment registers, and it is handled on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun dealPayStatus(payStatus: EventPayStatus) {
        // Only payStatus 1 counts as success. Every other value shows the card error toast.
        if (payStatus.payStatus == 1) {
            onRechargeSuccess()
        } else {
            CustomToastUtil.getInstance().showDefault(requireContext(), R.string.card_recharge_cards_error)
        }
    }

    fun refreshVipInfo() {
        // resource is the badge picture for backImage and also the error fallback for the avatar
        // load. It stays the VIP drawable unless the user is not a VIP.
        var resource = R.drawable.ic_color_vip
        try {
            if (!UserInfoUtil.instance.isVip()) {
                mViewBinding.iconImage.setImageResource(R.drawable.ic_mine_recharge_icon)
                resource = R.drawable.ic_admin_non_vip
                mViewBinding.labelText.visibility = View.GONE
            } else {
                // A missing user or expireTime is formatted as 0L, so a date is still shown.
                val date = DateUtils.instance
                    .formatTime(UserInfoUtil.instance.user?.expireTime ?: 0L, "yyyy-MM-dd")
                mViewBinding.iconImage.setImageResource(R.drawable.ic_vip_icon)
                mViewBinding.labelText.visibility = View.VISIBLE
                mViewBinding.labelText.text = String.format(getString(R.string.activity_vip_info_expiretime), date)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The badge is set before the avatar load so backImage shows it even when no avatar exists
        // or the load fails.
        mViewBinding.backImage.setImageResource(resource)

        // 存在会员头像
        try {
            // Glide replaces the badge with the user's headerImg, circle-cropped, when that URL is
            // not empty.
            if (UserInfoUtil.instance.user != null && !TextUtils.isEmpty(UserInfoUtil.instance.user?.headerImg)) {
                Glide.with(this)
                    .load(UserInfoUtil.instance.user?.headerImg)
                    .apply(RequestOptions().error(resource).transform(CircleCrop()))
                    .into(mViewBinding.backImage)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showQrCode(url: String) {
        // The QR bitmap is square, 400 mm per side in screen pixels. Glide then loads the bitmap
        // into codeImage.
        val size = AutoSizeUtils.mm2px(context, 400f)
        val bitmap: Bitmap? =
            QRUtils.instance.encodeBitmap(url, BarcodeFormat.QR_CODE, null, size, size, null)
        if (bitmap != null) {
            Glide.with(this).load(bitmap).into(mViewBinding.codeImage)
        } else {
            Logger.d("decode failed !")
        }
    }

    /**
     * Returns true so the fragment receives EventPayStatus through dealPayStatus.
     */
    override fun needsEventBus(): Boolean {
        return true
    }

    override fun onDestroy() {
        // The keyboard helper is released and pending requests are cleared before super.onDestroy,
        // so no callback reaches the views after this point. The user refresh is then requested
        // last.
        keyboardHelper?.release()
        mDisposable.clear()
        super.onDestroy()
        requestUserRefresh()
    }

    override fun initView() {
    }

    override fun onStop() {
        super.onStop()
    }
}
