/*
 * Shows this device's purchase records in a paged list and fetches further pages as the user
 * scrolls toward the end. initData sets up the title, the device number and the adapter, then
 * requests page one with a loading dialog. The scroll callback requests the next page unless the
 * last response was marked as the last page. Each successful response appends its rows to
 * totalData, which the adapter was built with, and updates the count in the title; on error,
 * currentPage is recomputed from the rows already held. Both paths end in updateViewState, which
 * switches between the list and the fill layer.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.PurchaseRecordAdapter
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.databinding.FragmentPurchaseRecordBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.net.PurchaseRecordBean
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import com.calnovo.sdk.util.AppInfoUtil
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException
import com.pelmezo.android.stb.util.log.Logger
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @description 消费记录
 */
class PurchaseRecordFragment : FragmentBase<FragmentPurchaseRecordBinding>(),
    AbsListView.OnScrollListener {
    private lateinit var adapter: PurchaseRecordAdapter
    /**
     * Holds the rows of every page received so far; the same list is passed to the adapter in
     * setupViews and is cleared when a first page arrives.
     */
    private val totalData: CopyOnWriteArrayList<PurchaseRecordBean.Result> by lazy { CopyOnWriteArrayList() }
    /**
     * One-based index of the page last requested; raised only in loadMoreIfNeeded and rewritten in
     * onError.
     */
    private var currentPage = 1
    /**
     * Stays null until the first success, so no later page is requested before then; its lastPage
     * flag stops paging.
     */
    private var lastResponse: PurchaseRecordBean? = null

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentPurchaseRecordBinding {
        return FragmentPurchaseRecordBinding.inflate(inflater, viewGroup, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        loadInitialData()
    }

    override fun initView() {}

    private fun loadInitialData() {
        // setupViews must run before the request, because the callbacks use the lateinit adapter.
        setupViews()
        loadCurrentPage()
    }

    private fun loadCurrentPage() {
        // Every request asks for calcPageSize(3) = 18 rows.
        requestPage(currentPage, calcPageSize(3), true)
    }

    private fun setupViews() {
        mViewBinding.titleLayout.titleText.text = getString(R.string.personal_center_consumption_record)
        mViewBinding.text.text = String.format(getString(R.string.purchase_record_device_number), DeviceInfoUtil.instance.getDeviceId())
        adapter = PurchaseRecordAdapter(requireContext(), totalData, R.layout.item_purchase_record)
        mViewBinding.multiColumnView.adapter = adapter
        mViewBinding.multiColumnView.setOnScrollListener(this)
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        loadMoreIfNeeded(view)
    }

    private fun loadMoreIfNeeded(view: AdapterView<*>) {
        // Loads only when at most 12 rows lie past the last visible one; with 18 rows, last
        // visible 5 gives 13 and returns, while 6 gives 12 and continues.
        if (adapter.count - view.lastVisiblePosition > calcPageSize(2)) return
        // Derived from the rows held: 18 rows gives 18/18+1 = 2, and 30 rows also gives 2, so a
        // short page never advances the page number.
        val nextPage = adapter.count / calcPageSize(3) + 1
        lastResponse?.let {
            // onScroll fires often, and the nextPage > currentPage check keeps it to one request
            // per page.
            if (!it.lastPage && nextPage > currentPage) {
                currentPage = nextPage
                requestPage(currentPage, calcPageSize(3), false)
            }
        }
    }

    private fun requestPage(page: Int, size: Int, showLoading: Boolean) {
        if (showLoading) showDialog()
        disposables?.add(ApiService.instance
            .getPurchaseRecords(page, size, object : ErrorCallback<CacheResult<PurchaseRecordBean>>() {
                override fun onSuccess(result: CacheResult<PurchaseRecordBean>?) {
                    // A null result or null data skips the list update, but the view state is
                    // still refreshed.
                    result?.data?.apply {
                        Logger.e("PurchaseRecordFragment onSuccess()---$this")
                        // A page flagged as first replaces the held rows instead of appending to
                        // them.
                        if (firstPage) {
                            adapter.clear()
                            totalData.clear()
                        }
                        lastResponse = this
                        totalData.addAll(this.result)
                        adapter.notifyDataSetHasChanged()
                        updateTotalCount(totalCount)
                    }
                    updateViewState()
                }

                override fun onError(e: ApiException) {
                    // Rebuilds the page from the rows held: 30 rows gives 30%18 = 12, so page 2;
                    // 36 rows gives page 2; 0 rows gives page 1.
                    currentPage = if (adapter.count % calcPageSize(3) > 0) {
                        adapter.count / calcPageSize(3) + 1
                    } else {
                        if (adapter.count / calcPageSize(3) != 0) {
                            adapter.count / calcPageSize(3)
                        } else {
                            1
                        }
                    }
                    updateViewState()
                }
            }))
    }

    private fun updateTotalCount(total: Int) {
        // The count shows as "(n)" and is blank for zero or less.
        val content = if (total > 0) String.format(Locale.getDefault(), "(%d)", total) else ""
        setTotalText(content)
    }

    private fun setTotalText(text: CharSequence) {
        mViewBinding.titleLayout.countText.text = text
    }

    private fun updateViewState() {
        hideLoading()
        when {
            adapter.isEmpty -> {
                showEmptyState()
                hideList()
                mViewBinding.image.visibility = View.GONE
            }

            else -> {
                hideFillLayer()
                showList()
                // The image shows only when more than 6 rows are held.
                mViewBinding.image.visibility = if (adapter.count > 6) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    private fun hideFillLayer() {
        mViewBinding.uniformFilllayer.hide()
    }

    private fun showList() {
        if (mViewBinding.multiColumnView.visibility != View.VISIBLE) mViewBinding.multiColumnView.visibility = View.VISIBLE
    }

    private fun hideList() {
        if (mViewBinding.multiColumnView.visibility != View.GONE) mViewBinding.multiColumnView.visibility = View.GONE
    }

    private fun showEmptyState() {
        // An empty list shows the no-network layer when the device is offline, otherwise the
        // no-data layer.
        if (!AppInfoUtil.isNetworkAvailable(activity)) {
            mViewBinding.uniformFilllayer.showLayer(LayerType.NO_NET, getString(R.string.please_check_net))
        } else {
            mViewBinding.uniformFilllayer.showLayer(LayerType.NO_DATA, getString(R.string.no_data_consume))
        }
    }

    /**
     * The argument is a multiplier of 6 rows, not a page number.
     */
    private fun calcPageSize(page: Int): Int {
        return page * 6
    }

    private fun hideLoading() {
        resetHostState()
    }

    companion object
}
