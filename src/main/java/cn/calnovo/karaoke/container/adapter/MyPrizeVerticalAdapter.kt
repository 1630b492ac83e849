/*
 * Binds prize records into list rows, one row per MyPrizeItemBean. onBind first resets the
 * discount text and image visibility. It then picks the amount text and the description from the
 * item's type. Last, it fills the title, the validity date and an expired marker. One click
 * listener, stored by setClickListener, is attached to every row's use button during binding.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.model.net.MyPrizeBean
import cn.calnovo.karaoke.container.util.DateUtils
import java.math.BigDecimal
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class MyPrizeVerticalAdapter(context: Context, list: List<MyPrizeBean.MyPrizeItemBean>, layoutId: Int) :
        SuperAdapter<MyPrizeBean.MyPrizeItemBean>(context, list, layoutId) {

    /**
     * All rows share this listener. It stays null, and the use buttons get no listener, until
     * setClickListener is called.
     */
    private var clickListener: View.OnClickListener ?= null

    override fun onBind(holder: SuperViewHolder, viewType: Int, position: Int, item: MyPrizeBean.MyPrizeItemBean) {
        val tvDiscountContent: TextView = holder.itemView.findViewById(R.id.discount)
        val ivDiscountRight: ImageView? = holder.itemView.findViewById(R.id.iv_discount_right)
        val tvPrizeTitle: TextView = holder.itemView.findViewById(R.id.fragment_my_prize_item_prize_tv)
        val tvPrizeTime: TextView = holder.itemView.findViewById(R.id.fragment_my_prize_item_validity_date_tv)
        val tvPrizeDesc: TextView = holder.itemView.findViewById(R.id.prize_item_tips)
        val ivOverTime: ImageView = holder.itemView.findViewById(R.id.dlTips)
        val clPrizeContent: ConstraintLayout = holder.itemView.findViewById(R.id.rootLay)
        val tvUseBtn: TextView = holder.itemView.findViewById(R.id.useBtn)

        // This is set on each bind, so a listener registered later reaches a row only when that
        // row is bound again.
        tvUseBtn.setOnClickListener(clickListener)

        var content: String = item.value.toString()
        var desc = "通用，可购买任一会员套餐包"
        // Rows are reused, so these defaults are restored here before type 2 may hide the text and
        // show the image.
        tvDiscountContent.visibility = View.VISIBLE
        ivDiscountRight?.visibility = View.GONE
        when(item.type) {
            6 -> {
                // Type 6 stores the amount in hundredths, so a value of 1500 divides to 15 and is
                // shown as ¥15.
                content = "¥" + (BigDecimal(content).divide(BigDecimal("100")))
                // A non-empty useRules always replaces the default description, and each branch
                // below repeats this check.
                desc = if (item.useRules.isNotEmpty()) item.useRules else desc
                tvUseBtn.visibility = View.VISIBLE
            }
            3,4,5 -> {
                // Types 3 to 5 store the rate in tenths, so 85 divides to 8.5 before the suffix is
                // added.
                content = (BigDecimal(content).divide(BigDecimal("10"))).toString() + "折"
                desc = if (item.useRules.isNotEmpty()) item.useRules else desc
                tvUseBtn.visibility = View.VISIBLE
            }
            1 -> {
                content = content + "天"
                desc = if (item.useRules.isNotEmpty()) item.useRules else "赠送"+item.prizeName
                tvUseBtn.visibility = View.GONE
            }
            2 -> {
                tvDiscountContent.visibility = View.GONE
                ivDiscountRight?.visibility = View.VISIBLE
                desc = if (item.useRules.isNotEmpty()) item.useRules else "恭喜您获得该奖品，请尽快于到期日前使用该奖券兑换"
                tvUseBtn.visibility = View.GONE
                content = "奖品"
            }
            else -> desc = ""
        }
        tvDiscountContent.text = content
        tvPrizeTitle.text = item.prizeName
        tvPrizeDesc.text = desc
        // formatTime renders endTime as year/month/day, and the validity string resource is filled
        // with the result.
        tvPrizeTime.text = String.format(context.getString(R.string.my_prize_validity_date), DateUtils.instance
                .formatTime(item.endTime, "yyyy/MM/dd"))
        // endTime is compared with the current epoch milliseconds, so a prize whose end moment has
        // passed shows the expiry marker.
        if (System.currentTimeMillis()> item.endTime) {
            ivOverTime.visibility = View.VISIBLE
        } else ivOverTime.visibility = View.GONE
    }

    fun setClickListener(listener: View.OnClickListener) {
        this.clickListener = listener
    }
}
