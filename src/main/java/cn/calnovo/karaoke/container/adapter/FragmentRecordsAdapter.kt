/*
 * Binds recording entries into a focus-aware multi-column grid. Each cell shows a 1-based number,
 * the song name, all singers joined by slashes and the first singer's picture. Pictures load
 * through Glide with the placeholder also used on error, 5-pixel rounded corners and disk caching
 * of both source and transformed images.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.model.bean.RecorderNetBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calnovo.sdk.view.multiview.FocusStateMultiColumnViewBaseAdapter
import org.byteam.superadapter.SuperViewHolder

class FragmentRecordsAdapter(
    context: Context?,
    items: List<RecorderNetBean>?,
    layoutResId: Int
) : FocusStateMultiColumnViewBaseAdapter<RecorderNetBean>(context, items, layoutResId) {


    private val requestOptions: RequestOptions = RequestOptions()
        .placeholder(R.drawable.placeholder)
        .error(R.drawable.placeholder)
        .transform(RoundedCorners(5))
        .diskCacheStrategy(DiskCacheStrategy.ALL)

    override fun onBind(
        holder: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: RecorderNetBean
    ) {
        super.onBind(holder, viewType, layoutPosition, item)
        holder.setText(R.id.tv_num, (layoutPosition + 1).toString())
        holder.setText(R.id.tv_song_name, item.nameNorm)

        var singerName = ""
        var ottPic: String? = null
        // A null actor list throws here; an empty list falls through to the unknown-singer text.
        val actor = item.actor!!
        if (actor.isNotEmpty()) {
            singerName = actor[0].nameNorm!!
            // 优先使用 ottPic，为空则使用 image
            ottPic = if (actor[0].ottPic.isNullOrEmpty()) actor[0].image else actor[0].ottPic
            val size = actor.size
            // Names after the first are appended with a slash, so actors A, B and C give A/B/C.
            for (i in 1 until size) {
                singerName = singerName + "/" + actor[i].nameNorm
            }
        } else {
            singerName = context.getString(R.string.unkonwn)
        }
        holder.setText(R.id.tv_singer_name, singerName)
        // With no actor, ottPic stays null and Glide receives a null model, so the placeholder
        // drawable is shown.
        Glide.with(holder.getView<View>(R.id.iv_icon))
            .load(ottPic)
            .apply(requestOptions)
            .into(holder.getView<ImageView>(R.id.iv_icon))
    }


}
