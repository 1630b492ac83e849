/*
 * Binds category entries into image tiles, each showing one picture loaded through Glide. Each
 * tile has rounded corners and shows a VIP drawable while loading or on failure. onBind prefers
 * the entry's ottPic URL and uses imgurl only when ottPic is null.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.ItemMusicCategoryChildBinding
import cn.calnovo.karaoke.container.model.net.BeanMusicCategoryItem.MusicCategoryItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterMusicCategoryItem(context: Context?, items: MutableList<MusicCategoryItem>?) :
    SuperAdapter<MusicCategoryItem>(context, items, R.layout.item_music_category_child) {
    
    private var requestOptions: RequestOptions? = null
    
    init {
        // The corner radius is 10 raw pixels, not converted from mm like the other adapters'
        // radii. Assigned here, before any bind.
        requestOptions = RequestOptions()
            .error(R.drawable.video_vip)
            .placeholder(R.drawable.video_vip)
            .transform(RoundedCorners(10))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
    }
    
    override fun onBind(
        holder: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: MusicCategoryItem
    ) {
        if (holder is CategoryChildViewHolder){
            // An empty but non-null ottPic is still chosen over imgurl; only null falls through.
            val url = if (item.ottPic != null) {
                item.ottPic
            } else {
                item.imgurl
            }
            if (requestOptions == null) {
                Glide.with(holder.categoryChild)
                    .load(url)
                    .into(holder.categoryChild)
            } else {
                // Loading into the view replaces any earlier request still attached to a recycled
                // holder.
                Glide.with(holder.categoryChild)
                    .load(url)
                    .apply(requestOptions!!)
                    .into(holder.categoryChild)
            }
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val viewBinding = ItemMusicCategoryChildBinding.inflate(LayoutInflater.from(context), parent, false)
        val viewHolder = CategoryChildViewHolder(viewBinding)
        // Registers the holder with the adapter's item-click handling before returning it.
        setHolderOnItemClick(viewHolder, viewType)
        return viewHolder
    }
    
    class CategoryChildViewHolder(viewBinding: ItemMusicCategoryChildBinding) :
        SuperViewHolder(viewBinding.root) {
        val categoryChild: ImageView = viewBinding.categoryChild
    }
    
}
