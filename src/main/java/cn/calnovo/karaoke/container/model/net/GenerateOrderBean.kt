/*
 * Carries the fields of a generated payment order and is Serializable so Java serialization can
 * pass it whole. Two getters fall back to a second field: orderNo reads tradeNo, and notifyUrl
 * reads notifyURL, whenever their own stored value is null or empty.
 */
package cn.calnovo.karaoke.container.model.net

import android.text.TextUtils

import java.io.Serializable

class GenerateOrderBean : Serializable
{
    // TextUtils.isEmpty is true for both null and an empty string, so with orderNo null and
    // tradeNo "T1" this getter returns "T1".
    var orderNo       : String? = null
                get() = if (TextUtils.isEmpty(field)) tradeNo else field// 我们的订单号，为空时取 tradeNo

    var paymentParams : String? = null
    var tradeNo         : String? = null
    var uuid          : String? = null
    var ottPic        : String? = null
    var wxPic         : String? = null
    var contentId     : String? = null
    var contractNotifyUrl : String? = null
    var createTime    : String? = null
    var groupActiveCode = 0
    var myProductId   : String? = null
    // Same fallback as orderNo: a null or empty notifyUrl reads back as the value of notifyURL.
    var notifyUrl     : String? = null
                get() = if (TextUtils.isEmpty(field)) notifyURL else field
    var notifyURL       : String? = null
    var price         = 0.0
    var pollingId     : String? = null
    var productId     : String? = null
    var productName   : String? = null
    var unsubNotifyURL : String? = null
}
