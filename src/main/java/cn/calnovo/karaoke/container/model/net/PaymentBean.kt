/*
 * Holds what a purchase page shows: purchase status, the product list, an advertising image block,
 * an optional coupon and display flags. The class and every nested class implement Serializable,
 * because Java serialization of the outer object also writes each referenced product, image and
 * coupon object. Fields are mutable with defaults and carry no logic beyond the null-to-empty
 * getters on product texts.
 */
package cn.calnovo.karaoke.container.model.net

import java.io.Serializable

/**
 * 产品列表及信息
 */
class PaymentBean : Serializable {
    var purchaseStatus = 0
    var remark: String? = null
    /**
     * Null and empty are different states here: null means no list was set.
     */
    var products: java.util.ArrayList<ProductsBean>? = null
    var payimg: PayimgBean? = null
    var showRestDays = false
    var showRechargeCard = false
    var activityUuid: String?=null
    var coupon: Coupon?=null

    @JvmField
    var isFreeActivation = 0

    /**
     * coupon：优惠券
     * type 优惠券类型，1:折扣(万分之)  2:折扣(分)  3:直减(分)  4:金额(分,优惠券可以直接花)  5:新增虚拟vip日期(相当于在当前价格基础上减去一定vip天数的优惠)
     * ticket 优惠券面值,折扣1元以下的都是0.1折,满减返回减免多少,代金返回代金金额,折扣直接返回折扣值
     * prizeId 礼物id
     * prizeRecordId 礼物记录id
     * grantType 发放类型,1:人为发放,2:组包,3:系统,4:设备积分,5:会员积分,6:会员积分兑换
     * beginTime 优惠券开始时间（yyyy-MM-dd HH:mm:ss）
     * endTime 优惠券失效时间
     * createTime 优惠券发放时间（yyyy-MM-dd HH:mm:ss）
     * useTime 优惠券使用时间
     * isUsed 是否已经使用,0:未使用,1:已使用,2:已失效,3:锁定,用于提交订单后锁定优惠券,免得被第二个订单用上
     * maxPrice 若type=1/2时，表示最大优惠值；单位：分
     * value 若type=1,2表示折扣
     */
    class Coupon:Serializable{
        /**
         * Codes follow the table above; `value` and `maxPrice` only apply when this is 1 or 2.
         */
        var type = 0
        var grantType = 0
        var ticket: Long = 0
        var prizeId:Long = 0
        var prizeRecordId:Long = 0
        @JvmField
        var isUsed = 0
        var beginTime: String? = null
        var endTime: String? = null
        var deviceUuid: String? = null
        var userUuid: String? = null
        var createName: String? = null
        var createTime: String? = null
        var useTime: String? = null
        var value = 0 //若type=1,2表示折扣
        /**
         * Stored as a Double even though the unit is cents, so a cap of 500 means 5 yuan.
         */
        var maxPrice = 0.0 //最大 优惠值  若type=1/2时，表示最大优惠值；单位：分
    }

    /**
     * activityIconText 独家，首发等对应的文案
     * discountIconText 满减，赠送等对应的文案
     */
    class ProductsBean : Serializable {
        var productName: String? = null
        var productid: String? = null
        var appImg: String? = null
        var myProductId: String? = null
        var price //现价
                = 0.0
        var remark: String? = null
        var discountIconText: String? = null
            get() = if (field == null) "" else field
        var activityIconText: String? = null
            get() = if (field == null) "" else field
        var groupActiveCode = 0
        var labelPrice //原价
                = 0.0
        var priceDollar: String? = null
        var productDescription: String? = null
        var purchaseType = 0
        var contentid: String? = null
        var manualAdd = false
        /**
         * Stored separately; it is not derived from `price` versus `labelPrice`.
         */
        var hasDiscount = false

        @JvmField
        var isRecommend = 0
    }

    /**
     * 支付页面广告数据
     */
    class PayimgBean:Serializable {
        //左边竖图
        var portraitImage: String?=null
        //横图
        var payBgimg: String?=null
        //右边滚动图
        var vBgUrl: String? = null
        var x = 0
        var y = 0
        var w = 0
        var h = 0
    }
}
