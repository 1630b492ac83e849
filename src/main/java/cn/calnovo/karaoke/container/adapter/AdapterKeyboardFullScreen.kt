/*
 * Shows keyboard keys as text items inflated from item_keyboard_full_screen, each displaying the
 * showLabel of a BeanKeyboardLabel. Apart from that layout, it binds keys and reports taps the
 * same way as AdapterKeyboardFull.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ItemKeyboardFullScreenBinding
import cn.calnovo.karaoke.container.model.bean.BeanKeyboardLabel
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterKeyboardFullScreen(context: Context?, buttons: List<BeanKeyboardLabel>?) :
    SuperAdapter<BeanKeyboardLabel>(context, buttons, R.layout.item_keyboard_full_screen) {
    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: BeanKeyboardLabel) {
        try {
            // Only this adapter's own holder type is bound; any exception is dropped and leaves
            // the label unchanged.
            when (holder) {
                is KeyLabelViewHolder -> {
                    holder.keyLabel.text = item.showLabel
                }
            }
        } catch (ignore: Exception) {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val binding = ItemKeyboardFullScreenBinding.inflate(LayoutInflater.from(context), parent, false)
        val viewHolder = KeyLabelViewHolder(binding)
        // Without this call, the item click listener would not fire for keys built by this
        // override.
        setHolderOnItemClick(viewHolder, viewType)
        return viewHolder
    }

    class KeyLabelViewHolder(viewBinding: ItemKeyboardFullScreenBinding) : SuperViewHolder(viewBinding.root) {

        val keyLabel: TextView = viewBinding.keyLabel
    }
}
