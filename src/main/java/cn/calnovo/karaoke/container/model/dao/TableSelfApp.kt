/*
 * DBFlow model with nullable app name, package name and app ID strings.
 */
package cn.calnovo.karaoke.container.model.dao

import com.raizlabs.android.dbflow.structure.BaseModel

class TableSelfApp : BaseModel() {
    var appName: String? = null
    var packageName: String? = null
    var appID: String? = null

}
