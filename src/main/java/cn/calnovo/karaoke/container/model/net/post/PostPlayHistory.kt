/*
 * Plain data holder for one played song, its performer, VIP status and file mark.
 */
package cn.calnovo.karaoke.container.model.net.post

class PostPlayHistory {

    var actorNo: String? = null
    var actorName: String? = null
    var vipStutas: Int = 0
    var musicNo: String? = null
    var musicName: String? = null
    var fileMark: String? = null
}
