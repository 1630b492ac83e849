/*
 * Binds singer entries into list rows that show a center-cropped, rounded-corner picture and a
 * name. The rows are built from a view binding rather than the layout id given to SuperAdapter.
 * Image loading uses one shared RequestOptions built at construction. onBind fills only
 * ActorListViewHolder instances and swallows any failure, and each holder is registered for item
 * clicks when it is created.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.calnovo.karaoke.container.databinding.ItemActorListBinding
import cn.calnovo.karaoke.container.model.net.BeanSingerList
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rich.oauth.R
import me.jessyan.autosize.utils.AutoSizeUtils
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterActorList(context: Context?, items: List<BeanSingerList.SingerBean>?) : SuperAdapter<BeanSingerList.SingerBean>(
    context, items, R.layout.item_actor_list
) {

    /**
     * AutoSizeUtils.mm2px converts the 10 mm radius through AutoSize, so the corner size follows
     * the adaptation settings current when the adapter is built. CenterCrop runs before
     * RoundedCorners, so the corners are cut from the cropped image.
     */
    private val requestOptions: RequestOptions = RequestOptions().placeholder(R.drawable.placeholder)
        .error(R.drawable.placeholder).transform(
            CenterCrop(), RoundedCorners(AutoSizeUtils.mm2px(context, 10f))
        ).diskCacheStrategy(DiskCacheStrategy.ALL)

    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, data: BeanSingerList.SingerBean) {
        try {
            if (holder is ActorListViewHolder) {
                // A non-null ottPic is preferred even if empty; image is only the fallback for
                // null.
                val image = data.ottPic ?: data.image
                Glide.with(holder.getActorImage()).load(image).apply(requestOptions).into(holder.getActorImage())
                // A null or empty nameNorm shows the R.string.all text.
                holder.getActorName().text =
                    if (TextUtils.isEmpty(data.nameNorm)) context.getString(R.string.all) else data.nameNorm
            }
        } catch (e: Exception) {
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val binding = ItemActorListBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = ActorListViewHolder(binding)
        setHolderOnItemClick(holder, viewType)
        return holder
    }

    class ActorListViewHolder(viewBinding: ItemActorListBinding) : SuperViewHolder(viewBinding.root) {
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
