/*
 * Tracks the device's storage volumes, chooses the one song downloads are written to, and frees
 * space by deleting cached song files. storageInitial fills mStorageInfoList by one of two
 * discovery paths. For each volume it refreshes the StatFs figures and queues offline import of db
 * files. It then picks the roomiest volume as mDefaultStorageInfo and starts a file-to-database
 * sync. getStorePath, getPlayPath, exists and deleteMusic all resolve a serial number against that
 * list, so they find nothing until storageInitial has run. When the chosen volume drops below its
 * threshold, releaseStorage runs a three-stage cleanup on an IO thread and resets the database
 * download state of each file it removes.
 */
package cn.calnovo.karaoke.container.storage

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.text.TextUtils

import androidx.annotation.RequiresApi

import com.pelmezo.android.stb.util.log.Logger

import cn.calnovo.karaoke.container.downloader.DownloadManageMusic
import cn.calnovo.karaoke.container.model.net.BeanMusicList.MusicInfo
import cn.calnovo.karaoke.container.model.net.MusicInfo_Table
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.player.core.PlayHistoryManager
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherRandom
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.service.DbDealService
import cn.calnovo.karaoke.container.util.DbUtil

import com.calnovo.sdk.util.StringUtil

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlin.math.max

/**
 * Keeps the list of storage volumes and picks the one new songs are written to. A song is stored
 * as <volume>/CalnovoContainer/Music/<serialNo>, and on each volume any .db files under
 * CalnovoContainer/db are handed to offline import.
 */
class MusicFileManager private constructor() {
    private val TAG = MusicFileManager::class.java.simpleName
    /**
     * Free-space threshold for volumes other than the inner path; initMusicFileManager raises it
     * to at least RELEASE_SIZE.
     */
    private var mStorageMinSize = RELEASE_SIZE
    /**
     * Free-space threshold for the volume whose path equals innerPath; it is chosen in
     * isLessThanMin and getStorePath by isInnerDevice.
     */
    private var mInnerStorageMinSize = RELEASE_SIZE
    /**
     * Megabytes that releaseStorage tries to free; each cleanup stage runs only while its running
     * total is still below this, and stops once a deletion pushes the total past it.
     */
    private var mDefaultReleaseSize =
        RELEASE_SIZE

    /**
     * Volumes found by the last storageInitial; a successful discovery clears and rebuilds it, and
     * every path lookup scans it in list order.
     */
    private val mStorageInfoList: MutableList<StorageInfo> = ArrayList()

    // inner path,内部存储路径
    private var innerPath: String? = StorageUtil.instance.getFilePath("")
    /**
     * Volume new downloads go to; it stays null when no volume could host the music folder, and
     * then getStorePath returns null.
     */
    var mDefaultStorageInfo: StorageInfo? = null
    /**
     * Read-only view of the live list, so callers see later rebuilds without holding a copy.
     */
    val storageInfoList: List<StorageInfo>
        get() = mStorageInfoList

    /**
     * Deletes the first copy of serialNo that getPlayPath finds and returns the freed size in
     * megabytes, e.g. a 5,242,880-byte file gives 5.0. It returns 0 when there is no file, the
     * path is a directory or the delete fails, so callers can add the result straight to a running
     * total.
     */
    private fun existsAndDelete(serialNo: String?): Float {
        val playPath = getPlayPath(serialNo)
        if (playPath.isNullOrEmpty()) return 0f
        val playFile = File(playPath)
        if (playFile.exists() && playFile.isFile) {
            val releaseSize = playFile.length() / 1024F / 1024
            return if (playFile.delete()) {
                releaseSize
            } else {
                0f
            }
        }
        return 0f
    }

    /**
     * 目标文件不对，那么就删了
     */
    private fun fileClean(file: File, serialNo: String?) {
        // Before the file is dropped, a serial number still in the normal play list is reported
        // through onSerialNoAdded; the !! relies on containsSerialNo having matched it.
        if (PlayListDispatcherNormal.instance.containsSerialNo(serialNo)) {
            PlayListDispatcherNormal.instance.onSerialNoAdded(serialNo!!)
        }
        //目标文件不对，那么就删了。
        file.delete()
    }

    // 获得歌曲保存路径
    private fun getDefaultStorePath(
        mDefaultStorage: StorageInfo?,
        serialNo: String?
    ): String? {
        // Builds <volume>/CalnovoContainer/Music/<serialNo> with no extension; it returns null for
        // a missing volume or an empty serial, and callers use that null to skip the volume.
        return if (mDefaultStorage == null || TextUtils.isEmpty(serialNo)) null else mDefaultStorage.path + "/CalnovoContainer/Music/" + serialNo
    }

    private fun getDefaultStoreRootPath(
        mDefaultStorage: StorageInfo?
    ): String? {
        // The same music folder without a serial, ending in a slash; used to create the folder and
        // to list cached files.
        return if (mDefaultStorage == null ) null else mDefaultStorage.path  + "/CalnovoContainer/Music/"
    }

    /**
     * Picks the volume with the largest availableSize among those whose music folder exists or can
     * be created. The strict comparison keeps the earlier volume on a tie, and a volume with
     * availableSize 0 is never picked because maxAvailable starts at 0. Each call creates missing
     * music folders as a side effect.
     */
    private fun getMaxAvailableDevice(): StorageInfo? {
        //获取到最大可用空间的磁盘
        var maxAvailable: Long = 0
        var maxDevice: StorageInfo? = null
        for (info in mStorageInfoList) {
            var streamWriteFile : String? = getDefaultStoreRootPath(info)
            if(streamWriteFile != null){
                val file = File(streamWriteFile)
                // mkdirs runs only when the folder is absent; a volume where it fails is logged
                // and left out of the choice.
                if (!file.exists() && !file.mkdirs()) {
                    Logger.e("player--getMaxTotalDevice-->父文件创建失败")
                } else {
                    if (info.availableSize > maxAvailable) {
                        maxAvailable = info.availableSize
                        maxDevice = info
                    }
                }
            }
        }
        return maxDevice
    }

    private fun getSerialNo(musicInfo: MusicInfo?): String? {
        return musicInfo?.serialNo
    }

    /**
     * Android 10 version。
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private fun initStorageNew(context: Context?, unmounted: Boolean) {
        // Finds volumes through the app-specific external files directories, so each path is the
        // app's own folder on that volume and the music and db folders sit beneath it. The outer
        // try/finally starts the file-to-database sync even after an early return or an exception.
        try {
            var externalFilesDirs : Array<File?>? = null
            try {
                 externalFilesDirs = context?.getExternalFilesDirs("")
            }catch (e:Exception){
                Logger.d(e.toString())
            }
            // Without any directories, the previous list and default volume stay as they were,
            // because the clear below has not run yet.
            if (externalFilesDirs == null) {
                return
            }
            mDefaultStorageInfo = null
            mStorageInfoList.clear()
            try {
                for (externalFilesDir in externalFilesDirs) {
                    // A null entry is a volume that is unavailable now; it is skipped.
                    if (externalFilesDir == null) continue
                    val absolutePath = externalFilesDir.absolutePath
                    // Volume state and removability are read per directory from Environment, with
                    // no reflection.
                    val volumeState = Environment.getExternalStorageState(externalFilesDir)
                    val isExternalStorageRemovable = Environment.isExternalStorageRemovable(externalFilesDir)
                    val storageInfo = StorageInfo()
                    storageInfo.path = absolutePath
                    storageInfo.isRemovable = isExternalStorageRemovable
                    storageInfo.volumeState = volumeState
                    // Fills block counts and sizes, and marks the volume as inner when its path
                    // equals innerPath.
                    updateStorageState(absolutePath, storageInfo)
                    val dbDirPath = absolutePath + "/CalnovoContainer/db/"
                    val dbFileDir = File(dbDirPath)
                    if (dbFileDir.exists() && dbFileDir.isDirectory) {
                        val listFiles = dbFileDir.listFiles()
                        for (listFile in listFiles) {
                            try {
                                val dbPath = listFile.absolutePath
                                // Each visible .db file, one whose name does not start with a dot,
                                // is queued for offline import; an exception on one file is logged
                                // and the rest are still queued.
                                if (listFile.isFile && dbPath.endsWith(".db") && !listFile.name.startsWith(".")) {
                                    DbDealService.startOfflineImport(context, dbPath)
                                }
                            } catch (e: Exception) {
                                Logger.d(e.toString())
                            }
                        }
                    }
                    // The volume is listed whatever its state; only null entries are dropped on
                    // this path.
                    mStorageInfoList.add(storageInfo)
                }

                if (StringUtil.isNotEmpty("")) {
                    val file = File("")
                    if (file.isDirectory && file.exists()) {
                        val storageInfo = StorageInfo()
                        storageInfo.path = file.absolutePath
                        storageInfo.isRemovable = false
                        updateStorageState(file.path, storageInfo)
                        mStorageInfoList.add(storageInfo)
                    }
                }
                // Chosen after the list is complete, so the choice uses the free space just
                // measured.
                mDefaultStorageInfo = getMaxAvailableDevice()
            } catch (e: Exception) {
                Logger.d(e.toString())
            }
        }finally {
            DbDealService.startFileToDbSync(context, unmounted)
        }
    }


    /**
     * Finds volumes by calling StorageManager.getVolumeList through reflection, then reads each
     * volume's path, state and removability; below Android R the path comes from a reflected
     * getPath, from R on from StorageVolume.directory.
     */
    private fun initStorageOld(context: Context?, unmounted: Boolean) {
        // Without a StorageManager the method returns before the try, so on this path the sync in
        // finally does not run.
        val mStorageManager = context?.getSystemService(Context.STORAGE_SERVICE) as StorageManager?
            ?: return
        try {
            val volumes: Array<Any?>?
            val methodGetVolumeList =
                StorageManager::class.java.getMethod("getVolumeList")
            methodGetVolumeList.isAccessible = true
            val invoke = methodGetVolumeList.invoke(mStorageManager)
            // A null volume array leaves the previous list untouched, while the sync in finally
            // still runs.
            volumes = invoke as Array<Any?>?
            if (volumes != null) {
                mDefaultStorageInfo = null
                mStorageInfoList.clear()
                for (volume in volumes) {
                    val pathName: String?
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        val getPath = volume?.javaClass?.getMethod("getPath")
                        pathName = getPath?.invoke(volume) as String
                    } else {
                        val volume1 = volume as StorageVolume
                        pathName = volume1.directory?.absolutePath
                    }
                    // Volumes with a null path, or whose path is not an existing directory, are
                    // skipped before anything is measured.
                    if (pathName == null) continue
                    val file = File(pathName)
                    if (!(file.exists() && file.isDirectory)) continue
                    val volumeState: String
                    val isRemovable: Boolean
                    // State and removability both come from reflection; if either lookup throws,
                    // the volume is logged and left out entirely.
                    try {
                        val getVolumeState =
                            StorageManager::class.java.getMethod("getVolumeState", String::class.java)
                        volumeState = getVolumeState.invoke(mStorageManager, pathName) as String
                        val isRemovableMethod =
                            volume!!.javaClass.getMethod("isRemovable")
                        isRemovable = isRemovableMethod.invoke(volume) as Boolean
                    } catch (e: Exception) {
                        Logger.d(e.toString())
                        continue
                    }
                    val storageInfo = StorageInfo()
                    storageInfo.path = pathName
                    storageInfo.isRemovable = isRemovable
                    storageInfo.volumeState = volumeState
                    updateStorageState(pathName, storageInfo)
                    val dbDirPath = pathName + "/CalnovoContainer/db/"
                    val dbFileDir = File(dbDirPath)
                    if (dbFileDir.exists() && dbFileDir.isDirectory) {
                        val listFiles = dbFileDir.listFiles()
                        for (listFile in listFiles) {
                            try {
                                val dbPath = listFile.absolutePath
                                if (listFile.isFile && dbPath.endsWith(".db") && !listFile.name.startsWith(".")) {
                                    DbDealService.startOfflineImport(context, dbPath)
                                }
                            } catch (e: Exception) {
                                Logger.d(e.toString())
                            }
                        }
                    }
                    mStorageInfoList.add(storageInfo)
                }

                if (StringUtil.isNotEmpty("")) {
                    val file = File("")
                    if (file.isDirectory && file.exists()) {
                        val storageInfo = StorageInfo()
                        storageInfo.path = file.absolutePath
                        storageInfo.isRemovable = false
                        updateStorageState(file.path, storageInfo)
                        mStorageInfoList.add(storageInfo)
                    }
                }
                mDefaultStorageInfo = getMaxAvailableDevice()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            DbDealService.startFileToDbSync(context, unmounted)
        }
    }

    /**
     * Re-reads the volume's StatFs figures before comparing, so the answer is current; a null
     * volume counts as below minimum. Example: an inner volume with availableSize 1000 against
     * mInnerStorageMinSize 1536 gives true; the same figure on another volume against
     * mStorageMinSize 512 gives false.
     */
    private fun isLessThanMin(mDefaultStorage: StorageInfo?): Boolean {
        return if (mDefaultStorage == null) {
            true
        } else {
            updateStorageState(mDefaultStorage.path, mDefaultStorage)
            if (mDefaultStorage.isInnerDevice) {
                if (mDefaultStorage.availableSize < mInnerStorageMinSize) {
                    true
                } else {
                    false
                }
            } else {
                if (mDefaultStorage.availableSize < mStorageMinSize) {
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Handle of the running cleanup; each new call disposes the previous one first, so an older
     * run's result is no longer delivered to its observer.
     */
    var releaseStorageDisposable: Disposable? = null
    /**
     * 根据歌曲list里面的歌曲标记，过一遍本地垃圾，发现了垃圾，把垃圾删除掉。
     */
    private fun releaseStorage() {
        //1，列出文件夹里面所有歌曲
        //2，该索引发现不存在，则删除掉本地文件。
        //3，并更新文件索引
        if (releaseStorageDisposable != null) {
            releaseStorageDisposable!!.dispose()
        }
        // All three stages add to one running total, release, kept in megabytes. A stage runs only
        // while that total is below mDefaultReleaseSize. Within a stage, the loop breaks as soon
        // as a successful deletion pushes the total past it.
        releaseStorageDisposable = Observable.create(ObservableOnSubscribe<Float> { emitter ->
            Logger.e("mStorageInfoList:执行第一层删除逻辑")
            var release = 0f

            //STEP1:根据现有的歌曲缓存列表删除本歌曲以外的缓存
            for (info in mStorageInfoList) {
                // Stage one scans each volume's music folder; the break below leaves only the
                // current volume's file loop, so later volumes are still scanned and can add to
                // the total.
                val downloadDiskPath = getDefaultStoreRootPath(info)
                val isEmpty = downloadDiskPath.isNullOrEmpty()
                if (!isEmpty) {
                    //1 获取歌曲列表的目标磁盘文件夹
                    val downloadDiskFile = File(downloadDiskPath!!)
                    if (downloadDiskFile.exists() && downloadDiskFile.isDirectory) {
                        //2 获取歌曲列表的目标磁盘文件夹中所有文件
                        val listFiles = downloadDiskFile.listFiles()
                        if (!listFiles.isNullOrEmpty()) {
                            //3 遍历文件列表，若不在歌曲列表中，则删除
                            //3｜1 拿到歌曲列表的所有索引
                            var playList = PlayListDispatcherNormal.instance.playList
                            // The play list and history are copied into maps once per volume, so
                            // each file check is a key lookup.
                            var playListSerials = HashMap<String?,String?>()
                            for ( music in playList) {
                               playListSerials.put(music.serialNo,music.serialNo)
                            }
                            //3｜2 拿到播放历史的所有索引
                            var history = PlayHistoryManager.instance.history
                            var historySerials = HashMap<String?,String?>()
                            for ( music in history) {
                                historySerials.put(music.serialNo,music.serialNo)
                            }
                            //3|3 遍历清理垃圾
                            for (listFile in listFiles) {
                                if (listFile.isFile) {
                                    val listFileName = listFile.name
                                    var fileRelease = 0f
                                    // Names ending in tmp are partial downloads; the suffix and a
                                    // dot before it are stripped, e.g. 12345.tmp gives 12345.
                                    if (listFileName.endsWith("tmp")) {
                                        //tmp 清理垃圾
                                        var strNo = listFileName.removeSuffix("tmp").removeSuffix(".")
                                        // A file is kept if its serial is being downloaded, is
                                        // playing now, is queued or is in history; otherwise it is
                                        // deleted and its size counted, or 0 if the delete fails.
                                        if (!DownloadManageMusic.instance.hasItem(strNo)&&
                                            strNo != getSerialNo(PlayerManager.instance.getCurrentMusic())&&
                                            !playListSerials.containsKey(strNo)&&!historySerials.containsKey(strNo)) {
                                                fileRelease = listFile.length() / 1024F / 1024
                                              if (!listFile.delete()) fileRelease = 0f
                                            Logger.e("mStorageInfoList:删除tmp:$strNo\t$fileRelease")
                                        }
                                    } else if (listFileName.contains(".")) {
                                        //已下载文件 获取去掉后缀的文件名
                                        val strNo = listFileName.substring(0, listFileName.indexOf("."))
                                        // For other dotted names the serial is the text before the
                                        // first dot, e.g. 12345.mp4.bak gives 12345, and the same
                                        // four keep rules apply.
                                        if (!DownloadManageMusic.instance.hasItem(strNo)&&
                                            strNo != getSerialNo(PlayerManager.instance.getCurrentMusic())&&
                                            !playListSerials.containsKey(strNo)&&!historySerials.containsKey(strNo)) {
                                                fileRelease = listFile.length() / 1024F / 1024
                                                if (!listFile.delete()) fileRelease = 0f
                                                Logger.e("mStorageInfoList:删除...:$strNo\t$fileRelease")
                                            }
                                    } else if(!DownloadManageMusic.instance.hasItem(listFileName)&&
                                        listFileName != getSerialNo(PlayerManager.instance.getCurrentMusic())&&
                                        !playListSerials.containsKey(listFileName)&&!historySerials.containsKey(listFileName)){
                                        // Files with no dot carry the bare serial, which is how
                                        // getDefaultStorePath names them.
                                        fileRelease = listFile.length() / 1024F / 1024
                                        if (!listFile.delete()) fileRelease = 0f
                                        Logger.e("mStorageInfoList:删除:$listFileName\t$fileRelease")
                                    }
                                    if(fileRelease >0f) {
                                        Logger.e("mStorageInfoList1:更新数据库")
                                        // The database download state is reset only for files that
                                        // were actually removed.
                                        DbUtil.instance.resetDownloadState(listFileName)
                                    }

                                    release += fileRelease
                                    // Example: with mDefaultReleaseSize 512, deleting files of 300
                                    // MB and then 250 MB brings release to 550 and ends the scan
                                    // of this volume.
                                    if (fileRelease>0f&&release > mDefaultReleaseSize) {
                                        //STEP :如果已删除的大于指定的缓存大小,则跳出
                                        Logger.e("mStorageInfoList:第一层逻辑删完，退出:$release")
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
            //STEP2:删除数据库中记录的、不在歌曲列表中的歌曲
            if (release < mDefaultReleaseSize) {
                // Stage two walks the most-played songs recorded in the database and removes their
                // files unless the song is playing now, being downloaded or queued; play history
                // does not protect songs in this stage.
                Logger.e("mStorageInfoList:执行第二层删除逻辑")
                var mostPlayedMusicList = DbUtil.instance.getTopPlayedMusic()
                var playList = PlayListDispatcherNormal.instance.playList
                var playListSerials = HashMap<String?,String?>()
                for ( music in playList) {
                    playListSerials.put(music.serialNo, music.serialNo)
                }
                for (serialInfo in mostPlayedMusicList) {
                    //1 正在播放的不删
                    if (serialInfo.serialNoEquals(getSerialNo(PlayerManager.instance.getCurrentMusic()))) {
                    }else if(!DownloadManageMusic.instance.hasItem(serialInfo.serialNo)&&
                        !playListSerials.containsKey(serialInfo.serialNo)){
                        //2 正在下载的和歌曲列表中的不删，其他的删除
                        val fileRelease = existsAndDelete(serialInfo.serialNo)
                        if(fileRelease>0f) {
                            Logger.e("mStorageInfoList2:更新数据库")
                            DbUtil.instance.resetDownloadState(serialInfo.serialNo)
                        }
                         release += fileRelease
                        if (fileRelease > 0f&&release > mDefaultReleaseSize) {
                            Logger.e("mStorageInfoList:第二层逻辑删完，退出:$release")
                            break
                        }
                    }

                }
            }
            //STEP3：删除歌曲列表中的所有歌曲，只保留当前在播和下一首要播的
            if (release < mDefaultReleaseSize) {
                // Stage three deletes queued songs' files in queue order and spares only the
                // current song, the next playable one and songs being downloaded.
                Logger.e("mStorageInfoList:执行第三层删除逻辑")
                var fullPlayList : List<MusicInfo> = PlayListDispatcherNormal.instance.playList
                for (fullPlayInfo in fullPlayList) {
                    //直接按照已点歌曲顺序删
                    if(fullPlayInfo.serialNoEquals(getSerialNo(PlayerManager.instance.getCurrentMusic()))){
                        //正在播放的不删
                    } else if(fullPlayInfo.serialNoEquals(getSerialNo(PlayListDispatcherNormal.instance.findNextPlayableMusic()))){
                        //下一首不删
                    } else if(!DownloadManageMusic.instance.hasItem(fullPlayInfo.serialNo)){
                        //除此之外的全部删除
                        val fileRelease = existsAndDelete(fullPlayInfo.serialNo)
                        if(fileRelease>0f) {
                            Logger.e("mStorageInfoList3:更新数据库")
                            DbUtil.instance.resetDownloadState(fullPlayInfo.serialNo)
                        }
                        release += fileRelease
                        if (fileRelease > 0f&&release > mDefaultReleaseSize) {
                            Logger.e("mStorageInfoList:第三层逻辑删完，退出:$release")
                            break
                        }
                    }
                }
            }
            // The play list is stopped and the total emitted only when more than 10 MB were freed;
            // smaller totals complete without a value.
            if (release > 10) {
                Logger.e("mStorageInfoList:删歌刷新")
                PlayListDispatcherNormal.instance.onStop()
                emitter.onNext(release)
                //发射清理完毕标志
            }
            emitter.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : FinishingObserver<Float>() {
                // Errors are handed to FinishingObserver and logged; nothing is retried.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    Logger.e("mStorageInfoList:onError:$e")
                }
            })
    }

    /**
     * Refreshes StatFs figures for every listed volume, so getMaxAvailableDevice compares current
     * free space.
     */
    private fun updateStorageInfoListData() {
        for (info in mStorageInfoList) {
            updateStorageState(info.path, info)
        }
    }


    /**
     * 获取到该 path 的 StorageInfo 的某些信息
     */
    private fun updateStorageState(path: String?, mStorageInfo: StorageInfo?) {
        // StatFs throws for a missing or unreadable path; the exception is printed and the
        // StorageInfo keeps its earlier values.
        try {
            val stat = StatFs(path)
            var blockSizeLong: Long = 0
            var blockCountLong: Long = 0
            var availableBlocksLong: Long = 0
            // From Android 4.3 the long getters are used; older versions widen the int getters to
            // long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSizeLong = stat.blockSizeLong
                blockCountLong = stat.blockCountLong
                availableBlocksLong = stat.availableBlocksLong
            } else {
                blockSizeLong = stat.blockSize.toLong()
                blockCountLong = stat.blockCount.toLong()
                availableBlocksLong = stat.availableBlocks.toLong()
            }

            mStorageInfo?.path = path
            // isInnerDevice needs an exact string match with innerPath, so a path that differs
            // only by a trailing slash counts as not inner.
            mStorageInfo?.isInnerDevice = innerPath?.equals(path) == true
            mStorageInfo?.blockCountLong = blockCountLong
            mStorageInfo?.availableBlocksLong = availableBlocksLong
            mStorageInfo?.blockSizeLong = blockSizeLong
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 删除这首歌
     */
    fun deleteMusic(
        serialNo: String?
    ) {
        if (TextUtils.isEmpty(serialNo)) {
            return
        }
        // Removes the song's file from every volume, not only the first match, so stale copies
        // elsewhere go too; a failed delete is ignored.
        for (storageInfo in mStorageInfoList) {
            val storePath = getDefaultStorePath(storageInfo, serialNo)
            if (!TextUtils.isEmpty(storePath)) {
                val file = File(storePath!!)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    /**
     * 是否存在这个歌曲
     */
    fun exists(serialNo: String?): Boolean {
        // Returns true on the first volume holding any file or folder of that name; a null or
        // empty serial makes every path null, so the result is false.
        for (storageInfo in mStorageInfoList) {
            try {
                val storePath = getDefaultStorePath(storageInfo, serialNo)
                if (storePath != null) {
                    val file = File(storePath)
                    if (file.exists()) {
                        return true
                    }
                }
            } catch (e: Exception) {
                Logger.d(e.toString())
            }
        }
        return false
    }

    /**
     * 判断网络歌曲是否已缓存在本地：数据库中有记录时比对 fileMark，
     * 不一致则删除缓存文件并更新 fileMark。
     */
    fun existsNetFromDb(
        musicInfoNet: MusicInfo?,
        fileMark: String
    ):Boolean{
        if (musicInfoNet == null) return false
        val serialNo = musicInfoNet.serialNo
        if (TextUtils.isEmpty(serialNo)) return false
        // The database checks below do not depend on the volume, so when the song has a row the
        // first volume with a path decides the answer.
        for (info in mStorageInfoList) {
            try {
                val path = getDefaultStorePath(info, serialNo)
                if (path != null) {
                    val file = File(path)
                    // A serial with no database record is skipped on every volume and ends in
                    // false.
                    if(DbUtil.instance.existsMusicId(musicInfoNet.serialNo)){
                        val musicInfo1 =  DbUtil.instance.fromMusicInfo().where(MusicInfo_Table.serial_no.`is`(serialNo)).querySingle()
                        if (musicInfo1 != null) {
                            // A matching mark means the cached file is current; the random play
                            // list is told about the net record and true is returned.
                            if (musicInfo1.getFileMark() == (fileMark)) {
                                PlayListDispatcherRandom.instance.onMusicInfoChanged(musicInfoNet)
                                return true
                            } else {
                                //目标文件不对，那么就删了。
                                fileClean(file, serialNo)
                                // fileClean removes only this volume's copy; deleteMusic then
                                // removes copies on every volume.
                                deleteMusic(serialNo)
                                // The stored mark is replaced by the new one after the file is
                                // removed from every volume.
                                musicInfo1.setFileMark(fileMark)
                                musicInfo1.update()
                                return false
                            }
                        }else{
                            //如果文件总大小 跟fileMark 一样，说明文件存在磁盘中并且能播放
                            if (file.length().toString() == (fileMark)) {
                                // Without a row for the serial, a file whose byte length as text
                                // equals fileMark, e.g. length 4096 and mark "4096", is taken as
                                // complete, and the net record is saved with mDownState 3; a
                                // mismatch removes that file and the next volume is tried.
                                musicInfoNet.mDownState = 3
                                musicInfoNet.save()
                                PlayListDispatcherRandom.instance.onMusicInfoChanged(musicInfoNet)
                                return true
                            } else {
                                //目标文件不对，那么就删了。
                                fileClean(file, serialNo)
                            }
                        }
                    }

                }

            } catch (e: Exception) {
                // An exception on one volume is printed and the next volume is tried.
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * 根据 serialNo 获取播放地址，如果 serialNo 是 null 或者获取不到文件那么返回 null
     */
    fun getPlayPath(
        serialNo: String?
    ): String? {
        if (TextUtils.isEmpty(serialNo)) {
            return null
        }
        // Volumes are tried in list order and the first existing file wins, so a copy on an
        // earlier volume hides one on a later volume.
        for (storageInfo in mStorageInfoList) {
            val defaultStorePath = getDefaultStorePath(storageInfo, serialNo)

            if (!TextUtils.isEmpty(defaultStorePath)) {

                val file = File(defaultStorePath!!)

                if (file.exists()) {
                    return defaultStorePath
                }
            }
        }
        return null
    }

    /**
     * 获取存储文件的绝对地址，可用空间不足时切换到可用空间最大的磁盘，
     * 仍然不足则清理缓存歌曲
     */
    fun getStorePath(serialNo: String?): String? {
        // Returns null before storageInitial has chosen a volume, or when no volume qualified.
        if (mDefaultStorageInfo != null) {
            // When the current volume is low, every volume is re-measured and the roomiest one
            // takes its place, which may be the same volume.
            if (isLessThanMin(mDefaultStorageInfo) ) {
                updateStorageInfoListData()
                mDefaultStorageInfo = getMaxAvailableDevice()
            }

            if (mDefaultStorageInfo != null) {
                val useWarningSize = if (mDefaultStorageInfo!!.isInnerDevice) {
                    mInnerStorageMinSize
                } else {
                    mStorageMinSize
                }

                // If even the roomiest volume is under its threshold, cleanup starts in the
                // background and the path is returned at once, without waiting for space.
                if (mDefaultStorageInfo!!.availableSize < useWarningSize) {
                    //空间不足，释放缓存歌曲
                    releaseStorage()
                }
                return getDefaultStorePath(mDefaultStorageInfo, serialNo)
            }
        }
        return null
    }

    fun initMusicFileManager(
        storageMinSize: Int,
        innerStorageMinSize: Int,
        defaultReleaseSize: Int
    ) {
        mStorageMinSize = storageMinSize
        mInnerStorageMinSize = innerStorageMinSize
        mDefaultReleaseSize = defaultReleaseSize
        // These replace the values set just above with the larger of each argument and
        // RELEASE_SIZE, e.g. 200 becomes 512 while 2048 stays 2048.
        mStorageMinSize = max(storageMinSize, RELEASE_SIZE)
        mInnerStorageMinSize = max(innerStorageMinSize, RELEASE_SIZE)
        mDefaultReleaseSize = max(defaultReleaseSize, RELEASE_SIZE)
    }

    /**
     * 通过方案进行确认，是用新的代码还是老的代码
     */
    fun storageInitial(context: Context?, unmounted: Boolean) {
        val packageManager =  context?.packageManager
        val info = context?.let {
            packageManager?.getApplicationInfo(
                it.packageName,
                PackageManager.GET_META_DATA
            )
        }
        // The manifest meta-data flag ANDROID_NEW_STORAGE chooses the discovery path; it falls
        // back to false when the context, application info or meta-data is missing, which selects
        // the reflection path.
        var isNewStorage = false
        if (info != null) {
            isNewStorage = info.metaData?.getBoolean("ANDROID_NEW_STORAGE") ?: false
        }
        if (isNewStorage) {
            //新代码
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Even with the flag set, versions before Android 10 use the reflection path.
                initStorageOld(context, unmounted)
                return
            }
            initStorageNew(context, unmounted)
        } else {
            //老代码
            initStorageOld(context, unmounted)
        }
    }
    companion object {
        /**
         * Floor for both thresholds and the release target, applied by initMusicFileManager;
         * releaseStorage compares it against totals in megabytes.
         */
        private const val RELEASE_SIZE = 512
        private const val STORAGE_MIN_SIZE = RELEASE_SIZE * 3
        private const val INNER_STORAGE_MIN_SIZE = RELEASE_SIZE * 3

        /**
         * One shared instance, created on first use under a lock, so every caller shares the same
         * volume list and default volume.
         */
        val instance: MusicFileManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            MusicFileManager()
        }
    }
}
