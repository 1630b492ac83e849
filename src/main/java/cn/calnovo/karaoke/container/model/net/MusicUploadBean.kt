/*
 * Groups a music list, the entry now playing and a play mode string.
 */
package cn.calnovo.karaoke.container.model.net

class MusicUploadBean
{
    var list            : MutableList<BeanMusicList.MusicInfo>? = null

    var playing         : BeanMusicList.MusicInfo? = null

    var playMode        : String? = null
}
