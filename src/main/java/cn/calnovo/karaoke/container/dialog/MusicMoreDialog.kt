/*
 * Builds a "more" options popup for one music list item. It turns the constructor flags into
 * button visibility, tags and checked state, and gives every button the item's layout position.
 * All four buttons report clicks to the one listener, which receives the clicked view and so can
 * read that position and tag. Two buttons close the dialog first, while the other two leave it
 * open.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.databinding.PopMusicMoreBinding
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton
import com.calnovo.ui.dialog.DialogHolder

// 更多弹框
class MusicMoreDialog(
    private val isHidden: Boolean,
    private val layoutPosition: Int,
    private val isChecked: Boolean,
    private val tagFlag: Boolean,
    private val isLocked: Boolean,
    private val isGone: Boolean,
    val onclick: View.OnClickListener
) : DialogHolder<String>() {

    private lateinit var view: PopMusicMoreBinding
    private lateinit var mContext: Context
    private var firstButton: MusicItemInnerButton? = null
    private var secondButton: MusicItemInnerButton? = null
    private var thirdButton: MusicItemInnerButton? = null
    private var fourthButton: MusicItemInnerButton? = null

    override fun setup() {

    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        view = PopMusicMoreBinding.inflate(LayoutInflater.from(context),parent,false)
        setupViews(context)
        this.mContext = context
        return view.root
    }

    /**
     * The fields are bound crosswise to the binding's views: the field firstButton holds
     * view.secondButton, secondButton holds view.fourthButton, and so on. The visibility rules
     * below follow the field names, not the binding names.
     */
    private fun setupViews(context: Context) {
        secondButton = view.fourthButton
        firstButton = view.secondButton
        thirdButton = view.firstButton
        fourthButton = view.thirdButton
        thirdButton?.setOnClickListener {
            onclick.onClick(it)
        }
        fourthButton?.setOnClickListener {
            onclick.onClick(it)
        }
        // Dismissing before the callback means the listener runs with the dialog already closing.
        secondButton?.setOnClickListener {
            dialog.dismiss()
            onclick.onClick(it)
        }
        firstButton?.setOnClickListener {
            dialog.dismiss()
            onclick.onClick(it)
        }
        firstButton?.visibility = View.GONE
        // This button shows when the item is hidden or locked. For example, isHidden=false and
        // isLocked=true shows it, and thirdButton, which shows only when not hidden, stays visible
        // as well.
        firstButton?.visibility = if (isHidden || isLocked) View.VISIBLE else View.GONE
        thirdButton?.visibility = if (!isHidden) View.VISIBLE else View.GONE
        thirdButton?.tag = tagFlag
        fourthButton?.tag = tagFlag
        secondButton?.visibility = if (!isGone) View.VISIBLE else View.GONE
        secondButton?.setCheckStatus(isChecked)
        thirdButton?.setLayoutPosition(layoutPosition)
        fourthButton?.setLayoutPosition(layoutPosition)
        secondButton?.setLayoutPosition(layoutPosition)
        firstButton?.setLayoutPosition(layoutPosition)
    }
}
