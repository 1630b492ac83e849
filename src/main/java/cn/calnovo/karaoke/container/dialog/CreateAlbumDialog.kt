/*
 * Shows a popup where the user types an album name, optionally prefilled from defaultText, and
 * returns it through onsubmit. createView inflates the layout and wires every listener in
 * bindListeners. Submitting checks the text, then calls onsubmit with the name and the selected
 * state of closeIcon before dismissing; taps on closeIcon toggle that state. Taps on the outer
 * view, the blur mask or the description text dismiss without submitting.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.databinding.PopCreateAlbumBinding
import cn.calnovo.karaoke.container.toast.ToastUtil
import com.calnovo.ui.dialog.DialogHolder

class CreateAlbumDialog(private val defaultText: String? = null, val onsubmit: (String, Boolean) -> Unit) : DialogHolder<String>() {

    private lateinit var binding: PopCreateAlbumBinding
    private lateinit var context: Context

    private fun bindListeners(context: Context) {
        binding.contentView.setOnClickListener { dialog.dismiss() }
        binding.blurMask.root.setOnClickListener { dialog.dismiss() }
        defaultText?.let { binding.albumNameInput.setText(it) }
        binding.descriptionText.setOnClickListener { dialog.dismiss() }
        binding.submitText.setOnClickListener {
            val text = binding.albumNameInput.text.toString()
            if (TextUtils.isEmpty(text)) {
                ToastUtil.instance.showResource(context, R.string.enter_album_name)
            } else {
                // Disabling the button for the 120 ms delay stops a second tap from queueing
                // another onsubmit call; it is not re-enabled because the dialog closes right
                // after.
                binding.submitText.isEnabled = false
                binding.submitText.postDelayed({
                    onsubmit(text, binding.closeIcon.isSelected)
                    dialog.dismiss()
                }, 120)
            }
        }
        binding.coverImage.setOnClickListener { binding.albumNameInput.setText("") }
        binding.closeIcon.setOnClickListener { it.isSelected = !it.isSelected }

        // Focus moves to the name field at once, but the soft keyboard is only requested 600 ms
        // later, through showKeyboard.
        binding.albumNameInput.requestFocus()
        binding.albumNameInput.postDelayed({
            showKeyboard()
        }, 600)
    }

    private fun showKeyboard() {
        (App.instance?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(binding.albumNameInput, 0)
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        binding = PopCreateAlbumBinding.inflate(LayoutInflater.from(context), parent, false)
        bindListeners(context)
        this.context = context
        return binding.root
    }

    override fun setup() {

    }

    /**
     * Returning false leaves every key event unhandled here.
     */
    override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
        return false
    }
}
