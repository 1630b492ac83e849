/*
 * Shows a QR code fetched from the server over a background. The background's size and the QR
 * position come from the boot config when it supplies them, and from fixed defaults otherwise.
 * createView calls applyBackground, which picks applyCoordinates or applyDefaultLayout; both size
 * the views and then call loadQrcode with the QR view's pixel size. QrcodeCallback encodes the
 * returned string into a bitmap of that size and shows it, or dismisses the dialog when the string
 * is empty or the request fails.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.databinding.DialogWechatBindQrBinding
import cn.calnovo.karaoke.container.model.net.BeanBootConfig
import cn.calnovo.karaoke.container.model.net.BeanQrcode
import cn.calnovo.karaoke.container.util.BootConfigUtil
import cn.calnovo.karaoke.container.util.QRUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.zxing.BarcodeFormat
import com.calnovo.ui.dialog.DialogHolder
import com.zhouyou.http.exception.ApiException
import com.pelmezo.android.stb.util.log.Logger
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.utils.AutoSizeUtils

class WechatBindQrDialog : DialogHolder<String>() {

    private lateinit var binding: DialogWechatBindQrBinding

    /**
     * Handle for the latest QR request; loadQrcode replaces it and setup disposes it.
     */
    private var disposable: Disposable? = null

    override fun createView(context: Context, parent: ViewGroup): View {
        binding = DialogWechatBindQrBinding.inflate(LayoutInflater.from(context), parent, false)

        applyBackground()

        return binding.root
    }

    private fun applyBackground() {
        // A null anywhere in the optional bindQrcodeBgimg chain leads to the default layout.
        val qrCodeBean = BootConfigUtil.getLazyInstance().bootConfig.bindQrcodeBgimg?.centerBackground

        if (qrCodeBean != null) {
            applyCoordinates(qrCodeBean)
        } else {
            applyDefaultLayout()
        }
    }

    private fun applyCoordinates(qrCodeBean: BeanBootConfig.ConfigQrCodeBean) {
        val bgimgCoordinate = qrCodeBean.bgimgCoordinate
        val qrcodeCoordinate = qrCodeBean.qrcodeCoordinate

        // Both coordinate sets are required; with only one, the default layout is used, so
        // background and QR placement never mix configured and default values.
        if (bgimgCoordinate != null && qrcodeCoordinate != null) {
            val bgParams = binding.contentLayout.layoutParams
            bgParams.width = AutoSizeUtils.mm2px(dialog.context, bgimgCoordinate.w.toFloat())
            bgParams.height = AutoSizeUtils.mm2px(dialog.context, bgimgCoordinate.h.toFloat())
            binding.contentLayout.layoutParams = bgParams

            val url = qrCodeBean.bgimgUrl
            Glide.with(dialog)
                    .load(url).priority(Priority.IMMEDIATE)
                    .into(object : SimpleTarget<Drawable?>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                            binding.contentLayout.background = resource
                        }
                    })

            val width = AutoSizeUtils.mm2px(dialog.context, qrcodeCoordinate.w.toFloat())
            val height = AutoSizeUtils.mm2px(dialog.context, qrcodeCoordinate.h.toFloat())
            val params = LinearLayout.LayoutParams(width, height)
            // The configured x and y offsets become the QR image's left and top margins, converted
            // to pixels like the sizes.
            params.leftMargin = AutoSizeUtils.mm2px(dialog.context, qrcodeCoordinate.x.toFloat())
            params.topMargin = AutoSizeUtils.mm2px(dialog.context, qrcodeCoordinate.y.toFloat())
            binding.qrImage.layoutParams = params

            // Passing the same pixel size on makes the encoded bitmap match the view it is shown
            // in.
            loadQrcode(width, height)
        } else {
            applyDefaultLayout()
        }
    }

    private fun applyDefaultLayout() {
        val bgParams = binding.contentLayout.layoutParams
        // Fallback values: a 1087 by 631 background, with a 290 square QR code at left 70 and top
        // 155, all converted by mm2px.
        bgParams.width = AutoSizeUtils.mm2px(dialog.context, 1087f)
        bgParams.height = AutoSizeUtils.mm2px(dialog.context, 631f)
        binding.contentLayout.layoutParams = bgParams
        binding.contentLayout.setBackgroundResource(R.mipmap.icon_default_bind_bg)

        val size = AutoSizeUtils.mm2px(dialog.context, 290f)
        val params = LinearLayout.LayoutParams(size, size)
        params.leftMargin = AutoSizeUtils.mm2px(dialog.context, 70f)
        params.topMargin = AutoSizeUtils.mm2px(dialog.context, 155f)
        binding.qrImage.layoutParams = params

        loadQrcode(size, size)
    }

    override fun setup() {
        // Cancels any QR request still held from an earlier loadQrcode call.
        disposable?.dispose()
    }

    private fun loadQrcode(width: Int, height: Int) {
        disposable = ApiService.instance.getMusicQrCode("choosesong",
                QrcodeCallback(width, height, this@WechatBindQrDialog)
        )
    }

    override fun onKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
        return false
    }

    /**
     * Nested, not inner, so it reaches the dialog and its binding through owner.
     */
    private class QrcodeCallback(private val width: Int, private val height: Int, val owner: WechatBindQrDialog) : ErrorCallback<BeanQrcode>() {
        override fun onSuccess(qrcode: BeanQrcode?) {
            try {
                // A null bean or an empty musicwxCode is handled like a failure and closes the
                // dialog.
                if (qrcode != null && !TextUtils.isEmpty(qrcode.musicwxCode)) {
                    val image = QRUtils.instance.encodeBitmap(qrcode.musicwxCode, BarcodeFormat.QR_CODE, null, width, height, null)

                    val builder = Glide.with(owner.dialog).load(image).priority(Priority.IMMEDIATE)
                    builder.into(owner.binding.qrImage)
                } else {
                    owner.dialog.dismiss()
                }
            } catch (e: Exception) {
                // An exception from encoding or loading is only logged, which leaves the dialog
                // open without a QR image.
                Logger.d(e.toString())
            }
        }

        override fun onError(e: ApiException) {
            // The base ErrorCallback handling runs first, then the dialog is closed.
            super.onError(e)
            owner.dialog.dismiss()
        }
    }
}
