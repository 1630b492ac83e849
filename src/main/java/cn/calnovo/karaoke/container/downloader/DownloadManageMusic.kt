/*
 * Singleton downloader for user-requested songs, backed by a MusicDownloadQueue that holds the
 * items. setup gives the inherited engine two resolvers: one fetches a song's download URL from
 * the channel service, the other maps a serial number to a storage path. Adding a song or calling
 * pause first clears the random-music downloader if it holds an item, then hands work to the
 * queue.
 */
package cn.calnovo.karaoke.container.downloader

import android.text.TextUtils

import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.model.net.MusicDownloadInfo
import cn.calnovo.karaoke.container.storage.MusicFileManager
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.track.TrackType

import com.alibaba.fastjson.JSON
import com.calnovo.sdk.util.StringUtil

import com.pelmezo.android.stb.util.log.Logger

/*
负责控制用户点击的下载任务（包括已点和切歌）
*/
class DownloadManageMusic : AbstractDownloader(DownloadType.MUSIC) {
    private var controller: MusicDownloadQueue = MusicDownloadQueue(DownloadType.MUSIC, this)
    private var enabled = false

    companion object {
        val instance: DownloadManageMusic by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DownloadManageMusic() }

        /**
         * Returns null whenever no URL comes out: a missing bean, empty data (also reported as a
         * music_check_fail heartbeat with network state 1 or 0), a parse error or a null url field
         * all end in the catch with url still empty.
         */
        private fun resolveDownloadUrl(serialNo: String?): String? {
            var url: String? = ""
            try {
                val bean = ChannelSetImpl.instance.fetchMusicUrl(serialNo)
                if (bean != null) {
                    if (TextUtils.isEmpty(bean.data)) {
                        TrackerUtil.instance.reportHeartbeat(
                            TrackType.music_check_fail,
                            serialNo,
                            "2",
                            if (AppNetUtil.instance.isAvailable) "1" else "0"
                        )
                        throw kotlin.RuntimeException("未获取到下载地址")
                    }
                    val downloadObject = JSON.parseObject(bean.data, MusicDownloadInfo::class.java)
                    Logger.e("interceptor-->url:" + downloadObject.url)
                    // If url is null the !! throws here, the catch logs it and url stays empty, so
                    // null is returned.
                    url = downloadObject.url!!
                } else {
                    throw kotlin.RuntimeException("未获取到下载地址")
                }
            } catch (e: Exception) {
                Logger.d(e.toString())
            }
            return if (StringUtil.isNotEmpty(url)) url else null
        }
        fun getLazyInstance() = instance
    }

    override fun getFirstItem(): String? {
        // Reports the queue's current serial number, while getCurrentSerialNo below reports its
        // first one.
        return controller.getCurrentSerialNo()
    }

    override fun setup() {
        engine.setDownloadUrlResolver { serialNo -> resolveDownloadUrl(serialNo) }
        engine.setLocalPathResolver { serialNo -> resolveStorePath(serialNo) }
    }

    override fun hasItem(key: String?): Boolean {
        // hasItem asks whether the key is the queue's current item, isCached whether the queue
        // contains it at all.
        return controller.isCurrent(key)
    }

    override fun isCached(key: String?): Boolean {
        return controller.contains(key)
    }

    override fun reset() {
        controller.pause()
    }

    override fun removeEntry(path: String?) {
        controller.remove(path)
    }

    override fun clearAll() {
        controller.clear()
    }

    override fun pause() {
        if (DownloadManagerRandomMusic.instance.getFirstItem() != null) {
            DownloadManagerRandomMusic.instance.clearAll()
        }
        controller.ensureRunning()
    }

    fun addMusic(serialNo: String?, mediaSrc: Int?) {
        if (DownloadManagerRandomMusic.instance.getFirstItem() != null) {
            DownloadManagerRandomMusic.instance.clearAll()
        }
        val bean = BeanMusicList.MusicInfo()
        bean.setSerialNo(serialNo)
        bean.nameNorm = serialNo
        // A null mediaSrc falls back to 6, and the serial number also serves as nameNorm.
        bean.mediaSrc = mediaSrc ?: 6
        controller.enqueue(bean)
    }

    /**
     * 获得当前下载任务的开点序列号
     */
    fun getCurrentSerialNo(): String? {
        return controller.getFirstSerialNo()
    }

    /**
     * 获取下载进度
     */
    fun getProgress(serialNo: String?): Int {
        return controller.getProgress(serialNo)
    }

    var isEnabled: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }

    private fun resolveStorePath(serialNo: String): String = MusicFileManager.instance.getStorePath(serialNo)
        ?: run {
            // A missing store path drops every queued song before throwing, so the failure reaches
            // whatever called the resolver.
            clearAll()
            throw RuntimeException("存储路径异常-->path:null")
        }
}
