/*
 * Holds device configuration: flags, display definition, a number limit, app and ROM update
 * descriptors, and a launch page with video or picture and show time. Every field starts with a
 * default, such as "1080" for definition and -1 for downMethod, that stays until something assigns
 * it.
 */
package cn.calnovo.karaoke.container.model.net

import java.io.Serializable

class BeanConfig {
    var h265: Boolean = false

    var localMusicEnabled: Int? = 1

    var uploadLogcat: Int? = -1

    var number_limit: NumberLimit? = null

    var definition: String = "1080"

    var useLeishiQrCode: Boolean = false

    var cibnOttEnabled: Int = 2

    class NumberLimit {
        @JvmField
        var isOpen: Boolean = false

        var current: Int = 0

        var type: Int = 0

        var total: Int = 0

        var currentSerialNo: String? = null
    }

    class Update : Serializable {
        var remark: String? = null

        var fileMd5: String? = null

        var fileName: String? = null

        var romUpdateType: Int = 0

        var fileSize: Long = 0

        var version: String? = null

        var downloadAddress: String? = null

        var forceUpdate: String? = null

        @JvmField
        var isAppUpdate = true
    }

    class LaunchPage {
        var videoFileMD5: String? = null

        var videoFileSize: Long = 0

        var videoAddress: String? = null

        var pictureAddress: String? = null

        /**
         * The show time is kept as a string, not a number.
         */
        var showTime: String? = "0"
    }

    var downMethod: Int = -1

    var app_update: Update? = null

    var rom_update: Update? = null

    var launch_page: LaunchPage? = null

    var currentTime: Long = 0

    var deviceStatus: Long = 1
}
