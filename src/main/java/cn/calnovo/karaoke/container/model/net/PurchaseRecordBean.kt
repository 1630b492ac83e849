/*
 * Holds one page of purchase records together with the paging counters that arrive with it. The
 * rows sit in a CopyOnWriteArrayList, so a reader iterating them works on a snapshot and is not
 * disturbed by concurrent adds or removes. Both classes override `toString` to dump every field
 * for logging.
 */
package cn.calnovo.karaoke.container.model.net

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 购买记录分页数据
 */
class PurchaseRecordBean {
    /**
     * currentPage : 1
     * pageSize : 10
     * firstPage : true
     * lastPage : true
     * pageCount : 1
     * totalCount : 6
     * result : []
     */
    var currentPage: Int =0
    var pageSize: Int=0
    var firstPage: Boolean = true
    var lastPage: Boolean=false
    var pageCount: Int=0
    var totalCount: Int=0
    /**
     * Each mutation copies the backing array, which is cheap for a page of about 10 rows. It
     * starts empty, never null.
     */
    var result: CopyOnWriteArrayList<Result>  = CopyOnWriteArrayList()

    class Result {
        //订单编号
        //商品描述
        //账号
        //下单时间
        //会员有效期
        //状态
        var orderNo: String = ""
        var productName: String = ""
        var account: String = ""
        var createTime: String = ""
        var vipDeadline: String = ""
        // -1 marks a status that was never set, distinct from any value the server sends.
        var type = -1

        override fun toString(): String {
            return "Result(orderNo='$orderNo', productName='$productName', account='$account', createTime='$createTime', vipDeadline='$vipDeadline', type=$type)"
        }

    }

    override fun toString(): String {
        // Result rows print through their own `toString`.
        return "PurchaseRecordBean(currentPage=$currentPage, pageSize=$pageSize, firstPage=$firstPage, lastPage=$lastPage, pageCount=$pageCount, totalCount=$totalCount, result=$result)"
    }

}
