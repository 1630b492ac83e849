/*
 * Describes a full-screen QR background: image and QR URLs plus float position and size boxes for
 * each.
 */
package cn.calnovo.karaoke.container.model.net

class BeanFullScreenQrBg {
    var bgimgUrl: String? = null

    var QRCodeUrl: String? = null

    var bgimgCoordinate: BgimgCoordinateBean? = null

    var qrcodeCoordinate: QrcodeCoordinateBean? = null

    /**
     * This property is separate from QRCodeUrl and is not kept in sync with it.
     */
    var qrCodeUrl: String? = null

    class BgimgCoordinateBean {
        var x = 0f

        var w = 0f

        var h = 0f

        var y = 0f
    }

    class QrcodeCoordinateBean {
        var w = 0f

        var x = 0f

        var h = 0f

        var y = 0f
    }
}
