/*
 * Holds a response whose nested DataBean carries timeGap, uploadCount and an isClean flag next to
 * msg and status. The outer toString embeds the inner one's output.
 */
package cn.calnovo.karaoke.container.model.net

class KaraokeTrackResult
{
    var data: DataBean?= null

    var msg: String? = null

    var status = 0

    class DataBean
    {
        var timeGap = 0

        var uploadCount = 0

        // @JvmField exposes isClean to Java as a plain public field rather than through an
        // isClean() getter.
        @JvmField
        var isClean = true

        override fun toString(): String {
            return "DataBean{" +
                    "timeGap=" + timeGap +
                    ", uploadCount=" + uploadCount +
                    ", isClean=" + isClean +
                    '}'
        }
    }

    override fun toString(): String {
        return "KaraokeTrackResult{" +
                "data=" + data +
                ", msg='" + msg + '\'' +
                ", status=" + status +
                '}'
    }
}
