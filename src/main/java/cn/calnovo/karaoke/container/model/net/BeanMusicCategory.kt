package cn.calnovo.karaoke.container.model.net

class BeanMusicCategory {


    /**
     * currentPage : int
     * firstPage : boolean
     * lastPage : boolean
     * pageCount : int
     * pageSize : int
     * result : [{"groupType":"string","groupUuid":"string","leikeName":"string","name":"string","ns":"string","selected":"boolean","type":"string","id":"string"}]
     * totalCount : int
     */

    var currentPage: Int = 0
    var firstPage: Boolean = false
    var lastPage: Boolean = false
    var pageCount: Int = 0
    var pageSize: Int = 0
    var totalCount: Int = 0
    /**
     * Unlike BeanMenu.result, this list is nullable and starts as null, so callers must handle a
     * missing list.
     */
    var result: List<MusicCategoryMenu>? = null

    class MusicCategoryMenu {
        /**
         * groupType : string
         * groupUuid : string
         * leikeName : string
         * name : string
         * ns : string
         * selected : boolean
         * type : string
         * id : string
         */

        var groupType: String? = null
        var groupUuid: String? = null
        var leikeName: String? = null
        var name: String? = null
        /**
         * ns, type and id default to an empty string instead of null, while the other strings are
         * nullable.
         */
        var ns = ""
        var selected: Boolean = false
        var type = ""
        var id = ""
    }
}
