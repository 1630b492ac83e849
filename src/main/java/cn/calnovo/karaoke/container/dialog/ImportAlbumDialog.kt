/*
 * Asks for a name in a dialog and hands the typed text to onSubmit. createView inflates the layout
 * and wires the listeners in bindViews. bindViews also focuses the name field and opens the soft
 * keyboard after a 600 ms delay.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.databinding.PopImportAlbumBinding
import com.calnovo.ui.dialog.DialogHolder

class ImportAlbumDialog(val onSubmit: (String) -> Unit) : DialogHolder<String>() {

    private lateinit var binding: PopImportAlbumBinding;
    /**
     * Returns false, so key events are not consumed here.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false;
    }

    override fun setup() {

    }

    private lateinit var context: Context;
    override fun createView(context: Context, parent: ViewGroup): View {
        binding = PopImportAlbumBinding.inflate(LayoutInflater.from(context), parent, false)
        bindViews(context)
        this.context = context;
        return binding.root;
    }

    private fun bindViews(context: Context) {
        binding.titleText.setOnClickListener { dialog.dismiss() }
        // Passes the text exactly as typed, even when it is empty, and closes the dialog in every
        // case.
        binding.submitText.setOnClickListener {
            onSubmit.invoke(binding.nameInput.editableText.toString())
            dialog.dismiss()
        }
        // Tapping the cover image clears the name field.
        binding.coverImage.setOnClickListener { binding.nameInput.setText("") }

        binding.nameInput.requestFocus();
        binding.nameInput.postDelayed({
            val imm = App.instance!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.nameInput, 0)
        }, 600)
    }
}
