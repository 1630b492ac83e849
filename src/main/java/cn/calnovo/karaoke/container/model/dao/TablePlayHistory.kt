/*
 * DBFlow model for one history row: a serialNo, a sing count and the last update time.
 */
package cn.calnovo.karaoke.container.model.dao

import cn.calnovo.karaoke.container.util.DateUtils

import com.raizlabs.android.dbflow.structure.BaseModel

import java.sql.Date

class TablePlayHistory : BaseModel() {

    var serialNo: String? = null
    var singTimes: Int = 0
    var updateTime: Date? = null

    override fun toString(): String {
        return "TablePlayHistory{" +
                "serialNo=" + serialNo +
                ", singTimes=" + singTimes +
                ", updateTime=" + updateTime +
                '}'.toString()
    }


    /**
     * Sets updateTime from DateUtils' current millis and adds one to singTimes, so 3 becomes 4. It
     * only changes fields in memory and writes nothing to the database.
     */
    fun toggleData() {
        updateTime = Date(DateUtils.instance.getCurrentTimeMillis())
        singTimes++
    }
}
