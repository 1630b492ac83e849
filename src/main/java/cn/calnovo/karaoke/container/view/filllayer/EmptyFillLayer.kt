/*
 * Placeholder layer for a missing-data or missing-network state. It replaces its children with one
 * of three layouts chosen by LayerType. The QR variant renders a URL into a bitmap that this view
 * owns. The bitmap is recycled before any new layer is shown and when the view leaves the window,
 * then rebuilt on reattach from the URL kept in the icon's tag. hide and show only switch
 * visibility between GONE and VISIBLE.
 */
package cn.calnovo.karaoke.container.view.filllayer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ViewFillEmptyDataBinding
import cn.calnovo.karaoke.container.databinding.ViewFillEmptyDataFeedBinding
import cn.calnovo.karaoke.container.databinding.ViewFillEmptyNetBinding
import cn.calnovo.karaoke.container.util.QRUtils
import com.google.zxing.BarcodeFormat
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 无数据、无网络时的填充层
 */
class EmptyFillLayer : FrameLayout {
    private var qrBitmap: Bitmap? = null
    private var discard: Recyclable? = null


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :super(
        context, attrs, defStyleAttr) {
    }

    fun hide() {
        this.visibility = View.GONE
    }

    fun show() {
        this.visibility = View.VISIBLE
    }



    /**
     * Clears the previous layer and releases the old QR bitmap before inflating, so only one
     * layer's views are children at a time.
     */
    fun showLayer(type: cn.calnovo.karaoke.container.view.filllayer.LayerType?, notice: String? = null, qrUrl: String? = null) {
        removeAllViews()
        qrBitmap?.recycle()

        show()
        // A null type falls to the else branch, which leaves the layer visible with no children.
        when (type) {
            cn.calnovo.karaoke.container.view.filllayer.LayerType.NO_DATA -> {
                val vb = ViewFillEmptyDataBinding.inflate(LayoutInflater.from(context), this, true)
                // An empty or null notice keeps the text defined in the layout.
                if (!TextUtils.isEmpty(notice))
                    vb.text.text = notice
            }
            cn.calnovo.karaoke.container.view.filllayer.LayerType.NO_NET -> {
                val vb = ViewFillEmptyNetBinding.inflate(LayoutInflater.from(context), this, true)
                if (!TextUtils.isEmpty(notice))
                    vb.text.text = notice
            }
            cn.calnovo.karaoke.container.view.filllayer.LayerType.NO_DATA_QR -> {
                val vb = ViewFillEmptyDataFeedBinding.inflate(LayoutInflater.from(context), this, true)
                if (!TextUtils.isEmpty(notice))
                    vb.text.text = notice
                if (!TextUtils.isEmpty(qrUrl)) {
                    // Side length of the square code: 500 converted by AutoSizeUtils.mm2px into
                    // pixels.
                    val qrCode = AutoSizeUtils.mm2px(context, 500f)
                    val logo = BitmapFactory.decodeResource(
                        resources,
                        R.drawable.ic_karaok,
                        null
                    )
                    qrBitmap = QRUtils.instance.encodeBitmapWithLogo(
                        context, qrUrl, BarcodeFormat.QR_CODE,
                        null, qrCode, qrCode, null, logo
                    )
                    vb.icon.setImageBitmap(qrBitmap)
                    // The tag keeps the URL so that onAttachedToWindow can rebuild the bitmap
                    // after detach has recycled it.
                    vb.icon.tag = qrUrl
                }


            }
            else -> {

            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebuilds the code released at detach from the URL kept on its view.
        val icon = findViewById<ImageView>(R.id.icon)
        val url = icon?.tag as? String
        // Rebuilds only when the bitmap was cleared and the current layer's icon carries a String
        // tag, which in this class only the NO_DATA_QR branch sets.
        if (qrBitmap == null && url != null) {
            val qrCode = AutoSizeUtils.mm2px(context, 500f)
            val logo = BitmapFactory.decodeResource(resources, R.drawable.ic_karaok, null)
            qrBitmap = QRUtils.instance.encodeBitmapWithLogo(
                context, url, BarcodeFormat.QR_CODE,
                null, qrCode, qrCode, null, logo
            )
            icon.setImageBitmap(qrBitmap)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        qrBitmap?.recycle()
        // Setting the field to null after recycling is what lets onAttachedToWindow see that the
        // code must be generated again.
        qrBitmap = null
        //清空回收器
        discard?.recycle()
        discard = null

    }
}
