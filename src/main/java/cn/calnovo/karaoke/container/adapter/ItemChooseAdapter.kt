/*
 * Shows a single-choice list of ItemChooseBean entries, each labelled with a fixed string plus its
 * source and a selected or unselected radio icon. selectedPosition is the shared state. While it
 * is -1, each item's own selected flag decides, and the first flagged item to be bound claims the
 * position. After that, only the row at that position is drawn selected. A click stores its row
 * position and redraws the whole list.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.model.bean.ItemChooseBean
import cn.calnovo.karaoke.container.model.net.ConfigCDNPushBean
import com.pelmezo.android.stb.util.log.Logger
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class ItemChooseAdapter<T : ItemChooseBean>(iContext: Context, items: ArrayList<T>, layoutResId: Int) :
    SuperAdapter<T>(iContext, items, layoutResId) {

    /**
     * -1 means no choice yet, and getSelectedPosition returns it as is until a flagged item is
     * bound or a row is clicked.
     */
    private var selectedPosition = -1

    fun getSelectedPosition() = selectedPosition

    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: T) {
        val tvProviderTypeName = holder.getView<View>(R.id.tv_provider_type_name) as TextView
        if (item is ConfigCDNPushBean.CdnBean) {
            // CDN items show their numeric source plus one, so source 0 reads as 1; a null or
            // non-numeric source is caught, logged and shows 0.
            val index = try {
                item.source!!.toInt().plus(1)
            } catch (e: Exception) {
                Logger.d(e.toString())
                0
            }
            tvProviderTypeName.text = context.getString(R.string.yunmu) + index
        } else {
            tvProviderTypeName.text = context.getString(R.string.yunmu) + item.source
        }
        val ivProviderTypeSelectState = holder.getView<View>(R.id.iv_provider_type_select_state) as ImageView
        val selected =
            when {
                selectedPosition == -1 -> {
                    item.selected
                }
                selectedPosition != layoutPosition -> {
                    false
                }
                else -> {
                    true
                }
            }
        // Once set, a later flagged item at another position is drawn unselected, and the items'
        // own flags are not updated.
        if (selected) selectedPosition = layoutPosition
        ivProviderTypeSelectState.setImageResource(if (selected) R.drawable.readio_select else R.drawable.readio_unselect)
        holder.itemView.setOnClickListener {
            handleItemClick(layoutPosition, it)
        }
    }

    private fun handleItemClick(position: Int, view: View) {
        selectPosition(position)
    }

    private fun selectPosition(position: Int) {
        // Positions outside 0 until count leave the stored choice as it was.
        if (position >= 0 && position < count) {
            this.selectedPosition = position
        }
        // The refresh runs even when the position is rejected, so every row rebinds and redraws
        // its icon against the stored choice.
        notifyDataSetHasChanged()
    }
}
