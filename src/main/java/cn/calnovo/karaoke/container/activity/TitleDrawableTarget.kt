/*
 * Glide target that sizes a loaded drawable to a size-by-size square and puts it at the start of
 * the main title bar's text.
 */
package cn.calnovo.karaoke.container.activity

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class TitleDrawableTarget(
    private val size: Int,
    private val main: ActivityMain
) : SimpleTarget<Drawable>() {

    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?
    ) {
        // setCompoundDrawables draws using the drawable's existing bounds, so the bounds must be
        // set before the call.
        resource.setBounds(0, 0, size, size)
        main.getBinding().titleBar.titleText?.setCompoundDrawables(resource, null, null, null)
    }
}
