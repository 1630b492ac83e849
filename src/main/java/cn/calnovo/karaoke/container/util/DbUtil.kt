/*
 * Wraps DBFlow queries over the local SQLite database behind one shared instance: song lookups,
 * searches and counts, the play list, play history and starred songs, plus two small tables of app
 * records. Most song queries start from fromMusicInfo() and inner-join a side table, so a song
 * only appears when a matching row exists there. TableMusicIds rows are written when a download
 * state becomes 3 and removed by resetDownloadState, so they decide which songs the searches,
 * counts and random picks can return. Play-history writes trim the table and then reload
 * PlayHistoryManager, while the list queries return AsyncQuery handles that deliver results
 * through the caller's callback.
 */
package cn.calnovo.karaoke.container.util

import android.text.TextUtils
import cn.calnovo.karaoke.container.consts.ConstFlags
import cn.calnovo.karaoke.container.dbflow.IndexedSelect
import cn.calnovo.karaoke.container.model.dao.TableMusicIds
import cn.calnovo.karaoke.container.model.dao.TableMusicIds_Table
import cn.calnovo.karaoke.container.model.dao.TableMusicStar
import cn.calnovo.karaoke.container.model.dao.TableMusicStar_Table
import cn.calnovo.karaoke.container.model.dao.TablePlayHistory
import cn.calnovo.karaoke.container.model.dao.TablePlayHistory_Table
import cn.calnovo.karaoke.container.model.dao.TablePlayList
import cn.calnovo.karaoke.container.model.dao.TablePlayList_Table
import cn.calnovo.karaoke.container.model.dao.TableSelfApp
import cn.calnovo.karaoke.container.model.dao.TableSelfApp_Table
import cn.calnovo.karaoke.container.model.dao.TableThirdApp
import cn.calnovo.karaoke.container.model.dao.TableThirdApp_Table
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.model.net.MusicInfo_Table
import cn.calnovo.karaoke.container.player.core.PlayHistoryManager
import com.calnovo.sdk.util.StringUtil
import com.raizlabs.android.dbflow.sql.language.From
import com.raizlabs.android.dbflow.sql.language.Method
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.OrderBy
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.Where
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction
import java.sql.Date

class DbUtil {


    // Keeps the play history at most 80 entries by dropping everything past the newest 60
    private fun trimPlayHistory() {
        // Counting serialNo gives the row count without loading any rows, so the common case under
        // the limit costs one query.
        val allCount = SQLite.select(Method.count(TablePlayHistory_Table.serialNo))
                .from(TablePlayHistory::class.java)
                .count()
        if (allCount > 80) {
            // Uses the same newest-first order as queryMusicInfoUnionPlayHistory, so the 60 kept
            // rows are the ones the history list shows. With 85 rows it skips 60 and takes 25,
            // deleting rows 61 to 85.
            val deleteList = SQLite.select().from(TablePlayHistory::class.java).orderBy(TablePlayHistory_Table.updateTime.desc())
                    .orderBy(TablePlayHistory_Table.singTimes.desc())
                    .limit((allCount - 60).toInt()).offset(60).queryList()
            for (playHistory in deleteList) {
                // Rows are deleted one at a time through the model, one statement per row.
                playHistory.delete()
            }
        }
    }


    private fun fromPlayList()=SQLite.select().from(TablePlayList::class.java)

    // Upper-cased keyword with its last character incremented: the exclusive upper bound of a prefix range
    private fun upperBound(str:String):String {
        // Callers only pass non-empty keywords, since an empty array has no last character to
        // read. Example: "ab" becomes "AB" and then "AC", so the range "AB" <= abbr_norm < "AC"
        // holds every abbreviation starting with "AB".
        val charArray = str.toUpperCase().toCharArray()
        val c = charArray[charArray.size - 1]
        charArray[charArray.size - 1] = (c + 1)
        return String(charArray)
    }


    private fun queryMusicInfoUnionPlayHistory(): Where<BeanMusicList.MusicInfo> {
        return fromMusicInfo()
                .innerJoin(TablePlayHistory::class.java)
                .on(TablePlayHistory_Table.serialNo.`is`(MusicInfo_Table.serial_no))
                .orderBy(TablePlayHistory_Table.updateTime.desc())
                .orderBy(TablePlayHistory_Table.singTimes.desc())
    }

    private fun queryMusicInfoUnionPlayList(): Where<BeanMusicList.MusicInfo> {
        // Both branches join the play list and order by topTime descending, then addTime
        // ascending. The else branch first sorts by down_state descending, so a song in state 3
        // comes before one in state 0.
        return if (ConstFlags.enabled) {
            fromMusicInfo()
                    .innerJoin(TablePlayList::class.java)
                    .on(TablePlayList_Table.serialNo.`is`(MusicInfo_Table.serial_no))
                    .orderBy(TablePlayList_Table.topTime.desc())
                    .orderBy(TablePlayList_Table.addTime.asc())
        } else {
            fromMusicInfo()
                    .innerJoin(TablePlayList::class.java)
                    .on(TablePlayList_Table.serialNo.`is`(MusicInfo_Table.serial_no))
                    .orderBy(MusicInfo_Table.down_state.desc())
                    .orderBy(TablePlayList_Table.topTime.desc())
                    .orderBy(TablePlayList_Table.addTime.asc())
        }
    }

    @Synchronized
    fun countByKeyword(keyword: String, byName: Boolean): Long {
        return if (TextUtils.isEmpty(keyword)) {

            IndexedSelect(Method.count(MusicInfo_Table.serial_no))
                    .indexedFrom(BeanMusicList.MusicInfo::class.java, MusicInfo_Table.index_index_serial_no)
                    .innerJoin(TableMusicIds::class.java).on(TableMusicIds_Table.ids.`is`(MusicInfo_Table.serial_no))
                    .where(OperatorGroup.clause().and(MusicInfo_Table.mediaSrc.isNot(4)).or(MusicInfo_Table.mediaSrc.isNull()))
                    .count()
        } else {
            // byName matches a substring anywhere in name_norm, as searchMusicByName does.
            // Otherwise it uses the upper-cased prefix range from upperBound on abbr_norm.
            if (byName) {
                IndexedSelect(Method.count(MusicInfo_Table.serial_no))
                        .indexedFrom(BeanMusicList.MusicInfo::class.java, MusicInfo_Table.index_index_serial_no)
                        .innerJoin(TableMusicIds::class.java).on(TableMusicIds_Table.ids.`is`(MusicInfo_Table.serial_no))
                        .where(MusicInfo_Table.name_norm.like("%$keyword%"))
                        .and(OperatorGroup.clause().and(MusicInfo_Table.mediaSrc.isNot(4)).or(MusicInfo_Table.mediaSrc.isNull()))
                        .count()
            } else {
                IndexedSelect(Method.count(MusicInfo_Table.serial_no))
                        .indexedFrom(BeanMusicList.MusicInfo::class.java, MusicInfo_Table.index_index_serial_no)
                        .innerJoin(TableMusicIds::class.java).on(TableMusicIds_Table.ids.`is`(MusicInfo_Table.serial_no))
                        .where(MusicInfo_Table.abbr_norm.lessThan(upperBound(keyword)))
                        .and(MusicInfo_Table.abbr_norm.greaterThanOrEq(keyword.toUpperCase()))
                        .and(OperatorGroup.clause().and(MusicInfo_Table.mediaSrc.isNot(4)).or(MusicInfo_Table.mediaSrc.isNull()))
                        .count()
            }
        }
    }

    /**
     * Returns null when the serial number is not starred or has no song row, because the inner
     * join needs both rows.
     */
    fun findStarredMusicInfo(serialNo: String): BeanMusicList.MusicInfo? {
        return fromMusicInfo()
                .innerJoin(TableMusicStar::class.java)
                .on(TableMusicStar_Table.serialNo.`is`(MusicInfo_Table.serial_no))
                .where(TableMusicStar_Table.serialNo.`is`(serialNo))
                .querySingle()
    }

    /**
     * currentPage starts at 1: page 3 with pageSize 20 gives offset 40. No orderBy is set, so page
     * contents follow whatever order SQLite returns.
     */
    fun getStarredMusicPage(pageSize: Int, currentPage: Int): List<BeanMusicList.MusicInfo> {
        return fromMusicInfo()
                .innerJoin(TableMusicStar::class.java).on(TableMusicStar_Table.serialNo.`is`(MusicInfo_Table.serial_no))
                .limit(pageSize)
                .offset((currentPage - 1) * pageSize)
                .queryList()
    }

    /**
     * Picks 10 random downloaded songs. The query runs asynchronously and the result list goes to
     * the callback.
     */
    fun queryRandomMusicList(queryResultListCallback: QueryTransaction.QueryResultListCallback<BeanMusicList.MusicInfo>): AsyncQuery<BeanMusicList.MusicInfo> {
        return fromMusicInfo()
                .innerJoin(TableMusicIds::class.java).on(TableMusicIds_Table.ids.`is`(MusicInfo_Table.serial_no))
                .orderBy(OrderBy.fromString("RANDOM()"))
                .limit(10)
                .async().queryListResultCallback(queryResultListCallback)
    }

    fun resetDownloadState(serialNo: String?) {
        // A null or empty serial number changes nothing. Otherwise down_state goes back to 0 and
        // the TableMusicIds row is removed, so the song leaves the searches and counts.
        if (!TextUtils.isEmpty(serialNo)) {
            SQLite.update(BeanMusicList.MusicInfo::class.java)
                    .set(MusicInfo_Table.down_state.eq(0))
                    .where(MusicInfo_Table.serial_no.`is`(serialNo))
                    .execute()
            SQLite.delete(TableMusicIds::class.java)
                    .where(TableMusicIds_Table.ids.`is`(serialNo))
                    .execute()
        }
    }

    fun updateDownloadState(serialNo: String?, state: Int) {
        // Only state 3 adds a TableMusicIds row. Other states leave any existing row alone;
        // resetDownloadState is the path that removes it.
        if (state == 3) {
            TableMusicIds().apply {
                ids = serialNo
                save()
            }
        }

        // If no song row exists, the apply block is skipped, but a state-3 TableMusicIds row has
        // already been saved by then.
        fromMusicInfo()
                .where(MusicInfo_Table.serial_no.`is`(serialNo))
                .querySingle()
                ?.apply {
                    if (state == 3) {
                        mDownloadTime = Date(DateUtils.instance.getCurrentTimeMillis())
                        mDownState = 3
                    } else {
                        // Any state other than 3 stores Date(0) as the download time.
                        mDownloadTime = Date(0)
                        mDownState = state
                    }
                    update()
                }
    }

    fun refreshPlayListTop(serialNo: String?) {
        // Does nothing if the serial number is not in the play list. Otherwise whatever topTime()
        // changes is written back by update().
        fromPlayList()
                .where(TablePlayList_Table.serialNo.`is`(serialNo))
                .querySingle()
                ?.apply {
                    topTime()
                    update()
                }
    }

    fun saveSelfApp(appId: String?, packageName: String?, appName: String?) {
        val app = TableSelfApp().apply {
            this.appID = appId
            this.packageName = packageName
            this.appName = appName
        }
        // exists() checks the model's primary key, so an existing record is overwritten and a new
        // one is inserted.
        if (app.exists()) {
            app.update()
        } else {
            app.insert()
        }
    }

    fun saveThirdApp(packageName: String?, versionCode: String?, channelCode: String?) {
        val app = TableThirdApp().apply {
            this.packageName = packageName
            this.versionCode = versionCode
            this.channelCode = channelCode
        }
        // Same upsert as saveSelfApp, keyed by this model's primary key.
        if (app.exists()) {
            app.update()
        } else {
            app.insert()
        }
    }

    fun isMusicExists(serialNo: String?): Boolean {
        val serial_no = MusicInfo_Table.serial_no
        fromMusicInfo().where(MusicInfo_Table.serial_no.`is`(serialNo))
                .querySingle()
        // True only when a song row with this serial number exists, whether or not it is
        // downloaded.
        return fromMusicInfo()
                .where(serial_no.`is`(serialNo))
                .querySingle() != null
    }

    fun clearPlayList() {
        // Deletes every play-list row. Song rows are not touched.
        SQLite.delete(TablePlayList::class.java)
                .execute()
    }

    fun clearStarredMusic() {
        SQLite.delete(TableMusicStar::class.java)
                .execute()
    }

    /**
     * Runs on DBFlow's async transaction. PlayHistoryManager is reloaded only in the success
     * callback, after the delete has finished.
     */
    fun deletePlayHistory(serialNo: String?) {
        SQLite.delete(TablePlayHistory::class.java)
                .where(TablePlayHistory_Table.serialNo.`is`(serialNo))
                .async()
                .success { PlayHistoryManager.instance.reload() }
                .execute()
    }

    fun removeStarredMusic(serialNo: String?): Boolean {
        // True when at least one star row was deleted, so removing a song that was not starred
        // returns false.
        return SQLite.delete(TableMusicStar::class.java)
                .where(TableMusicStar_Table.serialNo.`is`(serialNo))
                .executeUpdateDelete() > 0
    }

    /**
     * Every song query here starts from this select, which names the serial_no index through
     * IndexedSelect.
     */
    fun fromMusicInfo(): From<BeanMusicList.MusicInfo> {
        return IndexedSelect()
                .indexedFrom(BeanMusicList.MusicInfo::class.java, MusicInfo_Table.index_index_serial_no)
    }

    fun queryPlayHistoryList(callback: QueryTransaction.QueryResultListCallback<BeanMusicList.MusicInfo>): AsyncQuery<BeanMusicList.MusicInfo> {
        // The limit of 60 matches the number of rows trimPlayHistory keeps.
        return queryMusicInfoUnionPlayHistory().limit(60).async().queryListResultCallback(callback)
    }

    fun queryPlayListAsync(callback: QueryTransaction.QueryResultListCallback<BeanMusicList.MusicInfo>): AsyncQuery<BeanMusicList.MusicInfo> {
        // Order depends on ConstFlags.enabled; see queryMusicInfoUnionPlayList. At most 100 rows
        // are delivered to the callback.
        return queryMusicInfoUnionPlayList().limit(100).async().queryListResultCallback(callback)
    }

    /**
     * Orders by singTimes ascending, so the least-sung songs come first, up to 500 rows. It runs
     * on the calling thread.
     */
    fun getTopPlayedMusic(): List<BeanMusicList.MusicInfo> {
        return fromMusicInfo()
                .innerJoin(TablePlayHistory::class.java)
                .on(TablePlayHistory_Table.serialNo.`is`(MusicInfo_Table.serial_no))
                .orderBy(TablePlayHistory_Table.singTimes.asc())
                .limit(500)
                .queryList()
    }

    fun getSelfAppPackageName(appId: String?): String? {
        val app = SQLite.select()
                .from(TableSelfApp::class.java)
                .where(TableSelfApp_Table.appID.`is`(appId))
                .querySingle()
        // A missing app gives an empty string rather than null, but a stored null packageName is
        // still returned as null.
        return if (app != null) app.packageName else ""
    }

    fun getAllSelfApps(): List<TableSelfApp> {
        return SQLite.select()
                .from(TableSelfApp::class.java)
                .queryList()
    }

    fun getThirdAppChannelCode(packageName: String?): String? {
        val app = SQLite.select()
                .from(TableThirdApp::class.java)
                .where(TableThirdApp_Table.packageName.`is`(packageName))
                .querySingle()
        // Like getSelfAppPackageName, a missing package gives "" while a stored null channelCode
        // stays null.
        return if (app != null) app.channelCode else ""
    }

    fun togglePlayHistory(serialNo: String?) {
        // A null or empty serial number is ignored, so neither the trim nor the reload runs.
        if (!StringUtil.isEmpty(serialNo)) {
            var playHistory = SQLite.select()
                    .from(TablePlayHistory::class.java)
                    .where(TablePlayList_Table.serialNo.`is`(serialNo))
                    .querySingle()
            if (playHistory == null) {
                playHistory = TablePlayHistory()
                playHistory.serialNo = serialNo
                // A new row is filled in by toggleData() before insert. An existing row goes
                // through the same call and is then updated.
                playHistory.toggleData()
                playHistory.insert()
            } else {
                playHistory.toggleData()
                playHistory.update()
            }
            // Trimming after every write keeps the table within the limit; the reload runs
            // afterwards, so PlayHistoryManager reads the trimmed table.
            trimPlayHistory()
            PlayHistoryManager.instance.reload()
        }
    }

    fun saveStarredMusicList(list: List<BeanMusicList.MusicInfo>?) {
        // A null list is ignored. Each song is written with its own save() call, with no shared
        // transaction.
        list?.let {
            for (musicInfo in it) {
                saveStarredMusic(musicInfo)
            }
        }
    }

    fun saveStarredMusic(musicInfo: BeanMusicList.MusicInfo) {
        // Only the serial number is stored, and findStarredMusicInfo and getStarredMusicPage join
        // it back to the song row.
        val tableMusicStar = TableMusicStar()
        tableMusicStar.serialNo = musicInfo.getSerialNo()
        tableMusicStar.save()
    }

    fun existsMusicId(serialNo: String?): Boolean {
        // A null serial number returns false without a query. Otherwise the result is whether a
        // TableMusicIds row holds this id.
        return (serialNo != null)&&SQLite.select(TableMusicIds_Table.ids)
                .from(TableMusicIds::class.java)
                .where(TableMusicIds_Table.ids.`is`(serialNo))
                .querySingle()?.let {true}?:false
    }

    @Synchronized
    fun searchMusicByAbbr(keyword: String, pageSize: Int, currentPage: Int): List<BeanMusicList.MusicInfo>? {
        return if (TextUtils.isEmpty(keyword)) {
            fromMusicInfo()
                    .innerJoin(TableMusicIds::class.java)
                    .on(TableMusicIds_Table.ids.`is`(MusicInfo_Table.serial_no))
                    .where(OperatorGroup.clause().and(MusicInfo_Table.mediaSrc.isNot(4))
                            .or(MusicInfo_Table.mediaSrc.isNull()))
                    .orderBy(MusicInfo_Table.charge, true)
                    .limit(pageSize)
                    .offset((currentPage - 1) * pageSize)
                    .queryList()

        } else {
            fromMusicInfo()
                    .innerJoin(TableMusicIds::class.java).on(TableMusicIds_Table.ids.`is`(MusicInfo_Table.serial_no))
                    .where(MusicInfo_Table.abbr_norm.like("$keyword%"))
                    .and(OperatorGroup.clause().and(MusicInfo_Table.mediaSrc.isNot(4))
                            .or(MusicInfo_Table.mediaSrc.isNull()))
                    .orderBy(OrderBy.fromString("LENGTH(" + MusicInfo_Table.abbr_norm + ")").ascending())
                    .limit(pageSize)
                    .offset((currentPage - 1) * pageSize)
                    .queryList()
        }
    }

    fun searchMusicByName(name: String, pageSize: Int, currentPage: Int): List<BeanMusicList.MusicInfo>? {
        // Same filters as countByKeyword with byName true, so its count matches these pages. No
        // orderBy is set in either branch.
        return if (TextUtils.isEmpty(name)) {
            fromMusicInfo()
                    .innerJoin(TableMusicIds::class.java)
                    .on(TableMusicIds_Table.ids.`is`(MusicInfo_Table.serial_no))
                    .where(OperatorGroup.clause().and(MusicInfo_Table.mediaSrc.isNot(4))
                            .or(MusicInfo_Table.mediaSrc.isNull()))
                    .limit(pageSize)
                    .offset((currentPage - 1) * pageSize)
                    .queryList()

        } else {
            fromMusicInfo()
                    .innerJoin(TableMusicIds::class.java)
                    .on(TableMusicIds_Table.ids.`is`(MusicInfo_Table.serial_no))
                    .where(MusicInfo_Table.name_norm.like("%$name%"))
                    .and(OperatorGroup.clause().and(MusicInfo_Table.mediaSrc.isNot(4)).or(MusicInfo_Table.mediaSrc.isNull()))
                    .limit(pageSize)
                    .offset((currentPage - 1) * pageSize)
                    .queryList()

        }
    }

    companion object {
        /**
         * Built on first access, with locking so only one instance is ever created.
         * getInstanceLazy returns this same object.
         */
        val instance: DbUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DbUtil() }
        fun getInstanceLazy() = instance
    }
}
