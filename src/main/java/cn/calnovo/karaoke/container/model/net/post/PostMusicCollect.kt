/*
 * Request body listing songs to mark as collected or uncollected for one user.
 */
package cn.calnovo.karaoke.container.model.net.post

import cn.calnovo.karaoke.container.util.DateUtils
import java.io.Serializable

class PostMusicCollect @JvmOverloads constructor(
    var type: Int? = 1,
    var userUuid: String? = ""
) : Serializable {

    companion object {
        const val TYPE_COLLECTED = 1
        const val TYPE_UNCOLLECTED = 2
    }

    val serialNos: MutableList<MusicCollect> = ArrayList()

    fun addMusicCollect(item: MusicCollect?) {
        item?.let {
            serialNos.add(item)
        }
    }

    /**
     * Appends to the existing list instead of replacing it; null is ignored.
     */
    fun setSerialNos(serialNos: List<MusicCollect>?) {
        serialNos?.let {
            this.serialNos.addAll(serialNos)
        }
    }

    /**
     * createTime defaults to the moment the entry is constructed, read from DateUtils.
     */
    class MusicCollect(
        var favoriteNo: String,
        var createTime: Long = DateUtils.instance.getCurrentTimeMillis()
    ) : Serializable
}
