/*
 * Lazily created single downloader for FILE downloads; its setup installs no resolvers.
 */
package cn.calnovo.karaoke.container.downloader

class DownloadManagerFile private constructor() : AbstractDownloader(DownloadType.FILE, 2) {

    companion object {
        val instance: DownloadManagerFile by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DownloadManagerFile() }
    }

    override fun setup() {
    }

}
