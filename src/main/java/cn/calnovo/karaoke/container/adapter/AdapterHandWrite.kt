/*
 * Shows a list of candidate strings, one text row each, with taps reported through the item click
 * listener that SuperAdapter keeps.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.HandwrittenItemLayoutBinding
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class AdapterHandWrite(context: Context?, candidate: List<String>?) :
    SuperAdapter<String>(context, candidate, R.layout.handwritten_item_layout) {

    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, candidate: String) {
        try {
            // Only holders built by onCreateViewHolder below match; any other holder is left
            // unbound.
            when (holder) {
                is HandWrittenViewHolder -> {
                    holder.candidateView.text = candidate
                }
            }
        } catch (exception: Exception) {
            // A failed bind is logged and skipped, so the row keeps its previous text.
            exception.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val binding = HandwrittenItemLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        val viewHolder = HandWrittenViewHolder(binding)
        // Registers the click handling that this custom holder would otherwise lack, so taps reach
        // the adapter's item click listener.
        setHolderOnItemClick(viewHolder, viewType)
        return viewHolder
    }

    class HandWrittenViewHolder(viewBinding: HandwrittenItemLayoutBinding) : SuperViewHolder(viewBinding.root) {

        val candidateView: TextView = viewBinding.candidate
    }
}
