/*
 * Holds a request error as a status code plus errorMsg and showMsg strings, and toString prints
 * all three.
 */
package cn.calnovo.karaoke.container.model.net

class KaraokeError
{
    var status = 0

    var errorMsg: String? = null

    var showMsg: String? = null

    override fun toString(): String {
        return "KaraokeError{" +
                "status=" + status +
                ", errorMsg='" + errorMsg + '\'' +
                ", showMsg='" + showMsg + '\'' +
                '}'
    }
}
