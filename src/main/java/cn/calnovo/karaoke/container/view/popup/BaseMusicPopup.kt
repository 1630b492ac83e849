/*
 * Base for popups that list music in pages. It builds an adapter and a MusicListVM at
 * construction, attaches its presenter when shown through showAtLocation and detaches it when the
 * window is dismissed. Because needsEventBus returns true, BasePopup registers it on show. Each
 * EventWxResult then rebuilds the adapter and view model and installs them on the songList
 * RecyclerView. A finished search only forwards to the onDataChanged hook, while a search error
 * recomputes currentPage from how many items the adapter holds.
 */
package cn.calnovo.karaoke.container.view.popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterMusicsImpl
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.app.AppManager
import cn.calnovo.karaoke.container.model.event.EventWxResult
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.presenter.music.MusicListVM
import cn.calnovo.karaoke.container.presenter.music.MusicListView
import cn.calnovo.karaoke.container.presenter.music.MusicPageView
import cn.calnovo.karaoke.container.presenter.music.MusicPresenterImpl
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.view.button.MusicItemInnerButton
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseMusicPopup<T : ViewBinding>(context: Context) : BasePopup<T>(context), MusicPageView, MusicListView, MusicListVM.InnerItemClickInterceptor {
    var musicAdapter: AdapterMusicsImpl
    private var viewModel: MusicListVM
    protected val presenter: MusicPresenterImpl<MusicPageView>
    /**
     * Items per page; onSearchError divides the adapter's item count by it.
     */
    protected open val pageSize = 18

    override fun getAdapter() = musicAdapter

    override fun needsEventBus(): Boolean = true

    override fun showPic(bean: BeanOttPic?) {}

    // Derives the current page from the number of items already loaded.
    override fun onSearchError(code: Int, message: String?) {
        // With 18 per page, 20 items leave remainder 2, so the page is 2; 36 items divide evenly,
        // so the page is 2; 0 items fall through to page 1.
        if (musicAdapter.data.size % pageSize > 0) currentPage = 1 + musicAdapter.data.size / pageSize
        else if (musicAdapter.data.size / pageSize != 0) currentPage = musicAdapter.data.size / pageSize
        else currentPage = 1
    }

    protected open var currentPage = 1

    override fun onSearchComplete() {
        onDataChanged()
    }

    /**
     * Hook for subclasses, called after every completed search; empty here.
     */
    open fun onDataChanged() {}

    override fun onListScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    override fun interceptInnerItemClick(group: ViewGroup?, position: Int, v: MusicItemInnerButton): Boolean = false

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventWxResult(it: EventWxResult) {
        // Cancels the current toast only when AppManager reports a current activity.
        AppManager.Companion.getInstanceLazy().currentActivity()?.also { ToastUtil.instance.cancel() }

        try {
            binding!!.root.findViewById<RecyclerView>(R.id.songList)?.let { songList ->
                musicAdapter = AdapterMusicsImpl(context2, getAdapterType(), ArrayList(), false)
                musicAdapter.isExpanded = App.Companion.isPortrait()
                viewModel = MusicListVM(context2, this, getColumnCount(), this)

                songList.adapter = musicAdapter
            }
        } catch (e: Exception) {
        }
    }

    protected open fun getColumnCount(): Int = 1

    /** The adapter's item type; the column count unless a popup names its own. */
    protected open fun getAdapterType(): Int = getColumnCount()

    override fun showAtLocation(anchor: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(anchor, gravity, x, y)
        // Attached after the window is shown; showAsDropDown is not overridden, so showing that
        // way leaves the presenter unattached.
        presenter.attachView(this)
    }

    override fun onPopupDismissed() {
        // Reached through BasePopup.onDismiss, so every dismissal detaches the presenter.
        presenter.detachView()
    }

    /**
     * Runs after BasePopup's init, so the binding is already inflated and onViewBound has already
     * run before the adapter, view model and presenter exist.
     */
    init {
        musicAdapter = AdapterMusicsImpl(context, getAdapterType(), ArrayList(), false)
        musicAdapter.isExpanded = App.Companion.isPortrait()

        viewModel = MusicListVM(context, this, getColumnCount(), this)
        presenter = MusicPresenterImpl()
    }
}
