/*
 * DBFlow model holding a nullable key, value and description string. In toString each field is
 * quoted, so a missing value prints as 'null'.
 */
package cn.calnovo.karaoke.container.model.dao

import com.raizlabs.android.dbflow.structure.BaseModel

class TablePreference : BaseModel() {
    var key: String? = null
    var value: String? = null
    var desc: String? = null


    override fun toString(): String {
        return "TablePreference{" +
                "key='" + key + '\''.toString() +
                ", value='" + value + '\''.toString() +
                ", desc='" + desc + '\''.toString() +
                '}'.toString()
    }

}
