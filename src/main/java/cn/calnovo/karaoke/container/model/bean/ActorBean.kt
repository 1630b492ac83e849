/*
 * Plain mutable holder for one actor record; every field is a nullable String except target, which
 * nests a TargetBean.
 */
package cn.calnovo.karaoke.container.model.bean

class ActorBean {

    var id: String? = null
    var target: TargetBean? = null
    var ns: String? = null
    var type: String? = null
    var abbrNorm: String? = null
    var nameNorm: String? = null
    var actorNo: String? = null
    var actorTypeNorm: String? = null
    var image: String? = null
    var bcolor: String? = null
    var ottPic: String? = null
}
