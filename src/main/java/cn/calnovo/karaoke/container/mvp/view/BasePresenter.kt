package cn.calnovo.karaoke.container.mvp.view

/**
 * A view is attached only between attachView with a non-null view and detachView.
 */
open class BasePresenter<V : SearchListView> {
    var view: V? = null
        private set

    val disposables = io.reactivex.disposables.CompositeDisposable()

    val isViewAttached: Boolean
        get() = view != null

    open fun attachView(view: V?) {
        this.view = view
    }

    /**
     * view becomes null after detachView(), so any callback that arrives later finds no view.
     */
    open fun detachView() {
        disposables.clear()
        view = null
    }
}
