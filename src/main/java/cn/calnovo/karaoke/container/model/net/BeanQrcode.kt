/*
 * Holds QR-code data: the code and uuid, channel and pay images, a pay-code URL, device id, size
 * and position strings, an expiry value and an activation flag.
 */
package cn.calnovo.karaoke.container.model.net

import kotlin.jvm.JvmField

class BeanQrcode {
    var qrcode: String? = null
    var uuid: String? = null
    var channelBgimg: String? = null
    var payBgimg: String? = null
    var payCodeUrl: String? = null
    var deviceId: String? = null
    var w: String? = null
    var h: String? = null
    var expire: Long = 0
    var musicwxCode: String? = null
    @JvmField
    var isFreeActivation :Int = 0
    var x :String?=null
    var y :String?=null

}
