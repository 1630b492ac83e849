/*
 * Singleton APK downloader whose only setup is a local-path resolver: it returns the storage path
 * for a file, or null when the first figure getFileFs gives for the storage root is below 256 MB,
 * so 200 MB (209715200) yields null.
 */
package cn.calnovo.karaoke.container.downloader

import cn.calnovo.karaoke.container.storage.StorageUtil

import com.pelmezo.android.stb.util.log.Logger

class DownloadManagerApk private constructor() : AbstractDownloader(DownloadType.APK) {
    companion object {
        val instance: DownloadManagerApk by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DownloadManagerApk() }

        private fun resolveLocalPath(filePath: String): String?{
            Logger.e("downloadProgressApk:path1:$filePath")
            // 268435456 bytes = 256 MB
            return if (StorageUtil.instance.getFileFs(StorageUtil.instance.getFilePath(""))[0] < 268435456L) null else {
                StorageUtil.instance.getFilePath(
                    filePath
                )
            }.apply {
                Logger.e("downloadProgressApk2:path:$this")
            }
        }
    }

    override fun setup() {
        engine.setLocalPathResolver { filePath -> resolveLocalPath(filePath) }
    }

}
