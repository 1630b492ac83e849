/*
 * Declares a popup over PopMusicMoreBinding behind a protected no-argument constructor; both
 * required overrides throw AbstractMethodError if they are reached.
 */
package cn.calnovo.karaoke.container.view.popup

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.calnovo.karaoke.container.databinding.PopMusicMoreBinding

class PopMusicMorePopup protected constructor() : BasePopup<PopMusicMoreBinding>(null!!) {
    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): PopMusicMoreBinding {
        throw AbstractMethodError()
    }

    override fun onPopupDismissed() {
        throw AbstractMethodError()
    }
}
