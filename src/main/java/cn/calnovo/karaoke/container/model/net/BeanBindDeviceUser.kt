/*
 * Carries a device-bound user's record: times, nickname, VIP status, identifiers, MAC and header
 * image. Every field defaults to zero or an empty string.
 */
package cn.calnovo.karaoke.container.model.net

class BeanBindDeviceUser {
    var expireTime: Long = 0
    var registerTime: Long = 0
    var nickName: String = ""
    var vipStatus: Int = 0
    var uuid: String = ""
    var userId: Int = 0
    var deviceId: String = ""
    var mac: String = ""
    var headerImg: String = ""

    /**
     * Builds a debug string labelled UserBean, not the class name, and wraps each string field in
     * single quotes. Numbers print raw, so an unset record shows zeros and empty '' pairs.
     */
    override fun toString(): String {
        return "UserBean{" +
                ", expireTime=" + expireTime +
                ", registerTime=" + registerTime +
                ", nickName='" + nickName + '\''.toString() +
                ", vipStatus=" + vipStatus +
                ", uuid='" + uuid + '\''.toString() +
                ", userId=" + userId +
                ", deviceId='" + deviceId + '\''.toString() +
                ", mac='" + mac + '\''.toString() +
                ", headerImg='" + headerImg + '\''.toString() +
                '}'.toString()
    }
}
