/*
 * Binds singer entries into rows that show a circle-cropped picture and a name, on top of
 * SuperAdapter. The layout id passed to the super constructor is not what rows use:
 * onCreateViewHolder inflates a view binding instead and wraps it in CategoryActorItemViewHolder.
 * It also hands the holder to setHolderOnItemClick, and onBind fills only holders of that type.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.calnovo.karaoke.container.databinding.ItemActorCategoryChildBinding
import cn.calnovo.karaoke.container.model.net.BeanSingerList
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.rich.oauth.R
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterActorCategoryItem(context: Context?, items: List<BeanSingerList.SingerBean>?) : SuperAdapter<BeanSingerList.SingerBean>(
    context, items, R.layout.item_actor_category_child
) {

    /**
     * The same circular placeholder is shown while loading and when loading fails.
     * DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
     */
    private val requestOptions: RequestOptions =
        RequestOptions().error(R.drawable.placeholder_circle).placeholder(R.drawable.placeholder_circle).diskCacheStrategy(DiskCacheStrategy.ALL)

    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, data: BeanSingerList.SingerBean) {
        try {
            if (holder is CategoryActorItemViewHolder) {
                // ottPic wins whenever it is non-null, even if it is empty; image is used only
                // when ottPic is null.
                val image = data.ottPic ?: data.image
                // The circle crop is applied first, then requestOptions adds the placeholders and
                // cache policy to the same request.
                Glide.with(holder.getActorImage()).load(image).apply(RequestOptions.circleCropTransform()).apply(requestOptions).into(holder.getActorImage())
                holder.getActorName().text =
                    if (TextUtils.isEmpty(data.nameNorm)) context.getString(R.string.all) else data.nameNorm
            }
        } catch (e: Exception) {
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val binding = ItemActorCategoryChildBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = CategoryActorItemViewHolder(binding)
        setHolderOnItemClick(holder, viewType)
        return holder
    }

    class CategoryActorItemViewHolder(viewBinding: ItemActorCategoryChildBinding) : SuperViewHolder(viewBinding.root) {
        private val actorImage: ImageView = viewBinding.actorImage
        private val actorName: TextView = viewBinding.actorName

        fun getActorImage(): ImageView {
            return actorImage
        }

        fun getActorName(): TextView {
            return actorName
        }
    }
}
