package cn.calnovo.karaoke.container.channel

import android.content.Context
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import cn.calnovo.karaoke.container.dialog.AudioEffectDialog
import com.calnovo.ui.dialog.UniversalDialog
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Single shared instance, created on first access under a lock, so concurrent callers always get
 * the same object.
 */
class ChannelSetImpl : ChannelBase() {
    companion object {
        // lazy模式：传入线程安全模式
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            ChannelSetImpl()
        }
        fun get() = instance
        fun getInstanceLazy() = instance
    }

    /**
     * Builds a fresh audio-effect dialog on each call, unless the one already held is still
     * showing.
     */
    override fun showDialog(context: Context, fragmentManager: FragmentManager) {
        // Returning here keeps a second dialog from stacking on top of a visible one.
        // The dialog is ChannelController's, reached through the Java BaseLeishiChannel as a property.
        if (dialog != null && dialog!!.isShowing()) return
        this.dialog =
            UniversalDialog.Builder(fragmentManager)
                .setPaddingAll(AutoSizeUtils.mm2px(context, 20f))
                .setWidth(WindowManager.LayoutParams.WRAP_CONTENT)
                .setContenter(AudioEffectDialog())
                .build()
        dialog!!.showDialog()
    }
}
