/*
 * Order record of an order number and month count; toString renders both.
 */
package cn.calnovo.karaoke.container.model.bean

/**
 * 订单
 */
class LeishiOrderBean{

    var orderNo = ""
    var months = 0

    override fun toString(): String {
        return "LeishiOrderBean{" +
                "orderNo='" + orderNo + '\''.toString() +
                ", months=" + months +
                '}'.toString()
    }
}
