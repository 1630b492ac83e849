/*
 * Shows a horizontal strip of goods images, one rounded thumbnail per GoodsHorizontalItem, loaded
 * through Glide. SuperAdapter holds the list and calls onCreateViewHolder and then onBind for each
 * row, and replaceItems swaps the whole list. Each holder has clicks wired when it is built, so a
 * listener set with setOnItemClickListener receives the tapped position.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ItemGoodsDetailHorizontalItemBinding
import cn.calnovo.karaoke.container.model.net.BeanGoodsDetails.GoodsHorizontalItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterGoodHorizontal(context: Context?, datas: List<GoodsHorizontalItem>?) :
    SuperAdapter<GoodsHorizontalItem>(context, datas, R.layout.item_goods_detail_horizontal_item) {
    /**
     * Shared by every row: the placeholder image while loading and on failure, 10-pixel rounded
     * corners, and both source and decoded data kept in the disk cache.
     */
    private var requestOptions: RequestOptions = RequestOptions()
        .error(R.drawable.placeholder)
        .placeholder(R.drawable.placeholder)
        .transform(RoundedCorners(10))
        .diskCacheStrategy(DiskCacheStrategy.ALL)

    override fun onBind(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: GoodsHorizontalItem?) {
        try {
            when (holder) {
                is GoodsItemViewHolder -> {
                    Glide.with(holder.image)
                        .load(item?.img)
                        .apply(RequestOptions.circleCropTransform())
                        .apply(requestOptions)
                        .into(holder.image)
                }
            }
        } catch (ignore: Exception) {
        }
    }

    fun replaceItems(items: List<GoodsHorizontalItem>?) {
        // Clearing before adding means no earlier item survives, even when the old and new lists
        // share items.
        clear()
        addAll(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val binding = ItemGoodsDetailHorizontalItemBinding.inflate(LayoutInflater.from(context), parent, false)
        val viewHolder = GoodsItemViewHolder(binding)
        // This override replaces the default holder creation, so without this call the item click
        // listener would not fire for rows built here.
        setHolderOnItemClick(viewHolder, viewType)
        return viewHolder
    }

    class GoodsItemViewHolder(viewBinding: ItemGoodsDetailHorizontalItemBinding) : SuperViewHolder(viewBinding.root) {
        val image: ImageView = viewBinding.goodsHorizontalImage
    }
}
