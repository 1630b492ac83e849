/*
 * DBFlow model whose only state is one nullable string field, ids.
 */
package cn.calnovo.karaoke.container.model.dao

import com.raizlabs.android.dbflow.structure.BaseModel

class TableMusicIds : BaseModel() {
    var ids: String? = null
}
