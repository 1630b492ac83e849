/*
 * Binds messages into numbered rows and forwards clicks on their parts to one ChildClickListener.
 * onBind stores the row position in each clickable view's tag and attaches a listener only once
 * per view. A recycled view therefore keeps its first listener, and the handler reads whatever
 * position the latest bind wrote. Every dispatch method calls onItemChildClick with that position
 * and the clicked view, so the receiver tells parts apart by the view itself. Until setListener is
 * called, clicks are ignored.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.model.net.MessageBean
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class FragmentMessageAdapter(context: Context?, items: List<MessageBean>?, layoutResId: Int) :
    SuperAdapter<MessageBean>(context, items, layoutResId), View.OnClickListener {

    interface ChildClickListener {
        fun onItemChildClick(position: Int, view: View)
    }

    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: MessageBean) {
        holder.setText(R.id.tv_title, item.msgTitle)
        holder.setText(R.id.tv_content, item.msgContent)
        // Numbering is 1-based: the row at position 0 shows 1.
        holder.setText(R.id.tv_num, (layoutPosition + 1).toString())
        // The title is clickable only in portrait. In landscape, only the content, the row and
        // its delete button report clicks.
        if (App.isPortrait) {
            val tvTitle = holder.getView<TextView>(R.id.tv_title)
            tvTitle.tag = layoutPosition
            // The guard keeps a rebind from stacking or replacing listeners; only the tag changes
            // between binds.
            if (!tvTitle.hasOnClickListeners()) {
                tvTitle.setOnClickListener { dispatchTitleClick(it) }
            }
        }
        val tvContent = holder.getView<TextView>(R.id.tv_content)
        tvContent.tag = layoutPosition
        if (!tvContent.hasOnClickListeners()) {
            tvContent.setOnClickListener { dispatchContentClick(it) }
        }
        val tv_item = holder.getView<LinearLayout>(R.id.tv_item)
        tv_item.tag = layoutPosition
        if (!tv_item.hasOnClickListeners()) {
            tv_item.setOnClickListener { dispatchLayoutClick(it) }
        }
        val deleteView = holder.getView<View>(R.id.deleteView)
        deleteView.tag = layoutPosition
        if (!deleteView.hasOnClickListeners()) {
            // The delete button shares the row's dispatch path, so the listener gets the
            // deleteView itself and must check which view was clicked.
            deleteView.setOnClickListener { dispatchLayoutClick(it) }
        }
    }

    override fun onClick(v: View?) {
    }

    private fun dispatchTitleClick(view: View) {
        listener?.let {
            // The tag is always an Int here, because onBind writes it before attaching the
            // listener.
            val position = view.tag as Int
            listener!!.onItemChildClick(position, view)
        }
    }

    private fun dispatchContentClick(view: View) {
        listener?.let {
            val position = view.tag as Int
            listener!!.onItemChildClick(position, view)
        }
    }
    private fun dispatchLayoutClick(view: View) {
        listener?.let {
            val position = view.tag as Int
            listener!!.onItemChildClick(position, view)
        }
    }


    private var listener: ChildClickListener? = null
    fun setListener(listener: ChildClickListener) {
        this.listener = listener
    }
}
