/*
 * A small dropdown with two tappable areas that forward their clicks to the listener passed in;
 * tapping secondLayout dismisses the popup first. showSelected shows the popup as a dropdown and
 * then sets the selected state of secondLayout.
 */
package cn.calnovo.karaoke.container.view.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.databinding.PopMusicTitleMoreBinding
import me.jessyan.autosize.utils.AutoSizeUtils

class TitleMorePopWindow(context: Context,val clickListener: View.OnClickListener): BasePopup<PopMusicTitleMoreBinding>(context) {

    private var titleView: View? = null
    private var moreView: View? = null

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?) = PopMusicTitleMoreBinding.inflate(inflater, group, false)

    override fun onViewBound(v: PopMusicTitleMoreBinding) {
        // The size is fixed when the binding is bound: 65 by 329 mm, converted to pixels.
        popupWindow.height = AutoSizeUtils.mm2px(context, 65.0f)
        popupWindow.width = AutoSizeUtils.mm2px(context, 329.0f)
        titleView = v.secondLayout
        moreView = v.firstLayout
        moreView?.setOnClickListener { onPlayClick(it) }
        titleView?.setOnClickListener { onHideClick(it) }
    }

    private fun onPlayClick(v: View) {
        clickListener.onClick(v)
    }

    private fun onHideClick(v: View) {
        // Dismisses before forwarding, so the listener runs after the popup is closed.
        dismiss()
        clickListener.onClick(v)
    }

    override fun onPopupDismissed() {

    }

    fun showSelected(anchor: View?, gravity: Int, rx: Int, ry: Int, selected: Boolean) {
        super.showAsDropDown(anchor, gravity, rx, ry)
        titleView?.isSelected=selected
    }

}
