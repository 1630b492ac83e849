/*
 * Shows a dialog whose text view displays the permission tip string from resources. createView
 * inflates the binding and fills in the text, while setup and onKey add no behaviour of their own.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.DialogPermissionBinding
import com.calnovo.ui.dialog.DialogHolder

/**
 * Uses the same layout as MembershipPolicyDialog, but the text is the plain permission_tip string and no
 * spans are added.
 */
class PermissionDialog : DialogHolder<String>() {
    private lateinit var binding: DialogPermissionBinding

    override fun createView(context: Context, parent: ViewGroup): View {
        binding = DialogPermissionBinding.inflate(LayoutInflater.from(context), parent, false)
        binding.dialogContenterPrivacyTv.apply {
            movementMethod = LinkMovementMethod.getInstance()
            text = context.resources.getString(R.string.permission_tip)
        }
        return binding.root
    }

    /**
     * There is nothing to prepare or release here.
     */
    override fun setup() {
    }

    /**
     * Returning false lets the dialog handle every key, back included, in its default way.
     */
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean = false
}
