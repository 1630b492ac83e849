/*
 * Shows the user's prize list in a paged list view and loads more items as the user scrolls near
 * the end. initData builds the adapter over the items list and requests the first 18 items. Each
 * response either replaces or extends that list, updates the count text and badge, draws a QR
 * image on a first page, and then switches between the list and the empty layer. The scroll
 * handler and the request callbacks share page and pageInfo: page is advanced before a request so
 * repeated scroll events do not ask for the same page, and onError recomputes it from the loaded
 * count.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.MyPrizeAdapter
import cn.calnovo.karaoke.container.adapter.MyPrizeVerticalAdapter
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.databinding.FragmentMyprizeBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.event.EventBadge
import cn.calnovo.karaoke.container.model.net.MyPrizeBean
import cn.calnovo.karaoke.container.util.QRUtils
import cn.calnovo.karaoke.container.view.filllayer.LayerType

import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.calnovo.sdk.util.AppInfoUtil
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException

import java.util.Locale

import me.jessyan.autosize.utils.AutoSizeUtils

import org.byteam.superadapter.SuperAdapter
import org.greenrobot.eventbus.EventBus

/**
 * Implements the list scroll listener itself so that onScroll can drive paging.
 */
class FragmentMineMyPrize : FragmentBase<FragmentMyprizeBinding>(), AbsListView.OnScrollListener {

    /**
     * Index of the page last requested; it starts at 1, only grows in loadMoreIfNeeded and is
     * recomputed in onError.
     */
    private var page = 1
    /**
     * Paging state from the latest successful response; while it is null, no further page is
     * requested.
     */
    private var pageInfo:MyPrizeBean.MyPrizePageInfoBean? = null
    /**
     * Backing list handed to the adapter; responses append to it, and a first-page response
     * empties it first.
     */
    private val items = ArrayList<MyPrizeBean.MyPrizeItemBean>()
    private lateinit var adapter: SuperAdapter<MyPrizeBean.MyPrizeItemBean>

    /**
     * 按每页6条换算条数
     */
    private fun toItemCount(pageNum:Int):Int{
        // For example 3 pages give 18, the size of every request, and 2 give 12, the load-more
        // threshold.
        return pageNum*6
    }
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initAdapter()
        // Only this first request shows the progress dialog; later page loads run without it.
        getData(page, toItemCount(3),true)
    }

    /**
     * 没有数据，列表隐藏
     */
    private fun hideContent() {
        if (mViewBinding.layout?.visibility == View.VISIBLE) mViewBinding.layout?.visibility = View.GONE
        if (mViewBinding.multiColumnView.visibility != View.GONE) mViewBinding.multiColumnView.visibility = View.GONE
    }

    /**
     * 隐藏空白图层并清除其焦点
     *
     */
    private fun clearListFocus() {
        mViewBinding.uniformFilllayer.hide()
        mViewBinding.uniformFilllayer.focusedChild?.clearFocus()
    }

    /**
     * 隐藏加载
     */
    private fun dismissLoading() {
        this.resetHostState()
    }

    /**
     * Paging needs only onScroll, so scroll state changes are ignored.
     */
    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

    private fun initAdapter() {
        arguments?.let {
            // A missing argument bundle or key keeps the title visible.
            val isShowTitle = it.getBoolean("show_title",true)
            if(!isShowTitle) mViewBinding.titleLayout.root.visibility = View.GONE
        }
        mViewBinding.titleLayout.titleText.text = getString(R.string.prize_order_mine)
        // Portrait uses the vertical item layout, and its click listener opens
        // FragmentMinePayMini; the landscape adapter gets no click listener here.
        adapter = if (isPortrait) {
            MyPrizeVerticalAdapter(
                requireContext(), items, R.layout.item_prize_vertical
            ).apply {
                setClickListener {
                    openActivity(
                        FragmentMinePayMini::class.java
                    )
                }
            }
        } else {
            MyPrizeAdapter(
                requireContext(), items, R.layout.item_prize
            )
        }

        mViewBinding.multiColumnView.apply {
            adapter = this@FragmentMineMyPrize.adapter
        }
        // Every scroll callback now checks whether more items are needed.
        mViewBinding.multiColumnView.setOnScrollListener(this)
    }

    override fun initView() {
    }

    override fun onScroll(
        view: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        loadMoreIfNeeded(view)
    }

    private fun loadMoreIfNeeded(view: AdapterView<*>) {
        // Fires when 12 or fewer items remain after the last visible one, e.g. 18 loaded with
        // position 7 last visible leaves 11.
        if (adapter.getCount() - view.lastVisiblePosition <= toItemCount(2)) {
            // Next page from the loaded count at 18 per page: 18 items give 2, 36 give 3, and 20
            // still give 2.
            val currentPageTmp = adapter.getCount() / toItemCount(3) + 1
            pageInfo?.let {
                if (!it.lastPage) {
                    // Because page is set before the request, later scroll events with the same
                    // count compute the same page and do not request it again.
                    if (currentPageTmp > page) getData(
                        currentPageTmp.also {
                            page = it
                        }, toItemCount(3)
                    )
                }
            }

        }
    }

    private fun setTitleText(text: CharSequence) {
        mViewBinding.titleLayout.countText.text = text
    }

    private fun updateTotalCount(total: Int) {
        // A total of 5 becomes (5); a total of zero or less clears the count text.
        val t = if (total > 0) String.format(Locale.getDefault(), "(%d)", total) else ""
        setTitleText(t)
        // The same text is posted as a badge event so other EventBus subscribers can show it.
        val messageEvent = EventBadge(1, t)
        EventBus.getDefault().post(messageEvent)
    }

    private fun updateEmptyState() {
        dismissLoading()
        if (adapter.isEmpty) {
            showEmptyLayer()
            hideContent()
            mViewBinding.image?.visibility = View.GONE
        } else {
            clearListFocus()
            showContent()

            mViewBinding.image?.let {
                // The extra image appears only when more than 6 items are loaded.
                it.visibility = if(adapter.count>6) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * 显示内容
     */
    private fun showContent() {
        if (mViewBinding.layout?.visibility == View.GONE) mViewBinding.layout?.visibility = View.VISIBLE
        if (mViewBinding.multiColumnView.visibility != View.VISIBLE) mViewBinding.multiColumnView.visibility = View.VISIBLE
    }

    /**
     * @param pageSize   每页条数
     */
    private fun getData(pageIndex:Int,pageSize: Int,isShowProgress:Boolean=false) {
        if(isShowProgress)showDialog()
        disposables?.add(ApiService.instance.getMyPrizes(
            pageIndex, pageSize, object :
                ErrorCallback<CacheResult<MyPrizeBean>>() {
                override fun onSuccess(cacheResult: CacheResult<MyPrizeBean>?) {
                    cacheResult?.data?.let { result ->
                        pageInfo = result.pageInfo
                        // A first-page response replaces the list, so reloading page 1 does not
                        // duplicate items.
                        pageInfo!!.let {
                            if (it.firstPage) {
                                adapter.clear()
                                items.clear()
                            }
                            items.addAll(it.result)
                            adapter.notifyDataSetHasChanged()
                            if(it.firstPage){
                                // The QR image is drawn only for a first page with items; 455 mm
                                // of design size is converted to pixels for both sides of the
                                // square bitmap.
                                if (adapter.data.isNotEmpty()) {
                                    mViewBinding.secondaryImage?.let {image->
                                        val size = AutoSizeUtils.mm2px(requireContext(), 455f)
                                        val invitationCodeImage = QRUtils.instance.
                                            encodeBitmap(result.qrCodeUrl,BarcodeFormat.QR_CODE,null,size,size,null)
                                        Glide.with(this@FragmentMineMyPrize).load(invitationCodeImage).into(image)
                                    }
                                }
                            }
                            // Uses the total count from the server, not the number of loaded
                            // items.
                            updateTotalCount(it.totalCount)
                        }
                    }
                    // Runs even when the response carries no data, so the loading state is always
                    // closed and the empty layer can show.
                    updateEmptyState()
                }

                override fun onError(e: ApiException) {
                    // Rebuilds page from the loaded count at 18 items per page: 20 items give 1, 36
                    // give 2, and 0 gives 1.
                    page = if (adapter.getCount() / toItemCount(3) != 0) adapter.getCount() / toItemCount(3)
                    else 1
                    updateEmptyState()
                }
            }))
    }

    /**
     * 显示空布局
     * 区分有无网络的图层
     */
    private fun showEmptyLayer() {
        // Without a network the no-network layer is shown instead of the no-data one, so an empty
        // list after a failed load reads differently.
        if (!AppInfoUtil.isNetworkAvailable(activity)) mViewBinding.uniformFilllayer.showLayer(LayerType.NO_NET, getString(
            R.string.no_net))
        else mViewBinding.uniformFilllayer.showLayer(LayerType.NO_DATA, getString(R.string.no_core_order))
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentMyprizeBinding {
        return FragmentMyprizeBinding.inflate(inflater,viewGroup,false)
    }

    companion object
}
