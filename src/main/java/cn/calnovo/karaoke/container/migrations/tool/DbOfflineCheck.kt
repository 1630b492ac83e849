/*
 * Decides whether an external offline database's version record must be inserted into or updated
 * in DbContainerDb. The external file is attached under a fixed alias, the first row of its
 * db_info table is read, and the file is detached again. That record is then looked up by
 * db_unicode among TableOfflineVersion rows, and the outcome goes into an OfflineBean for the
 * caller to apply.
 */
package cn.calnovo.karaoke.container.migrations.tool

import android.text.TextUtils
import cn.calnovo.karaoke.container.migrations.offline.OfflineBean
import cn.calnovo.karaoke.container.model.dao.DbContainerDb
import cn.calnovo.karaoke.container.model.dao.TableOfflineVersion
import cn.calnovo.karaoke.container.model.dao.TableOfflineVersion_Table
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite

/**
 * Description: Check DB info
 */
enum class DbOfflineCheck {

	INSTANCE;

	private fun getExtraVersionInfo(path: String?): TableOfflineVersion? {
		val aliasName = "db_offline_version_alias"
		val attachDatabase = Utils.sqlAttach(path, aliasName)
		val detachDatabase = Utils.sqlDetach(aliasName)
		val querySQL = StringBuilder("SELECT * FROM ").append(aliasName).append(".db_info").toString()
		// Attached databases are visible only to the connection that attached them, so the attach
		// and the query share this one wrapper.
		val wrapper = FlowManager.getWritableDatabase(DbContainerDb::class.java)
		wrapper.execSQL(attachDatabase)
		var info: TableOfflineVersion? = null
		try {
			val cursor = wrapper.rawQuery(querySQL, arrayOf())
			try {
				if (cursor.moveToFirst()) {
					// The first column is taken as the version and the second as the unicode
					// string.
					val version = cursor.getIntOrDefault(0)
					val unicode = cursor.getStringOrDefault(1)
					// A version of 0 or an empty unicode leaves info null.
					if (0 != version && !TextUtils.isEmpty(unicode)) {
						info = TableOfflineVersion(unicode, version)
					}
				}
			} finally {
				// release the cursor and the attached database on every path
				cursor.close()
			}
		} finally {
			// Detaching in finally frees the fixed alias even when the query fails, so the next
			// call can attach under it again.
			wrapper.execSQL(detachDatabase)
		}
		return info
	}

	/**
	 * Returns the TableOfflineVersion row whose db_unicode equals the argument, or null when none
	 * matches.
	 */
	fun getInnerVersionInfo(dbUnicode: String?): TableOfflineVersion? {
		return SQLite.select()
				.from(TableOfflineVersion::class.java)
				.where(TableOfflineVersion_Table.db_unicode.`is`(dbUnicode))
				.querySingle()
	}

	/**
	 * @param path 扩展库绝对路径
	 * @return [OfflineBean]
	 */
	fun isNeedLoadDbInfo(path: String?): OfflineBean? {
		// Null means the external file has no usable record. With version 5 outside and 3 inside,
		// the bean gets UPDATE and the inner row set to 5. Equal versions return a bean with no
		// action set here.
		val extraVersionInfo = getExtraVersionInfo(path)
		var offlineBean: OfflineBean? = null
		if (extraVersionInfo != null) {
			offlineBean = OfflineBean()
			// 如果内部和外部版本不一致， 则需要update内部库的version
			val innerVersionInfo = getInnerVersionInfo(extraVersionInfo.db_unicode)
			if (innerVersionInfo == null) {
				// 执行插入逻辑
				offlineBean.action = OfflineBean.Action.INSERT
				offlineBean.tableOfflineVersion = TableOfflineVersion(extraVersionInfo.db_unicode, extraVersionInfo.db_version)
			} else if (innerVersionInfo.db_version != extraVersionInfo.db_version) {
				// 执行更新逻辑
				offlineBean.action = OfflineBean.Action.UPDATE
				// Only the in-memory row changes; nothing is written here.
				innerVersionInfo.db_version = extraVersionInfo.db_version
				offlineBean.tableOfflineVersion = innerVersionInfo
			}
		}
		return offlineBean
	}

}
