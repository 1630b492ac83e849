/*
 * Shows one grid of music category items for the ns, type and id in its arguments, loaded by its
 * own presenter, whose items list is passed to the adapter. initView must run before initData: it
 * reads the arguments, attaches the presenter, builds the adapter and grid and wires item clicks,
 * and initData then requests the first load with reset set. Presenter callbacks toggle the
 * progress view, refresh the adapter and switch between the grid and an empty layer. Tapping an
 * item reports a heartbeat and opens FragmentMusics with the item's fields.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.adapter.AdapterMusicCategoryItem
import cn.calnovo.karaoke.container.databinding.FragmentMusicCategoryListBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.net.BeanMusicCategoryItem
import cn.calnovo.karaoke.container.mvp.presenter.MusicCategoryPresenter
import cn.calnovo.karaoke.container.mvp.view.CategoryView
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.DeviceUtil
import cn.calnovo.karaoke.container.view.decoration.MusicCategoryItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView
import cn.calnovo.track.TrackType
import me.jessyan.autosize.utils.AutoSizeUtils

class FragmentMusicCategoryList : FragmentBase<FragmentMusicCategoryListBinding>(), CategoryView {
    private lateinit var mPresenter: MusicCategoryPresenter<CategoryView>
    /**
     * Not private because FragmentMusicCategory reads isEmpty on page 0 to choose its own empty
     * state.
     */
    lateinit var childAdapter: AdapterMusicCategoryItem

    private var ns = "cat"
    private var type = "album"
    private var id = "home"

    /**
     * Shows the grid when the adapter has items; otherwise hides it and picks NO_NET or NO_DATA
     * from current connectivity.
     */
    private fun updateEmptyState() {
        if (!childAdapter.isEmpty()) {
            mViewBinding.emptyFill.hide()
            mViewBinding.recyclerView.visibility = View.VISIBLE
        } else {
            mViewBinding.recyclerView.visibility = View.GONE

            if (AppNetUtil.instance.isAvailable()) {
                mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
            } else {
                mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        }
    }

    private fun bindItemClick() {
        childAdapter.setOnItemClickListener { view, _, position ->
            if (position in 0 until childAdapter.itemCount) {
                // Assumes every adapter item is a MusicCategoryItem; the heartbeat uses its
                // leikeName, while the bundle title uses its name.
                val item = childAdapter.getItem(position) as BeanMusicCategoryItem.MusicCategoryItem
                TrackerUtil.instance.reportHeartbeat(TrackType.filter_media_type, item.leikeName, item.id);

                val bundle = Bundle()
                bundle.putString("MESSAGE_NS", item.ns)
                bundle.putString("MESSAGE_TYPE", item.type)
                bundle.putString("MESSAGE_ID", item.id)
                bundle.putString("TITLE", item.name);

                openActivityWithBundle(FragmentMusics::class.java, bundle)
            }
        }
    }

    override fun updateTotalCount(count: Int, total: Int) {}

    /**
     * Only a reset clears the adapter and shows progress; a non-reset refresh leaves the current
     * items in place.
     */
    override fun showRefreshing(reset: Boolean) {
        if (reset) {
            showProgress()
            childAdapter.clear()
            childAdapter.notifyDataSetHasChanged()
        }
    }

    /**
     * Both load completion and load failure end by hiding progress and re-evaluating the empty
     * state.
     */
    override fun onLoadMoreDone() {
        hideProgress()
        childAdapter.notifyDataSetHasChanged()
        updateEmptyState()
    }

    override fun onLoadMoreError(code: Int, error: String?) {
        hideProgress()
        updateEmptyState()
    }

    override fun onDataLoaded() {}

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mPresenter.loadMusicItems(true, ns, type, id)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentMusicCategoryListBinding {
        return FragmentMusicCategoryListBinding.inflate(inflater, viewGroup, false)
    }

    override fun onDataError(code: Int, error: String?) {
        hideProgress()
        updateEmptyState()
    }

    override fun showLoading(reset: Boolean) {
        showProgress()
    }

    override fun getProgressView(): ProgressView {
        return mViewBinding.progressView
    }

    override fun initView() {
        // The fallback applies only when arguments is null; a missing key yields "" because of the
        // default. Example: no MESSAGE_ID key gives id "", while no arguments at all keeps "home".
        ns = arguments?.getString("MESSAGE_NS", "") ?: ns
        type = arguments?.getString("MESSAGE_TYPE", "") ?: type
        id = arguments?.getString("MESSAGE_ID", "") ?: id

        mPresenter = MusicCategoryPresenter()
        mPresenter.attachView(this)

        childAdapter = AdapterMusicCategoryItem(hostActivity, mPresenter.items)

        // Landscape uses 7 columns on long screens and 6 otherwise; portrait always uses 3.
        var spanCount = if (DeviceUtil.isLongScreen()) 7 else 6
        if (isPortrait()) {
            spanCount = 3
        }

        mViewBinding.recyclerView.layoutManager =
            GridLayoutManager(hostActivity, spanCount, RecyclerView.VERTICAL, false)

        // Both spacings are given in mm and converted to pixels before being handed to the
        // decoration.
        val ssp = AutoSizeUtils.mm2px(hostActivity, 30f)
        val sp = AutoSizeUtils.mm2px(hostActivity, 20f)

        mViewBinding.recyclerView.addItemDecoration(MusicCategoryItemDecoration(ssp, sp))

        mViewBinding.recyclerView.adapter = childAdapter

        bindItemClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checked because the presenter is created only in initView, which may not have run.
        if (this::mPresenter.isInitialized) {
            mPresenter.detachView()
        }
    }
}
