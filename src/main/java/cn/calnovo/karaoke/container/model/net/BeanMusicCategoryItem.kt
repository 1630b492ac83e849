package cn.calnovo.karaoke.container.model.net

class BeanMusicCategoryItem {

    /**
     * currentPage : int
     * firstPage : boolean
     * lastPage : boolean
     * pageCount : int
     * pageSize : int
     * result : [{"background":"string","bcolor":"string","currentType":"string","description":"string","group":"object","groupType":"string","high":"int","id":"string","imgurl":"string","leikeName":"string","name":"string","ns":"string","ottPic":"string","ottPic1":"string","ottPic2":"string","ottPic3":"string","rankId":"string","search":"int","type":"string","width":"int","wxPic":"string","x":"int","y":"int"}]
     * totalCount : int
     */

    var currentPage: Int = 0
    var firstPage: Boolean = false
    var lastPage: Boolean = false
    var pageCount: Int = 0
    var pageSize: Int = 0
    var totalCount: Int = 0
    var result: List<MusicCategoryItem>? = null

    class MusicCategoryItem {
        /**
         * background : string
         * bcolor : string
         * currentType : string
         * description : string
         * group : object
         * groupType : string
         * high : int
         * id : string
         * imgurl : string
         * leikeName : string
         * name : string
         * ns : string
         * ottPic : string
         * ottPic1 : string
         * ottPic2 : string
         * ottPic3 : string
         * rankId : string
         * search : int
         * type : string
         * width : int
         * wxPic : string
         * x : int
         * y : int
         */

        var background: String? = null
        var bcolor: String? = null
        var currentType: String? = null
        var description: String? = null
        /**
         * Typed Any? because the field is described as an object, whereas
         * BeanMenu.MenuItemBean.group is a String. Callers must check its runtime type before
         * using it.
         */
        var group: Any? = null
        var groupType: String? = null
        /**
         * high, width, x, y and search default to 0 when unset, so a missing value cannot be told
         * apart from a real 0.
         */
        var high: Int = 0
        /**
         * id, ns and type are nullable here, unlike the non-null empty-string defaults in
         * BeanMenu.MenuItemBean and MusicCategoryMenu.
         */
        var id: String? = null
        var imgurl: String? = null
        var leikeName: String? = null
        var name: String? = null
        var ns: String? = null
        var ottPic: String? = null
        var ottPic1: String? = null
        var ottPic2: String? = null
        var ottPic3: String? = null
        var rankId: String? = null
        var search: Int = 0
        var type: String? = null
        var width: Int = 0
        var wxPic: String? = null
        var x: Int = 0
        var y: Int = 0
    }
}
