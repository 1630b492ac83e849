/*
 * Declares a volume-adjustment popup over BasePopup with a protected no-argument constructor and
 * an empty dismissal hook.
 */
package cn.calnovo.karaoke.container.view.popup

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.calnovo.karaoke.container.databinding.PopVolumeSeekBinding

/**
 * 音量调节弹窗
 */
class VolumeSeekPopWindow protected constructor() : BasePopup<PopVolumeSeekBinding>(null!!){
    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): PopVolumeSeekBinding = throw AbstractMethodError()

    override fun onPopupDismissed() {}
}
