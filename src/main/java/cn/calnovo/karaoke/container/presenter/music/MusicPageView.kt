/*
 * Extends SearchListView with callbacks for showing a loaded song list, a count and a BeanOttPic
 * picture.
 */
package cn.calnovo.karaoke.container.presenter.music

import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.mvp.view.SearchListView

interface MusicPageView : SearchListView {
    fun showMusicList(list: List<BeanMusicList.MusicInfo>?)
    fun showCount(count: Int)
    fun showPic(pic: BeanOttPic?)
}
