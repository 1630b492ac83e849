/*
 * Fills history rows from PurchaseRecordBean.Result items, numbering them from 1. Each text is a
 * string resource format filled with one field of the item. Type 1 records use the create-time
 * label and show the order number. Any other type uses the get-time label and hides the order
 * number.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.model.net.PurchaseRecordBean
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class PurchaseRecordAdapter(context: Context, list: List<PurchaseRecordBean.Result>, layoutId: Int) :
        SuperAdapter<PurchaseRecordBean.Result>(context, list, layoutId) {

    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: PurchaseRecordBean.Result) {
        val tvProductName: TextView = holder.itemView.findViewById(R.id.purchase_record_item_product_name)
        val tvBuyTime: TextView = holder.itemView.findViewById(R.id.purchase_record_item_create_time)
        val tvPatherAccount: TextView = holder.itemView.findViewById(R.id.purchase_record_item_account)
        val tvOrderNumber: TextView = holder.itemView.findViewById(R.id.purchase_record_item_order_number)
        val tvDeadline: TextView = holder.itemView.findViewById(R.id.purchase_record_item_deadline_tv)
        val tvIndex: TextView = holder.itemView.findViewById(R.id.indexNum)

        // Positions start at 0, so the first row shows 1.
        tvIndex.text = (layoutPosition + 1).toString()
        tvProductName.text = String.format(context.getString(R.string.purchase_record_product_name), item.productName)
        // Only type 1 takes the create-time label. Every other type, including unknown ones, uses
        // the get-time label.
        tvBuyTime.text = if (item.type == 1) String.format(context.getString(R.string.purchase_record_create_time),  item.createTime) else String.format(context.getString(R.string.purchase_record_get_time), item.createTime)
        tvPatherAccount.text = String.format(context.getString(R.string.purchase_record_account), item.account)
        tvOrderNumber.text = String.format(context.getString(R.string.purchase_record_order_number), item.orderNo)
        tvDeadline.text = String.format(context.getString(R.string.purchase_record_deadline_time), item.vipDeadline)
        // Visibility is set in both branches because reused rows may still carry the previous
        // item's state.
        if (item.type == 1) tvOrderNumber.visibility = View.VISIBLE
        else tvOrderNumber.visibility = View.GONE
    }
}
