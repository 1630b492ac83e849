/*
 * Picks the storage root directory once, from the device's SDK level, at first use.
 */
package cn.calnovo.karaoke.container.consts

import android.os.Build

object StoragePaths {
    /**
     * 适配Android11以上存储文件夹不同的问题
     */
    val storageRoot: String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) "/storage/emulated/0/" else "/data/media/0/"
}
