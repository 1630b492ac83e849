/*
 * Builds a dialog whose only content is an ImageView showing qrString encoded as a square QR code.
 * The code is 460 AutoSize mm units per side, with 20 units of padding on the left and right, 50
 * on top and none at the bottom. setup does nothing, and onKey leaves key events to the default
 * handling.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.calnovo.karaoke.container.util.QRUtils

import com.google.zxing.BarcodeFormat
import com.calnovo.ui.dialog.DialogHolder

import me.jessyan.autosize.utils.AutoSizeUtils

class QrCodeDialog(private val qrString: String) : DialogHolder<String>() {

    override fun createView(context: Context, parent: ViewGroup): View {
        val imageView = ImageView(context)
        // The same pixel size is used for both width and height, which keeps the bitmap square.
        val size = AutoSizeUtils.mm2px(context, 460f)
        imageView.setImageBitmap(QRUtils.instance.encodeBitmap(qrString, BarcodeFormat.QR_CODE, null, size, size, null))
        imageView.setPadding(
            AutoSizeUtils.mm2px(context, 20f),
            AutoSizeUtils.mm2px(context, 50f),
            AutoSizeUtils.mm2px(context, 20f),
            0
        )
        return imageView
    }

    override fun setup() {
    }

    override fun onKey(d: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }
}
