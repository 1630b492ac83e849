/*
 * Goods detail with non-null defaults: -1 id, empty strings and empty lists, so readers need no
 * null checks.
 */
package cn.calnovo.karaoke.container.model.net

import java.util.ArrayList

/**
 * 商品详情
 */
class BeanGoodsDetails {
    var id = -1
    var uuid = ""
    var name = ""
    var subtitle = ""
    var price = ""

    var originalPrice = ""
    var qrcode = ""
    var description = ""
    var background = ""
    var imgs: ArrayList<GoodsHorizontalItem> = arrayListOf()
    var detail: ArrayList<GoodsVerticalItem> = arrayListOf()

    /**
     * One media entry, with a type, a video or image address, and a looping flag.
     */
    class GoodsHorizontalItem {
        var type = -1
        var video = ""
        var img = ""
        var looped = false
    }

    class GoodsVerticalItem {
        var img = ""
    }
}
