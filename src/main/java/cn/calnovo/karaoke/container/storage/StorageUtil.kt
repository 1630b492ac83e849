/*
 * Finds writable file paths and lists storage volumes, choosing between two schemes. The choice
 * depends on the manifest meta-data flag ANDROID_NEW_STORAGE and on whether the SDK level is at
 * least 29. The older scheme uses the external storage root and reflection on StorageManager. The
 * newer one uses app-specific external directories. getLeftSizeBytes passes each listed volume
 * path through getFileFs to total the free bytes. The remaining helpers delete files by renaming
 * them first, and check whether SD or other external storage is present.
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

import cn.calnovo.karaoke.container.app.App

import com.pelmezo.android.stb.util.log.Logger

import java.io.File
import java.lang.reflect.Method

/**
 * 兼容地址获取：
 * Build.VERSION.SDK_INT < 29?
 * true,上一次存储权限方案；
 * false，新的存储权限方案
 *
 */
class StorageUtil {

    companion object {

        /**
         * A single shared instance is built on first access, and the synchronized lazy initialiser
         * ensures it is created only once across threads.
         */
        val instance: StorageUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            StorageUtil()
        }
    }

    /**
     * 文件目录安全删除
     */
    fun deleteFileSafely(file: File?) {
        if (file != null) {
            try {
                // The file is renamed to a timestamp in the same folder and then deleted. Both
                // boolean results are ignored and exceptions are swallowed, so the caller is not
                // told whether the file is gone.
                val newName = file.parent + File.separator + System.currentTimeMillis()
                val tempFile = File(newName)
                file.renameTo(tempFile)
                tempFile.delete()
            } catch (e: Exception) {
            }
        }
    }

    fun deleteFilesInDir(targetDir: File?) {
        if (targetDir?.exists() == true) {
            val fileList = targetDir.listFiles()
            // Only plain files directly inside the folder are deleted; subfolders and their
            // contents are left untouched.
            if (!fileList.isNullOrEmpty()) for (f in fileList) if (f.isFile) deleteFileSafely(f)
        }
    }

    fun getFileFs(path: String?): LongArray {
        val stat = StatFs(path)
        val blockSize: Long
        val totalBytes: Long
        val availableBytes: Long
        // From API 18 the long getters are used; older levels widen the int getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.blockSizeLong
            totalBytes = stat.blockCountLong
            availableBytes = stat.availableBlocksLong
        } else {
            blockSize = stat.blockSize.toLong()
            totalBytes = stat.blockCount.toLong()
            availableBytes = stat.availableBlocks.toLong()
        }
        // Index 0 holds available bytes and index 1 total bytes. Despite their names, totalBytes
        // and availableBytes hold block counts until they are multiplied here. For example, block
        // size 4096 with 1000 free blocks gives 4096000.
        return longArrayOf(blockSize * availableBytes, blockSize * totalBytes)
    }



    /**
     * 获取文件写入路径
     * 必须是可读写的路径
     */
    fun getFilePath(type: String): String? {
        val app = App.instance
        // The flag stays false when the app instance, package name or meta-data bundle is missing,
        // and then the old path scheme is used.
        var boolean = false
        if (app != null) {
            val packageName = app.packageName
            if (packageName != null) {
                val bundle = App.instance?.packageManager?.getApplicationInfo(packageName, PackageManager.GET_META_DATA)?.metaData
                if (bundle != null) boolean = bundle.getBoolean("ANDROID_NEW_STORAGE")
            }
        }
        return if (boolean) {
            // The new app-specific path is used only when the flag is set and the SDK level is 29
            // or above.
            if (Build.VERSION.SDK_INT < 29) getFilePathOld(type) else getFilePathNew(type)
        } else {
            getFilePathOld(type)
        }
    }

    /**
     * A single leading slash is stripped because getExternalFilesDir takes a subfolder name; for
     * example "/Music" becomes "Music". The result is null if App.instance or the directory is
     * unavailable.
     */
    private fun getFilePathNew(type: String)= (if (!TextUtils.isEmpty(type) && type.startsWith("/")) type.removeRange(0, 1) else type).let {App.instance?.getExternalFilesDir(it)?.absolutePath }

    /**
     * A type starting with "/" is appended directly, and any other type gets a separator first;
     * for example "Music" and "/Music" both end in "/Music". An empty type returns the storage
     * root itself.
     */
    private fun getFilePathOld(type: String)=StringBuilder(Environment.getExternalStorageDirectory().absolutePath)
        .apply {
            if (!TextUtils.isEmpty(type)) {
                if (type.startsWith("/")) append(type) else append(File.separator).append(type)
            }
        }.toString()

    /**
     * 获取所有可用存储空间之和
     */
    fun getLeftSizeBytes(context: Context): Long {
        // Sums the free bytes (index 0) of every listed volume; an empty list gives 0.
        return listAvailableStorage(context).sumOf {
            getFileFs(it.path)[0]
        }
    }

    /**
     * 判断SD卡是否可用
     */
    fun isSDCardEnable(): Boolean {
        return try {
            // "mounted" is the value of Environment.MEDIA_MOUNTED. Any exception counts as not
            // available.
            Environment.getExternalStorageState() == "mounted"
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 是否存在外置存储
     */
    fun isStorageExists(): Boolean {
        try {
            val f = File("/storage")
            if (f != null && f.exists() && f.isDirectory) {
                val list = f.listFiles()
                // Returns true at the first /storage child that is not the emulated or self entry.
                // Above SDK 21 that child must also report the mounted state.
                if (!list.isNullOrEmpty()) for (temp in list) {
                    val mp = temp.absolutePath
                    if (Build.VERSION.SDK_INT > 21) {
                        if (!mp.startsWith("/storage/emulated") && !mp.startsWith("/storage/self")
                                && mp.startsWith("/storage/") && Environment.getExternalStorageState(temp) == "mounted") {
                            return true
                        }
                    } else {
                        if (!mp.startsWith("/storage/emulated") && !mp.startsWith("/storage/self")
                                && mp.startsWith("/storage/")) {
                            return true
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
         Logger.d(e.toString())
        }
        return false
    }

    fun listAvailableStorage(context: Context): List<StorageInfo> {
        val bundle = context.packageManager?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)?.metaData
        // Uses the same flag and SDK rule as getFilePath, but reads the meta-data through the
        // given context.
        return if (bundle?.getBoolean("ANDROID_NEW_STORAGE") == true) {
            if (Build.VERSION.SDK_INT < 29) initStorageOld(context) else initStorageNew(context)
        } else {
            initStorageOld(context)
        }
    }


    /**
     * 通过反射调用获取内置存储和外置sd卡根路径(通用)
     *
     * @param context    上下文
     */
    private fun initStorageOld(context:Context): List<StorageInfo> {
        val result = mutableListOf<StorageInfo>()
        //使用getSystemService(String) 获取StorageManager对象
        val mStorageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        try {
            //调用当中的getVolumeList()方法
            val getVolumeList: Method =  StorageManager::class.java.getMethod("getVolumeList")
            getVolumeList.isAccessible = true
            // getVolumeList is called by reflection, and its result is treated as an array of
            // volume objects.
            val storageVolumes = getVolumeList.invoke(mStorageManager) as Array<*>
            for (storageVolume in storageVolumes) {
                //通过反射获取存储路径
                val path = if (Build.VERSION.SDK_INT < 30) {
                    storageVolume?.javaClass?.getMethod("getPath")?.invoke(storageVolume) as String
                }else{
                    (storageVolume as StorageVolume).directory?.absolutePath
                }
                if (path==null) continue
                val file = File(path)
                // Only volumes whose path exists as a directory are considered.
                if (file.exists() && file.isDirectory) {
                    val state: String
                    val isRemovable: Boolean
                    try {
                        //获取StorageManager中的getVolumeState()方法
                        val getVolumeState: Method =  StorageManager::class.java.getMethod("getVolumeState", String::class.java)
                        state = getVolumeState.invoke(mStorageManager, path) as String
                        //调用isRemovable获取该存储空间是否可移除
                        isRemovable = storageVolume!!.javaClass.getMethod("isRemovable").invoke(storageVolume) as Boolean
                    } catch (e: Exception) {
                        Logger.d(e.toString())
                        // A volume whose state or removable flag cannot be read is skipped. A
                        // failure outside this block ends the loop, and the volumes gathered so
                        // far are returned.
                        continue
                    }
                    val storageInfo = StorageInfo()
                    storageInfo.path = path
                    storageInfo.volumeState = state
                    storageInfo.isRemovable = isRemovable
                    result.add(storageInfo)
                }
            }
        } catch (e: Exception) {
           Logger.d(e.toString())
        }
        return result
    }

    /**
     * Build.VERSION.SDK_INT >= 29方案
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initStorageNew(context:Context): List<StorageInfo> {
        val result = mutableListOf<StorageInfo>()
        try {
            // Each entry is this app's files folder on one volume, not the volume root; entries
            // are null for volumes that are currently unavailable.
            val dirs = context.getExternalFilesDirs("")
            for (file in dirs) {
                if (file == null) continue
                val path = file.absolutePath
                val volumeState = Environment.getExternalStorageState(file)
                val isRemovable = Environment.isExternalStorageRemovable(file)
                val storageInfo = StorageInfo()
                storageInfo.path = path
                storageInfo.isRemovable = isRemovable
                storageInfo.volumeState = volumeState
                result.add(storageInfo)
            }
        } catch (e: java.lang.Exception) {
            // Errors are logged, and the volumes collected before the failure are still returned.
            Logger.d(e.toString())
        }
        return result
    }
}
