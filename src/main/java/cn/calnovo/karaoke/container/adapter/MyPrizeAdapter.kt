/*
 * Binds prize and coupon entries into cards whose headline, rule text and colours depend on the
 * prize type and on whether it has expired. The headline is built per type from value or
 * prizeName. The rule text falls back to a fixed default when useRules is null or empty. An expiry
 * check against the current time then picks greyed or gold styling. Each branch sets every colour,
 * the badge visibility and the background, so a recycled card never keeps the previous entry's
 * look.
 */
package cn.calnovo.karaoke.container.adapter

import android.content.Context
import android.graphics.Color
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

class MyPrizeAdapter(
    context: Context,
    list: List<MyPrizeBean.MyPrizeItemBean>,
    layoutId: Int
) : SuperAdapter<MyPrizeBean.MyPrizeItemBean>(context, list, layoutId) {

    override fun onBind(
        holder: SuperViewHolder,
        viewType: Int,
        position: Int,
        item: MyPrizeBean.MyPrizeItemBean
    ) {
        val itemView = holder.itemView
        val tvDiscount = itemView.findViewById<TextView>(R.id.discount)
        val tvRuleDiscount = itemView.findViewById<TextView>(R.id.prize_item_tips)
        val tvTime = itemView.findViewById<TextView>(R.id.fragment_my_prize_item_validity_date_tv)
        val tvUseRule = itemView.findViewById<TextView>(R.id.fragment_my_prize_item_prize_tv)
        val ivPastDue = itemView.findViewById<ImageView>(R.id.dlTips)
        val consMyPrize = itemView.findViewById<ConstraintLayout>(R.id.rootLay)
        val type = item.type
        var discount = item.value.toString()//折扣
        var useRule: String?//使用规则
        when (type) {
            // Type 1 appends a day suffix to the value, so 7 shows as 7天.
            1 -> {
                discount += "天"
                useRule = item.useRules
                if (useRule.isNullOrEmpty()) {
                    useRule = "赠送" + item.prizeName
                }
            }
            // Type 2 shows the prize name in the headline instead of the value.
            2 -> {
                discount = item.prizeName.toString()
                useRule = item.useRules
                if (useRule.isNullOrEmpty()) {
                    useRule = "恭喜您获得该奖品，请尽快于到期日前使用该奖券兑换"
                }
            }
            3, 4, 5 -> {
                // 数值除以 10 后显示为折扣
                val divisor = BigDecimal(10)
                val dividend = BigDecimal(discount)//折扣
                // A value of 85 gives 8.5 and shows as 8.5折; dividing by 10 always terminates, so
                // divide needs no rounding mode.
                val quotient = dividend.divide(divisor).toString()
                discount =  "${quotient}折"
                useRule = item.useRules
                if (useRule.isNullOrEmpty()) useRule = "通用，可购买任一会员套餐包"
            }
            6 -> {
                // 数值除以 100 后以 ¥ 显示
                val divisor = BigDecimal(100)
                val dividend = BigDecimal(discount)//折扣
                // The exact quotient keeps only the digits it needs, so a value of 1500 shows as
                // ¥15 and 1550 as ¥15.5.
                val quotient = dividend.divide(divisor)
                discount =  "¥$quotient"
                useRule = item.useRules
                if (useRule.isNullOrEmpty()) useRule = "通用，可购买任一会员套餐包"
            }
            else -> {
                // Any other type keeps the raw value as the headline and shows no rule text.
                useRule = ""
            }
        }
        tvDiscount.text = discount
        // The prize name goes into the use-rule view, while the rule text built above goes into
        // the tips view.
        tvUseRule.text = item.prizeName
        tvRuleDiscount.text = useRule
        // endTime is formatted as yyyy/MM/dd and inserted into the validity-date string resource.
        tvTime.text = String.format(context.getString(R.string.my_prize_validity_date), DateUtils.instance.formatTime(item.endTime,"yyyy/MM/dd"))
        // endTime is compared with currentTimeMillis, so it is read as epoch milliseconds; a card
        // past that moment is greyed out and shows the expired badge.
        if (System.currentTimeMillis() > item.endTime) {
            tvDiscount.setTextColor(Color.parseColor("#ECECEC"))
            tvUseRule.setTextColor(Color.parseColor("#C9C9C9"))
            tvRuleDiscount.setTextColor(Color.parseColor("#C9C9C9"))
            tvTime.setTextColor(Color.parseColor("#C9C9C9"))
            ivPastDue.visibility = View.VISIBLE
            consMyPrize.setBackgroundResource(R.drawable.shape_invalid_bg)
        } else {
            tvDiscount.setTextColor(Color.parseColor("#AD6E34"))
            tvUseRule.setTextColor(Color.parseColor("#E0C395"))
            tvRuleDiscount.setTextColor(Color.parseColor("#E0C395"))
            tvTime.setTextColor(Color.parseColor("#E0C395"))
            ivPastDue.visibility = View.GONE
            // Valid type 6 cards, the ¥ amounts, get their own background; every other valid type
            // shares one.
            consMyPrize.setBackgroundResource(if (type == 6) R.drawable.shape_valid_manjian_bg else R.drawable.shape_valid_bg)
        }
    }
}
