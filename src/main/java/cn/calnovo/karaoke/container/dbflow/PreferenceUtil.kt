/*
 * Reads, writes and deletes string settings in the TablePreference table through DBFlow, one row
 * per key; the Preference overloads only forward the entry's key. Every method catches and prints
 * any exception, so a failed read falls back to def and failed writes or deletes pass silently.
 * One shared instance is built lazily under a lock.
 */
package cn.calnovo.karaoke.container.dbflow

import cn.calnovo.karaoke.container.model.dao.TablePreference
import cn.calnovo.karaoke.container.model.dao.TablePreference_Table

import com.raizlabs.android.dbflow.sql.language.SQLite

import kotlin.LazyThreadSafetyMode

class PreferenceUtil private constructor() {
    fun getPreferenceValue(prefer: Preference, def: String?): String? {
        return getValueByKey(prefer.key, def)
    }

    /**
     * A missing row and a failed query both return def, but a row whose stored value is null
     * returns null, not def.
     */
    fun getValueByKey(key: String, def: String?): String? {
        try {
            val preference = SQLite.select().from(TablePreference::class.java)
                    .where(TablePreference_Table.key.eq(key)).querySingle()
            if (preference != null) {
                return preference.value
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return def
    }

    fun removePreference(prefer: Preference) {
        removeValue(prefer.key)
    }

    /**
     * When no row has the key, nothing is removed and nothing is reported.
     */
    fun removeValue(key: String) {
        try {
            val model= SQLite.select().from(TablePreference::class.java)
                    .where(TablePreference_Table.key.eq(key)).querySingle()
            if(model!=null) (model as TablePreference).delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun putPreference(prefer: Preference, value: String?) {
        putValue(prefer.key, value)
    }

    fun putValue(key: String, value: String?) {
        try {
            val preference = TablePreference()
            preference.key = key
            preference.value = value
            preference.save()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PreferenceUtil()
        }
        fun getInstanceLazy() = instance
    }
}
