/*
 * Lists prize entries in a SuperAdapter through a view-binding holder. Each prize name is shown
 * with a separator above every row except the first, and its text colour depends on whether the
 * prize is enabled.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ItemDisountBinding
import cn.calnovo.karaoke.container.model.net.MyPrizeBean

import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterDiscount (context: Context?, items: List<MyPrizeBean.MyPrizeItemBean>?) : SuperAdapter<MyPrizeBean.MyPrizeItemBean>(context, items, R.layout.item_disount) {
    private var discount = 0.0
    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: MyPrizeBean.MyPrizeItemBean) {
        try {
            // onCreateViewHolder only ever returns MyHolder, so this check narrows the type to
            // reach its views.
            if (holder is MyHolder) {
                // Row 0 hides its separator, so lines appear only between entries: a list of three
                // shows two separators.
                holder.divider.visibility = if (layoutPosition != 0) View.VISIBLE else View.GONE
                holder.discountName.text = item.prizeName
                // Enabled prizes are drawn in gray and disabled ones in white, and each bind sets
                // the colour so recycled rows never keep the old one.
                if(item.enable){
                    holder.discountName.setTextColor(context.resources.getColor(R.color.gray))
                }else{
                    holder.discountName.setTextColor(context.resources.getColor(R.color.white))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setDiscount(discount: Double) {
        this.discount = discount
    }

     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val binding: ItemDisountBinding = ItemDisountBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = MyHolder(binding)
        // The new holder goes through SuperAdapter's item click wiring before it is returned.
        setHolderOnItemClick(holder, viewType)
        return holder
    }
    class MyHolder(viewBinding: ItemDisountBinding) : SuperViewHolder(viewBinding.root) {
         val discountName: TextView = viewBinding.discountName
         val divider: View = viewBinding.divder
    }
}
