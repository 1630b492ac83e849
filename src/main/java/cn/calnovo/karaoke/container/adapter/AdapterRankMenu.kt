/*
 * A side menu list that highlights one row. selectedPosition holds the chosen index and only
 * changes through selectPosition, which then refreshes every row. onBind paints the selected row
 * in color_main and all other rows white. The index starts at 0, so the first item is highlighted
 * at first.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ItemLeftMenuBinding
import cn.calnovo.karaoke.container.model.net.BeanMenu
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterRankMenu(context: Context?, data: List<BeanMenu.MenuItemBean>?) : SuperAdapter<BeanMenu.MenuItemBean>(context, data, R.layout.item_left_menu) {
    var selectedPosition = 0
        private set

    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: BeanMenu.MenuItemBean) {
        // Only CategoryMenuViewHolder rows are bound, and onCreateViewHolder creates only that
        // type.
        if (holder is CategoryMenuViewHolder) {
            holder.menuName.text = item.name
            if (selectedPosition == layoutPosition) {
                holder.menuName.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.color_main))
            } else {
                holder.menuName.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
            }
        }
    }

    fun selectPosition(position: Int) {
        selectedPosition = position
        // A full refresh is needed so the row selected before is repainted white, not just the new
        // one. An index outside the list highlights no row.
        notifyDataSetHasChanged()
    }

    class CategoryMenuViewHolder(viewBinding: ItemLeftMenuBinding) : SuperViewHolder(viewBinding.root) {
        val menuName: TextView

        init {
            menuName = viewBinding.menuName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val binding = ItemLeftMenuBinding.inflate(LayoutInflater.from(context), parent, false)
        // Returns the holder once it is registered for item clicks, which is how a tapped menu
        // item is reported to the caller.
        return run {
            val holder = CategoryMenuViewHolder(binding)
            setHolderOnItemClick(holder, viewType)
            holder
        }
    }
}
