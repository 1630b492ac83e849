/*
 * Shows a dialog fragment holding a single image whose URL and size come from the fragment
 * arguments. onCreate reads the arguments "w", "h" and "url" and falls back to 500 by 360 when a
 * size is missing or not positive. onViewCreated then loads the image with Glide, and onStart
 * sizes the window by converting those values from AutoSize mm units to pixels. Tapping the image
 * opens the FragmentGetFreeVip page through the host activity and closes the dialog.
 */
package cn.calnovo.karaoke.container.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentGetFreeVip

import com.bumptech.glide.Glide
import com.calnovo.sdk.util.cache.ImageOptions
import com.calnovo.ui.dialog.base.BaseDialogFragment
import com.calnovo.ui.dialog.config.DialogConfig

import com.pelmezo.android.stb.util.log.Logger

import me.jessyan.autosize.utils.AutoSizeUtils

class PresetVipDialog : BaseDialogFragment(), View.OnClickListener {

    private var url: String? = null
    private var width: Int = 500
    private var height: Int = 360

    override fun getLayoutResId(): Int = R.layout.dialog_preset_vip

    override fun getOptions(): DialogConfig = DialogConfig(4)

    override fun getStyleResId(): Int = R.style.TransparentDialogStyle

    @Throws(Exception::class)
    override fun initDialog() {
    }

    private var imageView: ImageView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageView = view.findViewById(R.id.imageView)

        imageView?.setOnClickListener(this)

        val requestOptions = ImageOptions.getInstance().buildOptions()
            .error(R.drawable.placeholder)
        // A null url, which happens when the fragment has no arguments, leads Glide to show the
        // placeholder image.
        Glide.with(this).load(url).apply(requestOptions).into(imageView!!)

    }

    override fun releaseResources() {
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        // The layout is applied in onStart because by then the dialog has a window to size.
        dialog?.window?.let {
            it.setLayout(
                AutoSizeUtils.mm2px(dialog?.context, width.toFloat()),
                AutoSizeUtils.mm2px(dialog?.context, height.toFloat())
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the 500 by 360 defaults stay in place and url remains null.
        arguments?.let {
            width = it.getInt("w")
            height = it.getInt("h")
            url = it.getString("url", "")
            // getInt returns 0 for a missing key, so for example an absent "w" first sets width to
            // 0 and then resets it to 500.
            if(width <= 0) width = 500
            if(height <= 0) height = 360
        }

    }

    override fun onClick(v: View) {
        try {
            // The click is handled only when the host context is an ActivityBase; otherwise the
            // dialog stays open.
            if (v.id == R.id.imageView && context is ActivityBase<*>) {
                (context as ActivityBase<*>).startPageWithBundle(FragmentGetFreeVip::class.java, null)
                this.dismiss()
            }
        }catch (e: Exception) {
            // A failure while opening the page is only logged, and the dialog is then left open.
            Logger.d(e.toString())
        }
    }

}
