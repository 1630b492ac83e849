package cn.calnovo.karaoke.container.presenter.music

interface MusicPresenter<V : MusicPageView> {
    /**
     * Callers may omit extra, which then defaults to null.
     */
    fun requestMusic(refresh: Boolean, requestType: String?, source: String?, attr: String?, value: String?, page: Int, pageSize: Int, extra: String? = null)
}
