/*
 * Holds a message, a download URL and an etag, and toString prints msg and url but leaves etag
 * out.
 */
package cn.calnovo.karaoke.container.model.net

class MusicDownloadInfo
{
    var msg: String?= null
    var url: String?= null
    var etag: String?= null

    override fun toString(): String {
        return "MusicDownloadInfo{" +
                "msg='" + msg + '\'' +
                ", url='" + url + '\'' +
                '}'
    }
}
