/*
 * Process-wide singleton that owns at most one SecondScreenPresentation on the first presentation
 * display and pushes text, notice, marquee looping and a QR background into its views.
 * showPresentation creates or replaces it and re-applies the last notice kept by updateNotice,
 * while clearShowing, release and refreshPresentation tear it down. The showing flag and the
 * presentation field change together, and every view setter does nothing while no presentation
 * exists.
 */
package cn.calnovo.karaoke.container.display

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import android.view.Gravity

import cn.calnovo.karaoke.container.model.net.BeanFullScreenQrBg
import com.bumptech.glide.Glide

import com.pelmezo.android.stb.util.log.Logger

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
    /**
     * Last notice from updateNotice, re-applied whenever a new presentation is shown, so it
     * survives a display change.
     */
    private var notice = ""

    companion object {
        val instance: PresentationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PresentationManager() }
    }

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
        // Unlike clearShowing, this dismisses whenever a presentation exists, even when showing is
        // already false.
        if (presentation != null) {
            presentation!!.dismiss()
            presentation = null
        }
        showing = false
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
        val mdm = context?.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
        var displays: Array<Display?>? = null
        if (mdm != null) {
            displays = mdm.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
        }
        // A null context, a missing display service or no presentation displays all yield an empty
        // array, never null.
        return if (displays == null || displays.isEmpty()) {
            arrayOfNulls<Display>(0)
        } else {
            displays
        }
    }

    fun getDisplays(context: Context?) = getPresentationDisplays(context)

    /**
     * Shows the presentation on the first presentation display (kept while it is already there),
     * or clears it when show is false or there is no such display.
     */
    fun showPresentation(context: Context, show: Boolean) {
        val display = getPresentationDisplays(context).firstOrNull()
        // Example: showing on display 2 while the first display is still 2 keeps the current
        // presentation; if the first display is now 3, or show is false, the old one is cleared
        // below and, for show true, rebuilt on 3.
        if (show && showing && presentation?.display?.displayId == display?.displayId) return
        clearShowing()
        if (show && display != null) {
            presentation = SecondScreenPresentation(context, display)
            // The identity check means a late dismissal of an earlier presentation cannot clear
            // the one that replaced it; only the current one resets the state.
            presentation!!.setOnDismissListener { if (presentation === it) clearShowing() }
            presentation!!.show()
            showing = true
            showNotice(notice)
        }
    }

    /** Readies the presentation for the voice dialog's texts, where a display is there. */
    fun prepare(context: Context) = showPresentation(context, true)

    fun updatePlayState(playing: Boolean) = setLoop(playing)

    fun updateNotice(notice: String) {
        this.notice = notice
        showNotice(notice)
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
            // Connected but no display listed yet leaves the state as it is; every other case
            // clears the presentation.
            if (isConnected && displays.isEmpty()) {
                return
            }
            clearShowing()
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
    }

    fun showText(text: String?) {
        if (presentation != null) {
            presentation!!.binding.presentationText.text = text
        }
    }

    fun showTextWithFlag(text: String?, centered: Boolean) {
        if (presentation != null) {
            showText(text)
            presentation!!.binding.presentationText.gravity = if (centered) Gravity.CENTER else Gravity.START
        }
    }

    fun setLoop(isLoop: Boolean) {
        if (presentation != null) {
            // -1 makes the marquee repeat indefinitely, 1 scrolls it once.
            presentation!!.binding.presentationNotice.marqueeRepeatLimit = if (isLoop) -1 else 1
        }
    }

    fun showNotice(notice: String) {
        if (presentation != null) {
            presentation!!.binding.presentationNotice.text = notice
        }
    }

    fun showQrBackground(fullScreenQrBgBean: BeanFullScreenQrBg) {
        if (presentation != null) {
            Glide.with(presentation!!.context).load(fullScreenQrBgBean.bgimgUrl).into(presentation!!.binding.presentationQrBg)
        }
    }

}
