package cn.calnovo.karaoke.container.model.net

class BeanFullScreenQrBg {
    var bgimgUrl: String? = null

    /**
     * QRCodeUrl and qrCodeUrl are separate properties whose names differ only in case.
     */
    var QRCodeUrl: String? = null

    var bgimgCoordinate: BgimgCoordinateBean? = null

    var qrcodeCoordinate: QrcodeCoordinateBean? = null

    var qrCodeUrl: String? = null

    class BgimgCoordinateBean {
        var x = 0

        var w = 0

        var h = 0

        var y = 0
    }

    class QrcodeCoordinateBean {
        var w = 0

        var x = 0

        var h = 0

        var y = 0
    }
}
