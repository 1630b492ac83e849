/*
 * Carries a payment QR-code link and a uuid; both stay null until filled.
 */
package cn.calnovo.karaoke.container.model.net

/**
 * 支付二维码信息
 */
class PayQrBean {
    var payCodeUrl: String? = null
    var uuid: String? = null
}
