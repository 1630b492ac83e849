/*
 * DBFlow model pairing a nullable db_unicode string with an integer db_version. Both constructor
 * parameters have defaults, so Kotlin also generates a no-argument constructor.
 */
package cn.calnovo.karaoke.container.model.dao

import com.raizlabs.android.dbflow.structure.BaseModel

class TableOfflineVersion constructor(var db_unicode: String? = null, var db_version: Int = 0) :
    BaseModel(){

    override fun toString(): String {
        return "TableOfflineVersion{" +
                "db_unicode='" + db_unicode + '\''.toString() +
                ", db_version=" + db_version +
                '}'.toString()
    }

}
