/*
 * Shows each string item as the text of the title view from the com.rich.oauth resources, passing
 * no context, list or layout to the base adapter.
 */
package cn.calnovo.karaoke.container.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.rich.oauth.R
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class SearchRecAdapter protected constructor() : SuperAdapter<String>(null, null, 0) {
    @SuppressLint("SetTextI18n")
    override fun onBind(holder: SuperViewHolder, viewType: Int, position: Int, item: String) {
        (holder.getView(R.id.title) as TextView).text = (item)
    }
}
