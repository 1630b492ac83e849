/*
 * Shows keyboard keys as text items inflated from item_keyboard_full, each displaying the
 * showLabel of a BeanKeyboardLabel. Taps on keys go to the item click listener held by
 * SuperAdapter.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ItemKeyboardFullBinding
import cn.calnovo.karaoke.container.model.bean.BeanKeyboardLabel
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterKeyboardFull(context: Context?, buttons: List<BeanKeyboardLabel>?) :
    SuperAdapter<BeanKeyboardLabel>(context, buttons, R.layout.item_keyboard_full) {
    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: BeanKeyboardLabel) {
        try {
            // Only holders made by this adapter are bound. An exception is swallowed and leaves
            // the key's earlier label in place.
            when (holder) {
                is KeyLabelViewHolder -> {
                    holder.keyLabel.text = item.showLabel
                }
            }
        } catch (ignore: Exception) {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val binding = ItemKeyboardFullBinding.inflate(LayoutInflater.from(context), parent, false)
        val viewHolder = KeyLabelViewHolder(binding)
        // This call is needed so the adapter's item click listener fires for keys created here.
        setHolderOnItemClick(viewHolder, viewType)
        return viewHolder
    }

    class KeyLabelViewHolder(viewBinding: ItemKeyboardFullBinding) : SuperViewHolder(viewBinding.root) {

        val keyLabel: TextView = viewBinding.keyLabel
    }
}
