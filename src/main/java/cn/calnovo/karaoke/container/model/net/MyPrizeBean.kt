/*
 * Holds a QR code URL and one page of prize items. The page defaults to an empty instance with an
 * empty result list. Each item describes a won prize or coupon with its times, ticket, rules and
 * price bounds. maxPrice reads through a getter that widens its -1 sentinel.
 */
package cn.calnovo.karaoke.container.model.net

import java.util.ArrayList

class MyPrizeBean {
    var qrCodeUrl: String = ""
    var pageInfo: MyPrizePageInfoBean = MyPrizePageInfoBean()

    class MyPrizePageInfoBean {
        var currentPage: Int = -1
        var pageSize: Int = -1

        var firstPage: Boolean = false
        var lastPage: Boolean = false

        var pageCount: Int = -1
        var totalCount: Int = -1

        var result: ArrayList<MyPrizeItemBean> = ArrayList()

        override fun toString(): String {
            return "MyPrizePageInfoBean(currentPage=$currentPage, pageSize=$pageSize, firstPage=$firstPage, lastPage=$lastPage, pageCount=$pageCount, totalCount=$totalCount, result=$result)"
        }
    }

    class MyPrizeItemBean {
        //id
        var id: Long = -1

        //中奖时间
        var drawTime: Long = -1

        //奖品名称
        var prizeName: String = ""

        //优惠券可用时间开始
        var beginTime: Long = -1

        //优惠券可用时间结束
        var endTime: Long = -1

        var type: Int = -1

        //优惠券编码
        var ticket: Long = -1

        //优惠券使用规则
        var useRules: String = ""

        var value: Int = 0
        var enable: Boolean = false
        var   minPrice:Int = 0
        // -1 表示没有上限
        var   maxPrice:Int = 0
            get()
            {
                // A stored -1 reads as 2147483647, so a check like price <= maxPrice passes for
                // any Int price, and any other value is returned unchanged.
                if(field == -1) return Int.MAX_VALUE
                else return field
            }
        override fun toString(): String {
            return "MyPrizeItemBean(id=$id, drawTime=$drawTime, prizeName='$prizeName', beginTime=$beginTime, endTime=$endTime, type=$type, ticket=$ticket)"
        }
    }
}
