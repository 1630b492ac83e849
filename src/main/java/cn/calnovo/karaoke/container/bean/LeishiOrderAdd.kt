/*
 * Holds an order's number, device, sn, appid, month count and operator name. The string fields
 * start empty but accept null, and months starts at 0.
 */
package cn.calnovo.karaoke.container.bean

class LeishiOrderAdd {
    var order_no : String? = ""    //   平台生成该订单的订单号
    var device : String? = ""  //   终端唯一标识码
    var sn : String? = ""   //   设备sn
    var appid : String? = ""   //   平台提供的appid
    var months : Int = 0   //   购买的歌曲月数
    var operator_name : String? = ""   //   代理商名称

    /**
     * Only order_no is wrapped in quotes; the other fields print bare, and a null prints as null.
     */
    override fun toString(): String {
        return "LeishiOrderResult{" +
                "order_no='" + order_no + '\u0027' +
                ", device=" + device +
                ", sn=" + sn +
                ", appid=" + appid +
                ", months=" + months +
                ", operator_name=" + operator_name +
                '}'
    }
}
