/*
 * Shows a login-choice dialog in which three clickable views (the title and two way options) each
 * pass the clicked view to the single listener given to the constructor and then close the dialog.
 * The host tells the choices apart by the view it receives. createView must run before any click,
 * because it inflates the binding that setupView wires.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.databinding.DialogLoginWaysBinding
import com.calnovo.ui.dialog.DialogHolder

class LoginWaysDialog(val onBtn: View.OnClickListener) : DialogHolder<String>() {

    private lateinit var mViewBinding: DialogLoginWaysBinding
    private lateinit var mContext: Context

    override fun setup() {

    }

    /**
     * Returning false means this dialog consumes no key event itself.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        mViewBinding = DialogLoginWaysBinding.inflate(LayoutInflater.from(context),parent,false)
        setupView(context)
        this.mContext = context
        return mViewBinding.root
    }

    private fun setupView(context: Context) {
        mViewBinding.titleText.isSelected = true
        mViewBinding.titleText.setOnClickListener {
            onBtn.onClick(it)
            dialog.dismiss()
        }
        mViewBinding.firstWay.setOnClickListener {
            onBtn.onClick(it)
            dialog.dismiss()

        }
        mViewBinding.secondWay.setOnClickListener {
            onBtn.onClick(it)
            dialog.dismiss()
        }
    }
}
