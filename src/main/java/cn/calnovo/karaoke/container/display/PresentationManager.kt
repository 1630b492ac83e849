package cn.calnovo.karaoke.container.display

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display

import cn.calnovo.karaoke.container.model.net.BeanFullScreenQrBg

import com.pelmezo.android.stb.util.log.Logger as Logger2

/**
 * @description Presentation的管理器，提供对Presentation的轻量操作和管理
 */
class PresentationManager {

    private var showing = false
    /**
     * @brief 独立外屏的Presentation
     */
    private var presentation: SecondScreenPresentation? = null
    private val tag = "PRESENTATION_MANAGER_DIFF__MODEL_TAG"

    companion object {
        /**
         * One shared instance, created on first access under a lock.
         */
        val instance: PresentationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PresentationManager() }
    }

    /**
     * Dismisses only while flagged as showing, but always resets the flag, so showing is false
     * afterwards even when presentation was null.
     */
    private fun clearShowing() {
        if (showing && presentation != null) {
            presentation!!.dismiss()
            presentation = null
        }
        showing = false
    }

    /**
     * @brief 代码中调用以释放Presentation
     */
    fun release() {
        if (presentation != null) {
            presentation!!.dismiss()
            presentation = null
        }
    }

    /**
     * @description 获取SecondScreenPresentation
     * @return [.presentation]
     */
    fun getPresentation(): SecondScreenPresentation? {
        return presentation
    }

    /**
     * @param context 上下文
     * @return Displays可用Array
     * @description 获取可用外屏列表
     */
    fun getPresentationDisplays(context: Context?): Array<Display?> {
        // A null context or a missing display service gives no manager, so the result is an empty
        // array.
        val mdm = context?.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
        var displays: Array<Display?>? = null
        if (mdm != null) {
            displays = mdm.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
        }
        // Never returns null; no presentation display gives an empty array.
        return if (displays == null || displays.isEmpty()) {
            arrayOfNulls<Display>(0)
        } else {
            displays
        }
    }

    fun isShowing(): Boolean {
        return showing
    }

    fun hasPresentationDisplay(context: Context): Boolean {
        return getPresentationDisplays(context).isNotEmpty()
    }

    fun refreshPresentation(context: Context?, isConnected: Boolean) {
        if (context == null) {
            return
        }
        try {
            val displays = getPresentationDisplays(context)
            // When connected but no presentation display is available yet, the current state is
            // kept; otherwise any showing presentation is cleared.
            if (isConnected && displays.isEmpty()) {
                return
            }
            clearShowing()
        } catch (e: Exception) {
            Logger2.d(e.toString())
        }
    }

    fun showText(text: String?) {
        if (presentation != null) {

        }
    }

    fun showTextWithFlag(text: String?, centered: Boolean) {
        if (presentation != null) {

        }
    }

    fun setLoop(isLoop: Boolean) {
        if (presentation != null) {
        }
    }

    fun showNotice(notice: String) {
        if (presentation != null) {
        }
    }

    fun showQrBackground(fullScreenQrBgBean: BeanFullScreenQrBg) {
        if (presentation != null) {
        }
    }

}
