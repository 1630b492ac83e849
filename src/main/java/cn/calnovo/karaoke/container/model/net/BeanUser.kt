/*
 * Holds the current user's account state: identity, device binding, VIP flags and expiry
 * timestamps, follow and fan counts, and linked WeChat accounts. toString builds a debug string
 * labelled UserBean from most of these fields.
 */
package cn.calnovo.karaoke.container.model.net

import kotlin.jvm.JvmField

class BeanUser {

    @JvmField
    var isReDevice = 0
    var expireTime // 时戳
        : Long = 0

    var registerTime // 时戳
        : Long = 0

    var nickName: String? = null
    var vipStatus = 0
    var uuid: String? = null
    var userId = 0
    var deviceId: String? = null
    var mac: String? = null
    var headerImg: String? = null
    @JvmField
    var isWxUserFactory = false
    var leishiExpireTime: Long = 0 // 雷石，VIP 到期时间 时戳
    @JvmField
    var isLeishiVip = false

    var productName // 产品名
            : String? = null
    @JvmField
    var isFreeActivation = 0 // 是否有免费激活

    @JvmField
    var isRemind /* 是否提醒，本盒子 VIP过期 */ = 0
    var daysOfVipExpired = 0
    var number_limit: BeanConfig.NumberLimit? = null
    var followNum // 关注数量
            : String? = null
    var fansNum // 粉丝数量
            : String? = null
    var leishiAuthUserId: String? = null // 雷石授权的用户ID
    var phoneNumber: String? = null

    /**
     * Null when no linked WeChat accounts are set; each entry keeps its own openid, unionid,
     * userId, nickname, avatar and createTime.
     */
    var wechatUses: List<WechatUsesBean>? = null

    class WechatUsesBean {
        var openid: String? = null
        var unionid: String? = null
        var userId = 0
        var createTime: Long = 0
        var nickName: String? = null
        var headerImg: String? = null
    }

    /**
     * Leaves out followNum, fansNum, leishiAuthUserId and phoneNumber. Null strings print as null
     * inside the quotes, and wechatUses entries use the default Object toString because
     * WechatUsesBean overrides none.
     */
    override fun toString(): String {
        return "UserBean{" +
                "isReDevice=" + isReDevice +
                ", expireTime=" + expireTime +
                ", registerTime=" + registerTime +
                ", nickName='" + nickName + '\'' +
                ", vipStatus=" + vipStatus +
                ", uuid='" + uuid + '\'' +
                ", userId=" + userId +
                ", deviceId='" + deviceId + '\'' +
                ", mac='" + mac + '\'' +
                ", headerImg='" + headerImg + '\'' +
                ", isWxUserFactory='" + isWxUserFactory + '\'' +
                ", leishiExpireTime=" + leishiExpireTime +
                ", isLeishiVip=" + isLeishiVip +
                ", productName='" + productName + '\'' +
                ", isFreeActivation=" + isFreeActivation +
                ", isRemind=" + isRemind +
                ", daysOfVipExpired=" + daysOfVipExpired +
                ", number_limit=" + number_limit +
                ", wechatUses=" + wechatUses +
                '}'
    }
}
