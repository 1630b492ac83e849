/*
 * Shows a settings grid where each row displays the icon and title string resources of one
 * BeanSetItem. onCreateViewHolder inflates the row through view binding, wraps it in a
 * SetViewHolder and registers the inherited item-click handling. onBind then fills that holder's
 * two views.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ItemFragmentSetBinding
import cn.calnovo.karaoke.container.model.bean.BeanSetItem
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterSet(context: Context?, items: List<BeanSetItem>?)
    : SuperAdapter<BeanSetItem>(context, items, R.layout.item_fragment_set) {
    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: BeanSetItem) {
        // Holders made by onCreateViewHolder are always SetViewHolder, so the type check passes
        // for them. A bad resource id is caught and printed, leaving that row partly bound instead
        // of crashing the list.
        try {
            if (holder is SetViewHolder) {
                holder.iconView.setImageResource(item.iconRes)
                holder.titleView.setText(item.titleRes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val viewBinding: ItemFragmentSetBinding = ItemFragmentSetBinding.inflate(LayoutInflater.from(getContext()), parent, false)
        val vh = SetViewHolder(viewBinding)
        setHolderOnItemClick(vh, viewType)
        return vh
    }

    class SetViewHolder constructor(viewBinding: ItemFragmentSetBinding) : SuperViewHolder(viewBinding.getRoot()) {

        val iconView: ImageView
        val titleView: TextView

        init {
            iconView = viewBinding.iconImage
            titleView = viewBinding.title
        }
    }
}
