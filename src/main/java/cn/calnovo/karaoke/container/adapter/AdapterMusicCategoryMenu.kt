/*
 * Binds category menu names into left-menu rows. The row at selectedPosition gets the dim_light
 * background, and every other row gets dim_deepen. The constructor is protected and passes no
 * context, no items and layout 0 to the superclass.
 */
package cn.calnovo.karaoke.container.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ItemLeftMenuBinding
import cn.calnovo.karaoke.container.model.net.BeanMusicCategory.MusicCategoryMenu
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

    class AdapterMusicCategoryMenu protected constructor() :
        SuperAdapter<MusicCategoryMenu>(null, null, 0) {

        /**
         * Starts at 0, so the first row is the highlighted one.
         */
        private var selectedPosition = 0

    override fun onBind(
        holder: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: MusicCategoryMenu
    ) {
        if (holder is CategoryMenuViewHolder){
            holder.menuName.text = item.name
            if (selectedPosition == layoutPosition) {
                // Colors are resolved from the row's own view context rather than the adapter's.
                holder.menuName.setBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.dim_light
                    )
                )
            } else {
                holder.menuName.setBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.dim_deepen
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val viewBinding = ItemLeftMenuBinding.inflate(LayoutInflater.from(context), parent, false)
        val viewHolder = CategoryMenuViewHolder(viewBinding)
        // Registers the holder with the adapter's item-click handling before returning it.
        setHolderOnItemClick(viewHolder, viewType)
        return viewHolder
    }

    class CategoryMenuViewHolder(viewBinding: ItemLeftMenuBinding) :
        SuperViewHolder(viewBinding.root){
            val menuName: TextView = viewBinding.menuName
        }

}
