/*
 * Binds album-type tabs, each with a name and an item count. The tab at selectedPosition is
 * highlighted in bluish with larger text, while the others stay white. setSelectedPosition moves
 * the highlight by rebinding every row.
 */
package cn.calnovo.karaoke.container.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ItemMusicAlbumTitleBinding
import cn.calnovo.karaoke.container.model.bean.AlbumType
import me.jessyan.autosize.utils.AutoSizeUtils
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterMusicAlbumTitle(context: Context?, items: MutableList<AlbumType>) :
    SuperAdapter<AlbumType>(context, items, R.layout.item_music_album_card) {
    
    /**
     * Starts at 0, so the first tab is highlighted until setSelectedPosition is called. The value
     * is not checked against the item count.
     */
    private var selectedPosition = 0
    
    @SuppressLint("SetTextI18n")
    override fun onBind(
        holder: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: AlbumType
    ) {
        try {
            if (holder is MyHolder) {
                holder.title.text = item.name
				// Selected rows use 38 mm title and 28 mm count text, and others use 34 mm and 24
				// mm. Sizes are converted to pixels and set in raw px, so system font scaling does
				// not apply.
				holder.title.setTextColor(context.resources.getColor(if(layoutPosition==selectedPosition) R.color.bluish else R.color.white))
				holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,AutoSizeUtils.mm2px(context, if(layoutPosition==selectedPosition) 38f else 34f).toFloat())
				holder.desc.text = "(${item.size})"
				holder.desc.setTextColor(context.resources.getColor(if(layoutPosition==selectedPosition) R.color.bluish else R.color.white))
				holder.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,AutoSizeUtils.mm2px(context, if(layoutPosition==selectedPosition) 28f else 24f).toFloat())
				// The count reads, for example, "(5)"; a size of 0 or less hides it.
				holder.desc.visibility = if(item.size > 0) View.VISIBLE else View.GONE
            }
        } catch (e: Exception) {}
    }
    
    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(value: Int) {
        this.selectedPosition = value
        // A full refresh is needed so that the previously selected row is rebound to its normal
        // style.
        notifyDataSetChanged()
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val viewBinding = ItemMusicAlbumTitleBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = MyHolder(viewBinding)
        setHolderOnItemClick(holder, viewType)
        return holder
    }
    
    class MyHolder(viewBinding: ItemMusicAlbumTitleBinding) : SuperViewHolder(viewBinding.root) {
        val title : TextView = viewBinding.tvTitle
        val desc : TextView = viewBinding.tvDesc
    }
}
