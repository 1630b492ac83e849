/*
 * Binds hot-search recommendations into ranked rows. The first three positions show a rank image
 * for first, second and third place. Later rows show their 1-based rank as text, followed by the
 * tag name and an optional tag icon.
 */
package cn.calnovo.karaoke.container.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.calnovo.karaoke.container.app.GlideUtil
import cn.calnovo.karaoke.container.model.bean.SearchRecommendItem
import com.rich.oauth.R
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class HotSearchsAdapter(context: Context, list: MutableList<SearchRecommendItem>, layoutId: Int) :
    SuperAdapter<SearchRecommendItem>(context, list, layoutId) {
    @SuppressLint("SetTextI18n")
    override fun onBind(holder: SuperViewHolder, viewType: Int, position: Int, item: SearchRecommendItem) {
        val imageView = holder.getView<ImageView>(R.id.iv_hot_search_rank)
        val textView = holder.getView<TextView>(R.id.iv_hot_search_rank_number)
        // Both views get their visibility set on every bind, so a recycled row that moves in or
        // out of the top three shows only the right one.
        if (position < 3) {
            imageView.visibility = View.VISIBLE
            textView.visibility = View.GONE
        } else {
            imageView.visibility = View.GONE
            textView.visibility = View.VISIBLE
        }
        // Positions 0 to 2 pick their rank drawable; from position 3 on, the text shows position
        // plus one, so position 3 reads 4.
        when (position) {
            0 -> imageView.setImageResource(R.drawable.ic_hot_searchs_top1)
            1 -> imageView.setImageResource(R.drawable.ic_hot_searchs_top2)
            2 -> imageView.setImageResource(R.drawable.ic_hot_searchs_top3)
            else -> textView.text = (position + 1).toString()
        }
        (holder.getView<TextView>(R.id.title) as TextView).text = item.tag
        val iv_icon = holder.getView<ImageView>(R.id.iv_icon)
        // A null or empty tagIcon hides the icon instead of loading, so a recycled row does not
        // keep an old icon visible.
        if (TextUtils.isEmpty(item.tagIcon)) {
            iv_icon.visibility = View.GONE
        } else {
            iv_icon.visibility = View.VISIBLE
            GlideUtil.withView(iv_icon).load(item.tagIcon).into(iv_icon)
        }
    }
}
