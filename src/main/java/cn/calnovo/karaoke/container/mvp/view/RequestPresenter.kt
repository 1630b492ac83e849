/*
 * Base class for the category presenters. It holds the attached view and one disposable set per
 * request kind, and detach clears both sets and the view.
 */
package cn.calnovo.karaoke.container.mvp.view

open class RequestPresenter<V : CategoryView> {
    val loadDisposables = io.reactivex.disposables.CompositeDisposable()
    val pagingDisposables = io.reactivex.disposables.CompositeDisposable()
    var view: V? = null
        private set
    val isViewAttached: Boolean
        get() = view != null

    open fun attachView(view: V){
        this.view = view
    }

    open fun detachView() {
        loadDisposables.clear()
        pagingDisposables.clear()
        view = null
    }
}
