/*
 * Offers three share targets, each tied to one of the constructor callbacks, and closes after the
 * chosen one runs. Every option first passes through isDoubleClick, whose single timestamp is
 * shared by all three, so a quick second tap on any option is ignored. Tapping the blur mask
 * closes without sharing, and the header's empty listener makes its taps do nothing.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.databinding.PopMusicAlbumShare2Binding
import com.calnovo.ui.dialog.DialogHolder

class ShareDialog(
    val wechatFriend: () -> Unit,
    val wechatLine: () -> Unit,
    val wechatMini: () -> Unit,
) : DialogHolder<String>() {

    private lateinit var binding: PopMusicAlbumShare2Binding
    private lateinit var context: Context
    /**
     * Starts at zero, so the first tap is always far more than 400 ms later and never counts as a
     * double click.
     */
    private var lastClickTime: Long = 0

    private fun bindListeners(context: Context) {
        binding.headerLayout.setOnClickListener { }
        binding.blurMask.root.setOnClickListener {
            dialog.dismiss()
        }
        binding.shareLayout1.setOnClickListener {
            if (!isDoubleClick()) {
                wechatFriend()
                dialog.dismiss()
            }
        }
        binding.shareLayout2.setOnClickListener {
            if (!isDoubleClick()) {
                wechatLine()
                dialog.dismiss()
            }
        }
        binding.shareLayout3.setOnClickListener {
            if (!isDoubleClick()) {
                wechatMini()
                dialog.dismiss()
            }
        }
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        binding = PopMusicAlbumShare2Binding.inflate(LayoutInflater.from(context), parent, false)
        bindListeners(context)
        this.context = context

        return binding.root
    }

    // A click within 400 ms of the previous one counts as a double click.
    fun isDoubleClick(): Boolean {
        val current = System.currentTimeMillis()
        val doubleClick = current - lastClickTime < 400L
        // Stored even for rejected taps: taps at 1000, 1300 and 1650 ms give gaps of 300 and 350,
        // so both later ones are ignored.
        lastClickTime = current
        return doubleClick
    }

    override fun setup() {
    }

    override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
        return false
    }
}
