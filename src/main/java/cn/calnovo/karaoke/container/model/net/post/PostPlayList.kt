/*
 * Plain mutable record of one playlist entry: performer and song details plus integer flags for
 * VIP, download need, download status and play status.
 */
package cn.calnovo.karaoke.container.model.net.post

class PostPlayList {

    var actorIcon: String? = null

    var actorNo: String? = null

    var actorName: String? = null

    var vipStutas: Int = 0

    var needDownload: Int = 0

    var musicNo: String? = null

    var musicName: String? = null

    var fileMark: String? = null

    var downloadStatus: Int = 0

    var playStatus: Int = 0
}
