/*
 * Extends DBFlow's Select so a query can give an index property for its table through indexedFrom,
 * which hands the select, table and index to IndexedFrom, while from still builds a plain From.
 */
package cn.calnovo.karaoke.container.dbflow

import com.raizlabs.android.dbflow.sql.language.From
import com.raizlabs.android.dbflow.sql.language.Select
import com.raizlabs.android.dbflow.sql.language.property.IProperty
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty

class IndexedSelect : Select {
    constructor(vararg properties: IProperty<*>?) : super(*properties)

    fun <TModel> indexedFrom(table: Class<TModel>, indexProperty: IndexProperty<TModel>?): IndexedFrom<TModel> {
        return IndexedFrom<TModel>(this, table, indexProperty)
    }

    override fun <TModel> from(table: Class<TModel>): From<TModel> {
        return From<TModel>(this, table)
    }
}
