/*
 * Base for list-choice dialogs: createView inflates the shared list layout, wires an adapter to an
 * empty list, sets the fixed title and then fills the list from the subclass's loadItems. The
 * adapter holds the same ArrayList as itemList, so addItems only appends and notifies. addItems
 * relies on createView having run first, since both fields start null and are read with !!.
 */
package cn.calnovo.karaoke.container.dialog.choose

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.ItemChooseAdapter
import cn.calnovo.karaoke.container.model.bean.ItemChooseBean

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView
import com.calnovo.ui.dialog.DialogHolder

abstract class ItemChooseDialog<T : ItemChooseBean>(private val secondTitle: String) : DialogHolder<T>() {
    private var columnView: FocusStateMultiColumnView? = null
    private var titleView: TextView? = null
    private var itemList: ArrayList<ItemChooseBean>? = null
    private var adapter: ItemChooseAdapter<*>? = null


    protected fun getAdapter(): ItemChooseAdapter<*>? {
        return adapter
    }

    protected fun addItems(items: List<T>) {
        itemList!!.addAll(items)
        adapter!!.notifyDataSetChanged()
    }

    private fun initAdapter() {
        itemList = ArrayList()
        // Hands itemList itself to the adapter, and addItems appends to this same list before
        // notifying, so the two must stay one object.
        adapter = ItemChooseAdapter(dialog.requireContext(), itemList as ArrayList<ItemChooseBean>, R.layout.item_text_mod)
        columnView!!.adapter = adapter
    }

    private fun bindTitle() {
        titleView!!.text = secondTitle
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_common_list_mod, parent, false)
        columnView = view.findViewById(R.id.common_list_dialog_item_view)
        titleView = view.findViewById(R.id.common_list_dialog_item_header)
        initAdapter()
        bindTitle()
        // A null result leaves the list empty, and an empty result adds nothing but still triggers
        // a notify.
        val result = loadItems()
        if (result != null) {
            addItems(result)
        }
        return view
    }

    override fun setup() {}
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Returning false leaves every key event unconsumed.
        return false
    }

    protected abstract fun loadItems(): List<T>?

}
