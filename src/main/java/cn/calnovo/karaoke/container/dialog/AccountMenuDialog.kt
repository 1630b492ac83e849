/*
 * Builds a two-choice menu view for a DialogHolder. The QR choice shows a second UniversalDialog
 * through the parent fragment manager and only then dismisses this menu. Keys are never consumed
 * here.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import com.calnovo.ui.dialog.DialogHolder
import com.calnovo.ui.dialog.UniversalDialog

/**
 * The login screen's account menu: signing in by scanning a code (SimpleLoginQrDialog), or closing the
 * menu. Either choice closes it.
 */
class AccountMenuDialog : DialogHolder<String>() {

    override fun createView(context: Context, container: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_account_menu, container, false)
        view.findViewById<View>(R.id.qr_login).setOnClickListener {
            // The QR dialog goes on the parent fragment manager rather than on this dialog, so it
            // is shown next to this menu instead of inside it.
            UniversalDialog.Builder(dialog.parentFragmentManager)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setNoPadding()
                .setDimAmount(0.5f)
                .setBackgroundColor(0)
                .setContenter(SimpleLoginQrDialog(false))
                .build()
                .showDialog()
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.cancel_text).setOnClickListener { dialog.dismiss() }
        return view
    }

    override fun setup() {
    }

    /**
     * Returning false leaves every key, back included, to its default handling.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean = false
}
