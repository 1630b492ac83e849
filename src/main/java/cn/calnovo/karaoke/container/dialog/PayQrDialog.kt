/*
 * Runs a chain of calls: createView fetches the product list, a chosen product leads to
 * requestQrCode, a drawn code starts pollPayment, and a paid status ends in onPaid. Every request
 * and the poll share one CompositeDisposable. Any missing field or API error along the chain stops
 * it at showFailure.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.databinding.DialogPayQrcodeBinding
import cn.calnovo.karaoke.container.model.net.PayQrBean
import cn.calnovo.karaoke.container.model.net.PaymentBean
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.util.QRUtils
import com.bumptech.glide.Glide
import com.calnovo.ui.dialog.DialogHolder
import com.google.zxing.BarcodeFormat
import com.zhouyou.http.exception.ApiException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.concurrent.TimeUnit

/**
 * The VIP pay code: the recommended product of product/list (else the first) is named with its
 * price, its pay/qrcode is drawn into iconFive, and music/verificationPay is asked every 2 s until
 * the order is paid (1, 2 or 3). The user is then fetched again and the dialog closes. Portrait
 * draws the 366 mm code of the portrait pay page, landscape the 400 mm one of the login code.
 */
open class PayQrDialog(private val portrait: Boolean) : DialogHolder<String>() {

    private lateinit var binding: DialogPayQrcodeBinding
    /**
     * onPaid clears this to stop polling, and setup disposes it.
     */
    private val disposables = CompositeDisposable()

    override fun createView(context: Context, container: ViewGroup): View {
        binding = DialogPayQrcodeBinding.inflate(LayoutInflater.from(context), container, false)
        binding.closeIcon.setOnClickListener { dialog.dismiss() }
        binding.loadingBar.visibility = View.VISIBLE
        disposables.add(ApiService.instance.getProductList(object : ErrorCallback<PaymentBean>() {
            override fun onSuccess(bean: PaymentBean?) {
                // Example: [A with isRecommend 0, B with isRecommend 1] picks B, and [A, C] with
                // none recommended picks A. A null or empty list gives null, which goes to
                // showFailure.
                val product = bean?.products?.let { list -> list.firstOrNull { it.isRecommend == 1 } ?: list.firstOrNull() }
                if (product?.productid == null) {
                    showFailure()
                    return
                }
                binding.titleText.text = product.productName
                binding.payText.text = product.price.toString()
                requestQrCode(product.productid!!)
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                showFailure()
            }
        }))
        return binding.root
    }

    private fun requestQrCode(productId: String) {
        disposables.add(ApiService.instance.getPayQrCode(productId, object : ErrorCallback<PayQrBean>() {
            override fun onSuccess(bean: PayQrBean?) {
                val uuid = bean?.uuid
                if (uuid == null || bean.payCodeUrl == null) {
                    showFailure()
                    return
                }
                binding.loadingBar.visibility = View.GONE
                val size = AutoSizeUtils.mm2px(dialog.context, if (portrait) 366f else 400f)
                val bitmap = QRUtils.instance.encodeBitmap(bean.payCodeUrl, BarcodeFormat.QR_CODE, null, size, size, null)
                // Glide.with(dialog) ties the image load to the dialog fragment's lifecycle.
                Glide.with(dialog).load(bitmap).into(binding.iconFive)
                pollPayment(uuid)
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                showFailure()
            }
        }))
    }

    private fun pollPayment(uuid: String) {
        // The interval fires at once and then every 2 s. Each verify error becomes an empty
        // status, so the stream never errors and polling goes on until a paid status or disposal.
        // Example: replies "0" and then " 2 " stop at the second, since trim gives "2".
        disposables.add(Observable.interval(0, 2, TimeUnit.SECONDS)
            .flatMap { ApiService.instance.verifyPayment("pay", uuid).onErrorReturnItem("") }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status -> if (status.trim() in setOf("1", "2", "3")) onPaid() }, {}))
    }

    private fun onPaid() {
        // Clearing first stops the interval, so a later paid reply cannot call onPaid again.
        // Unlike dispose, clear still accepts later adds.
        disposables.clear()
        // Without a context the user is not fetched again and the dialog stays open.
        val context = dialog.context ?: return
        // MainService gets ACTION_GET_USER, with this class's simple name as its extra.
        context.startService(Intent(context, MainService::class.java).setAction("ACTION_GET_USER")
            .putExtra("extra", PayQrDialog::class.java.simpleName))
        dialog.dismiss()
    }

    /**
     * Nothing is retried: the code area stays empty and the close icon is the way out.
     */
    private fun showFailure() {
        binding.loadingBar.visibility = View.GONE
        binding.progressArc.visibility = View.GONE
        binding.closeIcon.visibility = View.VISIBLE
    }

    override fun setup() {
        // Disposing stops any pending request and the poll. Anything added to the composite
        // afterwards is disposed as soon as it is added.
        disposables.dispose()
    }

    /**
     * Every key is left unconsumed.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean = false
}
