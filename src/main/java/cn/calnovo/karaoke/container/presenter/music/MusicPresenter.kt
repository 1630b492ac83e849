/*
 * Declares the loading requests a presenter serves for a MusicPageView: paged music requests,
 * searches, and queries for the playing list, play history and favorites.
 */
package cn.calnovo.karaoke.container.presenter.music

import cn.calnovo.karaoke.container.api.SearchType

interface MusicPresenter<V : MusicPageView> {
    fun requestMusic(refresh: Boolean, requestType: String?, source: String?, attr: String?, value: String?, page: Int, pageSize: Int, extra: String? = null)
    fun search(reSet: Boolean, searchType: SearchType, keyword: String?, jsonConfig: String?, queryPage: Int, pageSize: Int)
    fun queryPlayingList(reSet: Boolean)
    fun queryPlayHistory(reSet: Boolean)
    fun queryFavoriteMusic(reSet: Boolean, queryPage: Int, pageSize: Int, uuid: String?)
}
