package cn.calnovo.karaoke.container.dbflow

import com.raizlabs.android.dbflow.sql.language.From
import com.raizlabs.android.dbflow.sql.language.Select
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty

/**
 * From that reads its table through the given index (INDEXED BY), joins and conditions following as
 * usual. With no index it is a plain From.
 */
class IndexedFrom<TModel>(select: Select, table: Class<TModel>, private val indexProperty: IndexProperty<TModel>?) :
    From<TModel>(select, table) {

    override fun getQuery(): String {
        return super.getQuery() + (indexProperty?.let { " INDEXED BY " + it.indexName } ?: "")
    }
}
