package cn.calnovo.karaoke.container.model.net

/**
 * Paging fields keep their defaults until assigned. An absent count or page number reads as 0 and
 * an absent flag reads as false, indistinguishable from a real 0 or false.
 */
class BeanMenu {


    /**
     * currentPage : int
     * endIndex : int
     * firstPage : boolean
     * lastPage : boolean
     * nextPage : int
     * pageCount : int
     * pageSize : int
     * previousPage : int
     * result : [{"id":"string","ns":"string","type":"string","background":"string","bcolor":"string","currentType":"string","description":"string","group":"string","high":"int","imgurl":"string","leikeName":"string","name":"string","ottPic":"string","ottPic1":"string","ottPic2":"string","ottPic3":"string","rankId":"string","search":"int","target":{"display":"string"},"width":"int","wxPic":"string","x":"int","y":"int"}]
     * startIndex : int
     * totalCount : int
     * unit : string
     */

    var currentPage: Int = 0
    var endIndex: Int = 0
    var firstPage: Boolean = false
    var lastPage: Boolean = false
    var nextPage: Int = 0
    var pageCount: Int = 0
    var pageSize: Int = 0
    var previousPage: Int = 0
    var startIndex: Int = 0
    var totalCount: Int = 0
    var unit: String? = null
    /**
     * Starts as an empty list rather than null, so it can be iterated without a null check. The
     * category beans use null instead.
     */
    var result: List<MenuItemBean> = ArrayList()


    class MenuItemBean {
        /**
         * id : string
         * ns : string
         * type : string
         * background : string
         * bcolor : string
         * currentType : string
         * description : string
         * group : string
         * high : int
         * imgurl : string
         * leikeName : string
         * name : string
         * ottPic : string
         * ottPic1 : string
         * ottPic2 : string
         * ottPic3 : string
         * rankId : string
         * search : int
         * target : {"display":"string"}
         * width : int
         * wxPic : string
         * x : int
         * y : int
         */

        var id = ""
        // ns and type, like id, are non-null and default to an empty string. The remaining strings
        // default to null.
        var ns = ""
        var type = ""
        var background: String? = null
        var bcolor: String? = null
        var currentType: String? = null
        var description: String? = null
        var group: String? = null
        var high: Int = 0
        var imgurl: String? = null
        var leikeName: String? = null
        var name: String? = null
        var ottPic: String? = null
        var ottPic1: String? = null
        var ottPic2: String? = null
        var ottPic3: String? = null
        var rankId: String? = null
        var search: Int = 0
        var target: TargetBean? = null
        var width: Int = 0
        var wxPic: String? = null
        var x: Int = 0
        var y: Int = 0


        class TargetBean {
            var display: String? = null
        }
    }

}
