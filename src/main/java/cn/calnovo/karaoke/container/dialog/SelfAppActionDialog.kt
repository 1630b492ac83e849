/*
 * Shows a two-button dialog whose buttons both report to an ActionListener. The second button
 * confirms and the first cancels, and each calls its listener method before dismissing the dialog.
 * The view binding is created in createView, and setup and onKey add no behaviour of their own.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.calnovo.karaoke.container.databinding.DialogSelfappActionBinding

import com.calnovo.ui.dialog.DialogHolder

class SelfAppActionDialog(private val listener: ActionListener) : DialogHolder<String>() {

    /**
     * Set only in createView; reading it before then throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewBinding: DialogSelfappActionBinding

    /**
     * 确认
     */
    private fun onConfirmClick(dialog: SelfAppActionDialog, view: View) {
        dialog.listener.onConfirm()
        dialog.dialog.dismiss()
    }

    /**
     * 取消
     */
    private fun onCancelClick(dialog: SelfAppActionDialog, view: View) {
        dialog.listener.onCancel()
        dialog.dialog.dismiss()
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        this.mViewBinding = DialogSelfappActionBinding.inflate(LayoutInflater.from(context), parent, false)
        // The second button maps to confirm and the first button maps to cancel.
        mViewBinding.secondButton.setOnClickListener { view -> onConfirmClick(this, view) }
        mViewBinding.firstButton.setOnClickListener { view -> onCancelClick(this, view) }
        return mViewBinding.root
    }

    override fun setup() {
    }

    override fun onKey(d: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * Exactly one of the two methods is called for each button press, and the dialog is dismissed
     * right after.
     */
    interface ActionListener {
        fun onConfirm()
        fun onCancel()
    }
}
