/*
 * Builds a more-options sheet for an album detail screen, whose rows report the chosen action to
 * the caller as an integer code. The caller passes two flags: one decides which editing rows are
 * visible, and the other picks the label on the visibility-toggle row. Each row handler drops taps
 * that come too soon after the previous one, forwards its code through onSelect and then dismisses
 * the dialog. All rows share one tap-timing field, so a quick tap on any row blocks the next tap
 * on any other row.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.DialogAlbumDetailMoreBinding
import com.calnovo.ui.dialog.DialogHolder

/**
 * Album detail more-options dialog
 */
class AlbumMoreDialog(private val editable: Boolean, private val publicAlbum: Boolean, val onSelect : (Int) -> Unit)
    : DialogHolder<String>() {

    private lateinit var binding: DialogAlbumDetailMoreBinding

    private var context: Context? = null

    override fun createView(context: Context, parent: ViewGroup): View {
        binding = DialogAlbumDetailMoreBinding.inflate(LayoutInflater.from(context), parent, false)
        bindViews(context)
        this.context = context
        return binding.root
    }

    /**
     * 根据编辑标记，设置各选项的显示及对应的响应方法
     */
    private fun bindViews(context: Context) {
        // Without edit permission, all four editing rows are removed from the layout and only the
        // other option rows stay.
        binding.addAlbum.visibility = if (editable) View.VISIBLE else View.GONE
        binding.editAlbum.visibility = if (editable) View.VISIBLE else View.GONE
        binding.mangeAlbums.visibility = if (editable) View.VISIBLE else View.GONE
        binding.privateAlbum.visibility = if (editable) View.VISIBLE else View.GONE
        // This overrides the line above, so the manage row stays hidden whatever the editable flag
        // is.
        binding.mangeAlbums.visibility = View.GONE

        // The label offers the opposite of the current state: a public album shows the
        // make-private text and a private album shows the make-public text.
        binding.cancelText.text = if (publicAlbum) context.getString(R.string.dialog_more_operate_private) else context.getString(R.string.dialog_more_operate_public)

        binding.addAlbum.setOnClickListener { onAddAlbumClick(it) }
        binding.editAlbum.setOnClickListener { onEditAlbumClick(it) }
        binding.mangeAlbums.setOnClickListener { onManageAlbumsClick(it) }
        binding.privateAlbum.setOnClickListener { onPrivateAlbumClick(it) }
        binding.secondOption.setOnClickListener { onExtraOptionClick(it) }
    }

    private fun onAddAlbumClick(view: View) {
        if (isDoubleClick()) return
        // Codes passed to onSelect: add 0, edit 1, manage 2, private 3, second option 4.
        onSelect.invoke(0)
        dialog.dismiss()
    }

    private fun onEditAlbumClick(view: View) {
        if (isDoubleClick()) return
        onSelect.invoke(1)
        dialog.dismiss()
    }

    private fun onManageAlbumsClick(view: View) {
        if (isDoubleClick()) return
        onSelect.invoke(2)
        dialog.dismiss()
    }

    private fun onPrivateAlbumClick(view: View) {
        if (isDoubleClick()) return
        onSelect.invoke(3)
        dialog.dismiss()
    }

    private fun onExtraOptionClick(view: View) {
        if (isDoubleClick()) return
        onSelect.invoke(4)
        dialog.dismiss()
    }

    override fun setup() {
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    private var lastClickTime = 0L

    fun isDoubleClick(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // The timestamp is updated even when a tap is rejected, so taps at 1000, 1300 and 1650 ms
        // are all blocked, because each gap is under 400. The first call always passes, because
        // lastClickTime starts at 0.
        return (currentTimeMillis - lastClickTime < 400).apply {
            lastClickTime = currentTimeMillis
        }
    }


}
