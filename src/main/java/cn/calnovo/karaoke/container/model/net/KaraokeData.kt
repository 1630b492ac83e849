/*
 * Holds a generic server response of a data string, a message and a numeric status, and toString
 * prints all three.
 */
package cn.calnovo.karaoke.container.model.net

class KaraokeData
{
    var data    :String?= null

    var msg     :String?= null

    var status  = 0

    override fun toString(): String {
        return "KaraokeData{" +
                "data='" + data + '\'' +
                ", msg='" + msg + '\'' +
                ", status=" + status +
                '}'
    }
}
