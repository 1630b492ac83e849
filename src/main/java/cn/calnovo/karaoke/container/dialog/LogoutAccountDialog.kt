/*
 * Shows a logout confirmation dialog. Tapping the title only closes it, while tapping submit runs
 * the supplied callback and then closes it. A 400 ms guard kept in lastClickTime drops a submit
 * tap that comes too soon after the previous one.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.databinding.DialogLogoutAccountBinding
import com.calnovo.ui.dialog.DialogHolder

class LogoutAccountDialog(val onsubmit: () -> Unit) : DialogHolder<String>() {

    private lateinit var mViewBinding: DialogLogoutAccountBinding
    private lateinit var mContext: Context

    override fun setup() {

    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        mViewBinding = DialogLogoutAccountBinding.inflate(LayoutInflater.from(context),parent,false)
        setupView(context)
        this.mContext = context
        return mViewBinding.root
    }

    private fun setupView(context: Context) {
        mViewBinding.titleText.isSelected = true
        mViewBinding.titleText.setOnClickListener {
            dialog.dismiss()
        }
        mViewBinding.submitButton.setOnClickListener {
            if (isDoubleClick()) return@setOnClickListener
            onsubmit.invoke()
            dialog.dismiss()
        }
    }

    private var lastClickTime = 0L
    /**
     * The time is recorded on every call, even when the tap is rejected, so each tap is compared
     * with the one just before it. For example, taps at 1000 and 1300 ms give 300 < 400, so the
     * second returns true. The first tap passes because lastClickTime starts at 0.
     */
    fun isDoubleClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeInterval = currentTime - lastClickTime
        lastClickTime = currentTime
        return timeInterval < 400
    }
}
