/*
 * Shows the user's messages in pages of 18 items. The first page loads at start, and the next page
 * loads when the list's end comes within 12 items of the last visible item. Each response is
 * appended to the messages list that backs the adapter. After each load or delete, the title count
 * and badge event are updated, and the screen switches between the list and a fill layer. Tapping
 * an item either follows its jumpuri or opens FragmentMineMessageDetails, and a delete control
 * removes one message through the API.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.FragmentMessageAdapter
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.consts.ConstPage
import cn.calnovo.karaoke.container.databinding.FragmentMineMessageBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.web.WebFragment
import cn.calnovo.karaoke.container.model.event.EventBadge
import cn.calnovo.karaoke.container.model.net.MessageBean
import cn.calnovo.karaoke.container.model.net.MessageJsonDataBean
import cn.calnovo.karaoke.container.model.net.TargetBean
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import com.alibaba.fastjson.JSON
import com.gyf.immersionbar.ImmersionBar
import com.calnovo.sdk.util.AppInfoUtil
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Locale

class FragmentMineMessage : FragmentBase<FragmentMineMessageBinding>(), AdapterView.OnItemSelectedListener,
    FragmentMessageAdapter.ChildClickListener, AbsListView.OnScrollListener {
    private var adapter: FragmentMessageAdapter? = null
    /**
     * Base unit for sizes: scalePageSize(3) gives the 18-item request size, and scalePageSize(2)
     * gives the 12-item load-more threshold.
     */
    private val MESSAGE_PAGESIZE = 6
    /**
     * Backing list for the adapter, created in initView. The callbacks dereference it with !!, so
     * initView must have run before any response arrives.
     */
    private var messages: MutableList<MessageBean>? = null
    /**
     * Last page response received. Its lastPage flag stops further loads, and while it is null no
     * load-more request is made.
     */
    private var pageData: MessageJsonDataBean? = null
    /**
     * Highest page requested so far. checkLoadMore sets it before sending the request, so repeated
     * scroll or selection events do not ask for the same page twice. onError rolls it back.
     */
    private var currentPage = 1

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentMineMessageBinding {
        return FragmentMineMessageBinding.inflate(inflater, viewGroup, false)
    }

    /**
     * When show_title is false, the title bar is hidden and the grid's top margin is cleared so
     * the list moves up into the freed space. The badge is then reset to empty and page 1 is
     * loaded with a progress indicator.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        arguments?.let {
            if (!it.getBoolean("show_title", true)) {
                mViewBinding.titleBinding.root.visibility = View.GONE
                val params = mViewBinding.messageGrid.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = 0
                mViewBinding.messageGrid.layoutParams = params
            }
        }
        updateTitleBadge(0)
        loadPage(currentPage, scalePageSize(3), true)
    }

    private fun loadPage(pageIndex: Int, pageSize: Int, isShowProgress: Boolean) {
        prepareLoad(isShowProgress)
        disposables?.add(
            ApiService.instance.getAlbumMessages(
                pageIndex,
                pageSize,
                object : ErrorCallback<CacheResult<MessageJsonDataBean>>() {
                    override fun onSuccess(result: CacheResult<MessageJsonDataBean>?) { // 刷新数据
                        val data = result?.data
                        if (data != null) {
                            if (pageIndex == 1) { // 第一页，说明是刷新数据
                                messages!!.clear()
                            }
                            pageData = data
                            // result is asserted non-null and appended after the pages already
                            // held.
                            messages!!.addAll(data.result!!)
                            adapter!!.notifyDataSetHasChanged()
                            updateTitleBadge(pageData!!.totalCount)
                            refreshViews()
                        } else {
                            // A response without data goes through the error path with code 1000,
                            // so currentPage is rolled back just as for a failed request.
                            onError(ApiException(NullPointerException("none data"), 1000))
                        }
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                        // Sets currentPage to the number of pages the adapter actually holds, so
                        // the failed page is requested again on the next check. For example, 20
                        // items gives 2, 36 gives 2 and 0 gives 1.
                        currentPage = if (adapter!!.count % scalePageSize(3) > 0) {
                            adapter!!.count / scalePageSize(3) + 1
                        } else if (adapter!!.count / scalePageSize(3) == 0) {
                            1
                        } else {
                            adapter!!.count / scalePageSize(3)
                        }
                        handleError(e.code)
                    }
                })
        )
    }

    private fun prepareLoad(isShowProgress: Boolean) {
        dismissFillLayer()
        if (isShowProgress) showProgress()
    }

    /**
     * After a failed load, an empty list shows the empty or no-network layer. A non-empty list
     * stays visible and is covered by the no-network layer only when there is no network.
     */
    private fun handleError(errorCode: Int) {
        updateEmptyState()
        requestFocusIfNeeded()
        if (null != mViewBinding.messageGrid.adapter && mViewBinding.messageGrid.adapter.count > 0 && null != context && !AppInfoUtil.hasNetwork(context)) {
            showFillLayer(LayerType.NO_NET, null)
        }
    }

    /**
     * In portrait, the title gets top padding equal to the status bar height. A positive total
     * shows as "(n)", while zero or less shows empty text. The same text is posted as
     * EventBadge(0, ...) on the default EventBus.
     */
    private fun updateTitleBadge(totalCount: Int) {
        if (isPortrait) mViewBinding.titleBinding.root.setPadding(
            0,
            ImmersionBar.getStatusBarHeight(this),
            0,
            0
        )
        mViewBinding.titleBinding.titleText.text = getString(R.string.mine_messager_title)
        var sum = ""
        if (totalCount > 0) sum = String.format(Locale.getDefault(), "(%d)", totalCount)
        mViewBinding.titleBinding.countText.text = sum
        EventBus.getDefault().post(EventBadge(0, sum))
    }

    private fun refreshViews() {
        updateEmptyState()
        requestFocusIfNeeded()
    }

    /**
     * Chooses between the list and a fill layer by adapter count. With no adapter or no items, the
     * list is hidden and showEmptyState runs. Otherwise the layer is removed and the list is
     * shown.
     */
    private fun updateEmptyState() {
        resetHostState()
        if (null == mViewBinding.messageGrid.adapter || mViewBinding.messageGrid.adapter.count <= 0) {
            hideList()
            showEmptyState()
        } else {
            dismissFillLayer()
            showList()
        }
    }

    /**
     * The adapter is built over messages. Each callback changes messages and then calls
     * notifyDataSetHasChanged. Both the selection and scroll listeners lead to checkLoadMore.
     */
    override fun initView() {
        messages = ArrayList<MessageBean>()
        adapter = FragmentMessageAdapter(context, messages, R.layout.coms_message_item)
        adapter?.setListener(this)
        mViewBinding.messageGrid.adapter = adapter
        mViewBinding.messageGrid.onItemSelectedListener = this
        mViewBinding.messageGrid.setOnScrollListener(this)
    }

    /**
     * Moving the selection also checks for load-more, so the list can grow without scroll events.
     */
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        checkLoadMore(parent)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * The item's text views open its target, deleteView removes it, and any other child is
     * ignored.
     */
    override fun onItemChildClick(position: Int, innerView: View) {
        when (innerView.id) {
            R.id.tv_item, R.id.tv_title, R.id.tv_content -> openMessageTarget(position)
            R.id.deleteView -> deleteMessage(position)
            else -> {}
        }
    }

    /**
     * A message with a jumpuri is dispatched by type. openapp reads "package" from the params JSON
     * and starts that app only when a launch intent is found. goapp opens the ConstPage entry
     * found for params. goweb opens WebFragment with params as BROWSER_URL. Unknown types do
     * nothing. Without a jumpuri, the detail page opens with the three keys that
     * FragmentMineMessageDetails reads.
     */
    private fun openMessageTarget(position: Int) {
        val bean = messages!![position]
        val target: TargetBean? = bean.target
        val uriBean = target?.jumpuri
        if (uriBean != null) {
            when (uriBean.type) {
                "openapp" -> {
                    val params = JSON.parseObject(uriBean.params).getString("package")
                    context?.packageManager?.getLaunchIntentForPackage(params)?.let { startActivity(it) }
                }

                "goapp" -> ConstPage.findPage(uriBean.params)?.clazz?.let { openActivity(it) }

                "goweb" -> {
                    val bundle = Bundle()
                    bundle.putString("BROWSER_URL", uriBean.params)
                    openActivityWithBundle(WebFragment::class.java, bundle)
                }

                else -> {}
            }
        } else {
            val bundle = Bundle()
            bundle.putString("MESSAGE_NS", bean.ns)
            bundle.putString("MESSAGE_TYPE", bean.type)
            bundle.putString("MESSAGE_ID", bean.id)
            openActivityWithBundle(FragmentMineMessageDetails::class.java, bundle)
        }
    }

    private fun deleteMessage(position: Int) {
        messages ?: return
        // Positions past the end of the list return without a request.
        if ((messages?.size 
                ?: 0) < position + 1
        ) return
        val message = messages!![position]
        // Number of 18-item pages currently held, rounded up. For example, 20 messages gives 1 + 1
        // = 2.
        val totalPage = (messages?.size ?: 0) / scalePageSize(3) +
                if ((messages?.size ?: 0) % scalePageSize(3) > 0) 1 else 0
        disposables?.add(
            ApiService.instance.deleteMessage(
                message.id!!,
                totalPage,
                scalePageSize(3),
                object : ErrorCallback<MessageJsonDataBean>() {
                    override fun onStart() {}

                    override fun onSuccess(messageBean: MessageJsonDataBean?) {
                        // A null response leaves the list unchanged.
                        if (null == messageBean) return
                        // Removes the message captured before the request by equality, not by
                        // position, since the list may have changed while the request ran.
                        if (messages!!.size > 0) messages!!.remove(message)
                        if (pageData != null && !pageData!!.lastPage) { // 当前显示列表的页数允许增加时，添加下一页列表
                            // When more pages exist, the response's result is appended to refill
                            // the list.
                            val result = messageBean.result
                            if (null != result && result.size > 0) messages!!.addAll(
                                result
                            )
                        }
                        // The response's count is shown reduced by one, unless it is already zero
                        // or less.
                        val totalCount =
                            if (messageBean.totalCount > 0) messageBean.totalCount - 1 else messageBean.totalCount
                        updateTitleBadge(totalCount)
                        adapter!!.notifyDataSetHasChanged()
                        refreshViews()
                    }
                })
        )
    }

    override fun onScrollStateChanged(
        view: AbsListView,
        scrollState: Int
    ) { // ignore
    }

    override fun onScroll(
        view: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        checkLoadMore(view)
    }

    private fun checkLoadMore(view: AdapterView<*>?) {
        if (view == null) return
        // Fires when at most 12 items lie after the last visible one. The next page is count / 18
        // + 1, so 18 items gives page 2.
        if (adapter!!.count - view.lastVisiblePosition <= scalePageSize(2)) { // 距离倒数一格时，可以加载下一页
            val newRequesetPage = adapter!!.count / scalePageSize(3) + 1
            // Stops when nothing has loaded yet, when the last page is reached, or when that page
            // was already requested.
            if (pageData == null || pageData!!.lastPage || newRequesetPage <= currentPage) return
            currentPage = newRequesetPage
            loadPage(newRequesetPage, scalePageSize(3), false)
        }
    }

    private fun scalePageSize(pageNum: Int): Int {
        return MESSAGE_PAGESIZE * pageNum
    }

    /**
     * Focuses the grid only when nothing inside it has focus, the grid is visible and the fragment
     * view has no focus, so focus is not taken from elsewhere.
     */
    private fun requestFocusIfNeeded() {
        if (mViewBinding.messageGrid.focusedChild != null) return
        if (mViewBinding.messageGrid.visibility == View.VISIBLE && null != view && !requireView().hasFocus()) {
            mViewBinding.messageGrid.requestFocus()
        }
    }

    fun showFillLayer(type: LayerType?, notice: String?) {
        mViewBinding.uniformFilllayer.showLayer(type, notice)
    }

    fun dismissFillLayer() {
        mViewBinding.uniformFilllayer.hide()
    }

    fun hideList() {
        if (mViewBinding.messageGrid.visibility != View.GONE) {
            mViewBinding.messageGrid.visibility = View.GONE
        }
    }

    fun showList() {
        if (mViewBinding.messageGrid.visibility != View.VISIBLE) {
            mViewBinding.messageGrid.visibility = View.VISIBLE
        }
    }

    fun showEmptyState() {
        // Without a context or without network, the no-network layer is shown instead of the
        // no-data notice.
        if (null != context && AppInfoUtil.hasNetwork(context)) showFillLayer(LayerType.NO_DATA, getString(R.string.coms_loading_null)) else showFillLayer(LayerType.NO_NET, null)
    }
}
