/*
 * DBFlow model whose only state is one nullable string, serialNo.
 */
package cn.calnovo.karaoke.container.model.dao

import com.raizlabs.android.dbflow.structure.BaseModel

class TableMusicStar : BaseModel() {
    var serialNo: String? = null
}
