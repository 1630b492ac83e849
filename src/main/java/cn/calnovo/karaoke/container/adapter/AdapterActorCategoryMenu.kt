/*
 * Category list for the left-hand menu, which highlights one row. mSelectedPosition marks the
 * selected row: it gets the red_back_3 background and every other row gets white.
 * setSelectedPosition changes the mark and redraws the whole list. As in the other adapters, rows
 * are inflated from a view binding and click handling is attached through setHolderOnItemClick.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.calnovo.karaoke.container.databinding.ItemLeftMenuBinding
import cn.calnovo.karaoke.container.model.net.BeanSingerCategory
import com.rich.oauth.R
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterActorCategoryMenu(context: Context?, items: List<BeanSingerCategory.SingerCategoryData>?) : SuperAdapter<BeanSingerCategory.SingerCategoryData>(
    context, items, R.layout.item_left_menu) {

    /**
     * Starts at 0, so the first category is highlighted before any selection. Values are not
     * range-checked, and a position with no matching row highlights nothing.
     */
    private var mSelectedPosition =0
    fun getSelectedPosition(): Int {
        return mSelectedPosition
    }

    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, data: BeanSingerCategory.SingerCategoryData) {
        if (holder is CategoryMenuViewHolder) {
            holder.getMenuName().text = data.name
            // Both branches set a color because holders are recycled; without the white branch, a
            // previously highlighted holder would keep its red background.
            if(mSelectedPosition == layoutPosition){
                holder.getMenuName().setBackgroundColor(ContextCompat.getColor(holder.itemView.context,R.color.red_back_3));
            }else{
                holder.getMenuName().setBackgroundColor(ContextCompat.getColor(holder.itemView.context,R.color.white));
            }
        }

    }
    fun setSelectedPosition(position: Int) {
        mSelectedPosition = position
        // Redraws every row, so the old highlight is cleared and the new one drawn in one pass.
        notifyDataSetHasChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val binding = ItemLeftMenuBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = CategoryMenuViewHolder(binding)
        setHolderOnItemClick(holder, viewType)
        return holder
    }

    class CategoryMenuViewHolder(viewBinding: ItemLeftMenuBinding) : SuperViewHolder(viewBinding.root) {
        private val menuName: TextView = viewBinding.menuName

        fun getMenuName(): TextView {
            return menuName
        }
    }
}
