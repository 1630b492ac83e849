/*
 * DBFlow model for a play-list entry keyed by serialNo. It carries add and top timestamps and
 * optional attached music info.
 */
package cn.calnovo.karaoke.container.model.dao

import cn.calnovo.karaoke.container.model.net.BeanMusicList

import com.raizlabs.android.dbflow.structure.BaseModel

import java.sql.Date

class TablePlayList constructor(@JvmField var serialNo: String? = null) : BaseModel() {

    var addTime: Date? = null
    var topTime: Date? = null
    var musicInfo: BeanMusicList.MusicInfo? = null

    /**
     * Both timestamp methods read System.currentTimeMillis directly, whereas TablePlayHistory
     * reads DateUtils.
     */
    fun addTime() {
        addTime = Date(System.currentTimeMillis())
    }

    fun topTime() {
        topTime = Date(System.currentTimeMillis())
    }

    /**
     * compareKey returns serialNo, and compareValue returns addTime, which stays null until
     * addTime() has been called.
     */
    fun compareKey(): String? {
        return serialNo
    }

    fun compareValue(): Any? {
        return addTime
    }

    override fun toString(): String {
        return "TablePlayList{" +
                "serialNo='" + serialNo + '\''.toString() +
                ", addTime=" + addTime +
                ", topTime=" + topTime +
                ", musicInfo=" + musicInfo +
                '}'.toString()
    }
}
