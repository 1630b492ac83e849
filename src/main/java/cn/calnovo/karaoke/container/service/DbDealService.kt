/*
 * Runs two database jobs on the IntentService worker thread: importing an offline preset-song
 * database file, and rebuilding a table of music IDs from the files found on storage. Callers use
 * the companion starters, which put an action string and one extra into an Intent, and
 * onHandleIntent dispatches on that action. The offline import asks DbOfflineCheck whether to
 * insert or update, runs the migration, then stores the version record and stops the random
 * playlist dispatcher. The file sync rewrites music_ids inside one transaction, clears
 * TableMusicIds, then transfers from the cache database file.
 */
package cn.calnovo.karaoke.container.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import cn.calnovo.karaoke.container.migrations.offline.OfflineBean
import cn.calnovo.karaoke.container.migrations.predicate.PredicateMusicIds
import cn.calnovo.karaoke.container.migrations.predicate.PredicateOfflineDb
import cn.calnovo.karaoke.container.migrations.tool.DbMigrations
import cn.calnovo.karaoke.container.migrations.tool.DbOfflineCheck
import cn.calnovo.karaoke.container.model.dao.DbCache
import cn.calnovo.karaoke.container.model.dao.TableMusicIds
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherRandom
import cn.calnovo.karaoke.container.storage.MusicFileManager

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.Delete

import com.pelmezo.android.stb.util.log.Logger

import java.io.File

class DbDealService : IntentService("DbDealService") {

    companion object {
        /**
         * With a null context the Intent is built but never started, so nothing runs. A null path
         * is still sent, and importOfflineData returns early for it.
         */
        fun startOfflineImport(context: Context?, path: String?) {
            val intent = Intent(context, DbDealService::class.java)
            intent.action = ACTION_OFFLINE
            intent.putExtra(EXTRA_PATH, path)
            context?.startService(intent)
        }

        /**
         * The unmounted flag reaches syncLocalFiles but is only written to the log there.
         */
        fun startFileToDbSync(context: Context?, unmounted: Boolean) {
            val intent = Intent(context, DbDealService::class.java)
            intent.action = ACTION_FILE2DB
            intent.putExtra(FILE2DB_UNMOUNTED, unmounted)
            context?.startService(intent)
        }

        private val ACTION_OFFLINE = "cn.calnovo.karaoke.container.action.offline"
        private val ACTION_FILE2DB = "cn.calnovo.karaoke.container.action.file2db"

        private val EXTRA_PATH = "cn.calnovo.karaoke.container.extra.path"
        private val FILE2DB_UNMOUNTED = "file2db.unmounted"
    }

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or a missing action is ignored. Unknown actions match no branch and do
        // nothing.
        val action = intent?.action ?: return
        when (action) {
            ACTION_OFFLINE -> {
                val path = intent.getStringExtra(EXTRA_PATH)
                importOfflineData(path)
            }
            ACTION_FILE2DB -> {
                // Defaults to false when the extra is absent.
                val unmounted = intent.getBooleanExtra(FILE2DB_UNMOUNTED, false)
                syncLocalFiles(unmounted)
            }
        }
    }

    private fun migrateMusicIds(dbFilePath: String) {
        DbMigrations.INSTANCE.transferCache(dbFilePath, PredicateMusicIds::class.java, "music_ids", "musicIds")
    }

    private fun importOfflineData(offlineFilePath: String?) {
        // Without an existing file, the check, the migration and the version save are all skipped.
        if (offlineFilePath.isNullOrEmpty() || !File(offlineFilePath).exists()) {
            return
        }

        // 判断DB文件是否需要更新
        val offlineBean = DbOfflineCheck.INSTANCE.isNeedLoadDbInfo(offlineFilePath)
        // 当数据文件存在时才开始导入
        val time = System.currentTimeMillis()
        Logger.log("offlineMigrations-->${Thread.currentThread()}\t$offlineBean")
        // A null check result skips everything. Any action other than INSERT or UPDATE lands in
        // the empty branch, so nothing is migrated or saved.
        offlineBean?.apply {
            when (action) {
                OfflineBean.Action.INSERT -> {
                    // The version row is written only after migrateOfflineData has returned. This
                    // keeps the version from being recorded ahead of the data.
                    migrateOfflineData(offlineFilePath)
                    //导入完成后在执行保存到DB
                    tableOfflineVersion?.save()
                    PlayListDispatcherRandom.instance.onStop()
                }
                OfflineBean.Action.UPDATE -> {
                    migrateOfflineData(offlineFilePath)
                    //导入完成后在执行保存到DB
                    tableOfflineVersion?.update()
                    PlayListDispatcherRandom.instance.onStop()
                }
                else -> {
                }
            }
        }
        Log.e("xxstest", "预置歌曲导入时间:" + (System.currentTimeMillis() - time) + "ms")
    }

    /**
     * 导入预置歌曲
     */
    private fun migrateOfflineData(offlineFilePath: String) {
        DbMigrations.INSTANCE.transferOffline(offlineFilePath, PredicateOfflineDb::class.java, "media_info", "musicInfo")
    }

    /**
     * 将本地文件同步到数据库中
     */
    private fun syncLocalFiles(unmounted: Boolean) {
        val start = System.currentTimeMillis()
        // 获取外置sd卡路径
        val infos = MusicFileManager.instance.storageInfoList
        // With no storage entries the rebuild is skipped, but the TableMusicIds delete and the
        // transfer below still run.
        if (infos.isNotEmpty()) {
            try {
                val database = FlowManager.getWritableDatabase(DbCache::class.java)
                // Dropping and recreating the table gives an empty music_ids on every run, so IDs
                // from storage that has been removed do not linger.
                database.execSQL("drop table if exists " + "music_ids")
                database.execSQL("CREATE TABLE if NOT EXISTS 'music_ids' (ids int)")

                // Becomes true after the first successful insert. If no insert succeeds,
                // endTransaction runs without setTransactionSuccessful and rolls back. The drop
                // and create ran before beginTransaction and remain.
                var needTransaction = false
                database.beginTransaction()
                Logger.logFormat("updateLocalFileInfo fileSize(%s)", infos.size.toString() + "unmounted:" + unmounted)
                for (info in infos) {
                    if (!TextUtils.isEmpty(info.path)) {
                        // For example, a path of "/mnt/usb" scans
                        // "/mnt/usb/CalnovoContainer/Music/".
                        val musicDir = File(info.path + "/CalnovoContainer/Music/")
                        if (musicDir.exists() && !musicDir.isFile) {
                            val files = musicDir.listFiles()
                            if (files != null && files.isNotEmpty()) {
                                for (file in files) {
                                    try {
                                        // Any name containing "tmp" or a dot is skipped. For
                                        // example, "song.mp3" is skipped and "10234" is inserted
                                        // as an ID.
                                        if (file.name.contains("tmp") || file.name.contains(".")) {
                                            continue
                                        }
                                        // file name is bound as a parameter, not concatenated into the SQL
                                        val statement = database.compileStatement("INSERT INTO " + "music_ids" + " (ids) VALUES (?)")
                                        try {
                                            statement.bindString(1, file.name)
                                            statement.executeInsert()
                                        } finally {
                                            statement.close()
                                        }
                                        needTransaction = true
                                    } catch (e: Exception) {
                                        Logger.logFormat("updateLocalFileInfo error(%s)", e.message)
                                    }
                                }
                            }
                        }
                    }
                }

                if (needTransaction) {
                    database.setTransactionSuccessful()
                }
                database.endTransaction()
            } catch (e: Exception) {
                Logger.logFormat("updateLocalFileInfo error(%s)", e.message)
            }
        }
        Logger.logFormat("updateLocalFileInfo update time(%dms)", System.currentTimeMillis() - start)
        // Runs whatever the outcome of the rebuild above.
        Delete.tables(TableMusicIds::class.java)
        getDatabasePath("cache_db")?.let {
            // The path is built from getDatabasePath("cache_db") plus DbCache's database extension
            // name. The transfer runs only when that file exists.
            val file = File(it.absolutePath + FlowManager.getDatabase(DbCache::class.java).databaseExtensionName)
            if (file.exists()) {
                migrateMusicIds(file.absolutePath)
            }
        }
        Logger.logFormat("updateLocalFileInfo update migrate(%dms)", System.currentTimeMillis() - start)
    }
}
