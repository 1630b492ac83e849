/*
 * Keeps an in-memory copy of the play history, loaded asynchronously from the database. reload
 * cancels any pending query and starts a new one with this object as the callback.
 * onListQueryResult then replaces the list contents and posts EventPlayHistoryUpdate on the
 * default EventBus. findNext and updateFavorite read that shared list, and a single instance is
 * created lazily under a lock.
 */
package cn.calnovo.karaoke.container.player.core

import android.text.TextUtils
import cn.calnovo.karaoke.container.model.event.EventPlayHistoryUpdate
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.util.DbUtil
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CopyOnWriteArrayList

//已播放历史
class PlayHistoryManager private constructor() : QueryTransaction.QueryResultListCallback<BeanMusicList.MusicInfo> {

    /**
     * CopyOnWriteArrayList lets findNext and updateFavorite iterate while a query result clears
     * and refills the list. A reader running between clear and addAll can see an empty list.
     */
    val history: MutableList<BeanMusicList.MusicInfo> = CopyOnWriteArrayList()

    private var query: AsyncQuery<*>? = null

    /**
     * Returns the entry that follows the first match, or null when nothing matches or the match is
     * last. For example, with [A, B, C], B gives C and C gives null.
     */
    fun findNext(serialNo: String): BeanMusicList.MusicInfo? {
        val size = history.size
        for (i in 0 until size) {
            if (history[i].serialNoEquals(serialNo) && i + 1 < history.size) {
                return history[i + 1]
            }
        }
        return null
    }

    private fun postUpdateEvent() {
        EventBus.getDefault().post(EventPlayHistoryUpdate())
    }

    private fun cancelQuery() {
        if (query != null) {
            query!!.cancel()
        }
    }

    @Synchronized
    fun reload() {
        cancelQuery()
        // The old query is cancelled first, so only the latest query's result is written to
        // history.
        query = DbUtil.instance.queryPlayHistoryList(this)
        query?.execute()
    }

    fun updateFavorite(it: BeanMusicList.MusicInfo) {
        for (musicInfo in history) {
            if (TextUtils.equals(it.getSerialNo(), musicInfo.getSerialNo())) {
                musicInfo.mediaIsFavorite = it.mediaIsFavorite
                break
            }
        }
    }

    companion object {

        val instance: PlayHistoryManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PlayHistoryManager()
        }
        fun getLazyInstance() = instance
    }

    @Synchronized
    override fun onListQueryResult(transaction: QueryTransaction<*>?, tResult: List<BeanMusicList.MusicInfo>) {
        history.clear()
        history.addAll(tResult)
        postUpdateEvent()
    }
}
