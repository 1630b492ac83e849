/*
 * Describes boot-time configuration: login type, a local-support flag, a free-VIP offer, exit
 * recommendations, limits, child-mode time limits, BeanForbidden entries and QR-code background
 * layouts. The nested classes form a tree. ExitRecommend holds ExitRecommendItem entries that
 * point at a TargetBean. Both QR sections hold ConfigQrCodeBean values built from Coordinate
 * boxes. Most sections start null, so callers must check them before use.
 */
package cn.calnovo.karaoke.container.model.net

import com.calnovo.epg.model.TargetBean

class BeanBootConfig {
    /**
     * Starts at 3 until it is overwritten. The number is used as it stands.
     */
    var loginType = 3
    var supportLocal = false
    var freeVip: FreeVipBean? = null
    var exitRecommend: ExitRecommend? = null
    var number_limit: BeanConfig.NumberLimit? = null
    var childModeTimeLimit: List<String>? = null
    /**
     * Starts as an empty list rather than null, unlike the other sections, so it can be iterated
     * without a check.
     */
    var modelFunctions: ArrayList<BeanForbidden> = ArrayList<BeanForbidden>()
    var loginQrcodeBgimg:LoginQrCodeBgImg? = null
    var bindQrcodeBgimg:BindQrcodeBgimg? = null

    /**
     * Leaves out childModeTimeLimit and modelFunctions. Null sections print as the text null.
     */
    override fun toString(): String {
        return "BootConfigBean(loginType=$loginType, supportLocal=$supportLocal, freeVip=$freeVip, exitRecommend=$exitRecommend, number_limit=$number_limit, loginQrcodeBgimg=$loginQrcodeBgimg, bindQrcodeBgimg=$bindQrcodeBgimg)"
    }

    class ExitRecommend {
        var type = 0
        var data: List<ExitRecommendItem>? = null
        /**
         * Each item is 300 by 300 unless these are set.
         */
        var itemWidth = 300f
        var itemHeight = 300f
        var bgImg: String = ""
        override fun toString(): String {
            return "ExitRecommend(type=$type, bgImg='$bgImg', data=$data)"
        }
    }

    class ExitRecommendItem {
        var name = ""
        var srcImg = ""
        var target: TargetBean? = null
        override fun toString(): String {
            return "ExitRecommendItem(name='$name', srcImg='$srcImg', target=$target)"
        }
    }

    class FreeVipBean {
        var status = 0
        var vipTime = ""
        var style: FreeStyle? = null
        override fun toString(): String {
            return "FreeVipBean(status=$status, vipTime='$vipTime', style=$style)"
        }
    }

    class FreeStyle {
        var image = ""
        var height = 0
        var width = 0
        override fun toString(): String {
            return "freeStyle(image='$image', " +
                    "height=$height, width=$width)"
        }
    }

    class LoginQrCodeBgImg {
        // 默认的二维码
        var defaultQrcode: ConfigQrCodeBean? = null
        // 会员过期的二维码 需提示会员到期
        var limitQrcode: ConfigQrCodeBean? = null

        override fun toString(): String {
            return "LoginQrCodeBgImg(defaultQrcode=$defaultQrcode, limitQrcode=$limitQrcode)"
        }
    }

    class BindQrcodeBgimg {
        var background: ConfigQrCodeBean? = null
        var centerBackground: ConfigQrCodeBean? = null

        override fun toString(): String {
            return "BindQrcodeBgimg(background=$background, centerBackground=$centerBackground)"
        }
    }

    /**
     * Pairs an optional background image URL with two boxes: one for the background and one for
     * the QR code itself.
     */
    class ConfigQrCodeBean {
        var bgimgUrl:String? = null
        var bgimgCoordinate:Coordinate? = null
        var qrcodeCoordinate:Coordinate? = null

        override fun toString(): String {
            // A null bgimgUrl still prints inside the quotes, as bgimgUrl='null'.
            return "QrCodeBean(bgimgUrl='$bgimgUrl', bgimgCoordinate=$bgimgCoordinate, qrcodeCoordinate=$qrcodeCoordinate)"
        }
    }

    /**
     * All four values start at 0f, so an unset box sits at the origin with no size.
     */
    class Coordinate {
        var x = 0f
        var y = 0f
        var w = 0f
        var h = 0f

        override fun toString(): String {
            return "Coordinate(x=$x, y=$y, w=$w, h=$h)"
        }
    }
}
