/*
 * Shows an online song list that is either a default list, picked by namespace, type and id from
 * the fragment arguments, or the search results for a keyword. Every request goes through the
 * inherited musicPresenter with currentPage and pageSize. First-page loads pass true and next-page
 * loads pass false. The keyword field decides which path runs, and initData, eventLoginSuccess,
 * loadNextPage and onInput all branch on whether it is empty. Results fill the shared
 * musicAdapter, and then dataFinish and showCount update the empty-state layer and the subtitle.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.api.SearchType
import cn.calnovo.karaoke.container.databinding.FragmentSongMeunBinding
import cn.calnovo.karaoke.container.fragment.base.BaseFragmentMusics
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.intToPx
import cn.calnovo.karaoke.container.view.decoration.MusicListItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.keyboard.KeyboardView
import cn.calnovo.karaoke.container.view.progress.ProgressView
import com.gyf.immersionbar.ImmersionBar
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentSongMenu : BaseFragmentMusics<FragmentSongMeunBinding>(),KeyboardView.InputCallBack {

    /**
     * These are the default list coordinates. initView overwrites them from the MESSAGE_NS,
     * MESSAGE_TYPE and MESSAGE_ID arguments and uses these same values as fallbacks.
     */
    private var namespace = "rank"
    private var messageType = "playbill"
    private var messageId= "48"
    private var keyword= ""// 搜索关键词

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The default list is loaded here only when keyword is empty. A keyword received through
        // arguments starts no search in this method.
        if(TextUtils.isEmpty(keyword)){
            musicPresenter.requestMusic(true, namespace, messageType, null, messageId,currentPage, pageSize)
        }
    }

    override fun dataFinish() {
        if (musicAdapter.isEmpty()) {
            binding.emptyFill.visibility = View.VISIBLE
            // An empty list shows NO_DATA while the network is available and NO_NET otherwise, so
            // an offline empty page is not reported as an empty result.
            if (AppNetUtil.getLazyInstance().isAvailable()) {//有网络
                binding.emptyFill.showLayer(LayerType.NO_DATA, null)
            } else {//没有网络
                binding.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        } else {
            binding.emptyFill.hide()
        }
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.musicContainer
    }

    override fun showCount(total: Int) {
        super.showCount(total)
        // A total of zero or less clears the subtitle. A total of 12 is formatted into
        // sub_num_title.
        binding.titleBinding.subTitle.text = if (total > 0) {
            String.format(getString(R.string.sub_num_title), total)
        } else {
            ""
        }
    }

    override fun getProgressView(): ProgressView {
        return binding.progressView
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLoginSuccess(it: EventUserInfo){
        // Login reloads page 1 of the current list: the search results while a keyword is set,
        // otherwise the default list. The next page loaded by loadData continues the same list.
        currentPage = 1//重置页码
        showSearchLoading(true)
        if(TextUtils.isEmpty(keyword)){
            musicPresenter.requestMusic(true, namespace, messageType, null, messageId,currentPage, pageSize)
        }else{
            // Keywords flagged as containing Chinese search with ACTOR_AND_MEDIA_WRITE and all
            // others search with MEDIA. The same choice is made in loadNextPage and onInput, so
            // the three places must stay in step.
            musicPresenter.search(true,if(containChinese) SearchType.ACTOR_AND_MEDIA_WRITE else SearchType.MEDIA, keyword,null,currentPage,pageSize)
        }
    }

    override fun loadNextPage() {
        if(TextUtils.isEmpty(keyword)){//搜索关键词为空，拉取数据
            // This passes false with the current page and continues whichever list keyword
            // selects, either the default list or the search results.
            musicPresenter.requestMusic(false, namespace, messageType, null, messageId,currentPage, pageSize)
        }else{//拉取搜索数据
            musicPresenter.search(false,if(containChinese) SearchType.ACTOR_AND_MEDIA_WRITE else SearchType.MEDIA, keyword,null, currentPage, pageSize)
        }
    }

    override fun showPic(ottPicBean: BeanOttPic?) {
    }

    override fun initView() {
        super.initView()
        if(arguments!=null){//获取跳转传递参数
            namespace = arguments?.getString("MESSAGE_NS","rank").toString()
            messageType = arguments?.getString("MESSAGE_TYPE","playbill").toString()
            messageId = arguments?.getString("MESSAGE_ID","48").toString()
            albumName = arguments?.getString("addAlbum","") ?: ""
            keyword = arguments?.getString("keyword","") ?: ""//获取搜索关键词
        }
        // In portrait, the root is padded by the status-bar height on top and by fixed px margins
        // on the sides and bottom.
        if (isPortrait()) {
            binding.root.setPadding(
                40.intToPx(),
                ImmersionBar.getStatusBarHeight(this),
                40.intToPx(),
                337.intToPx()
            )
            binding.keyboardView.setHint(getString(R.string.hint_keyboard_search_v))
        }
        binding.titleBinding.title.text = getString(R.string.online_song)
        binding.musicContainer.layoutManager = LinearLayoutManager(hostActivity)
        val px = AutoSizeUtils.mm2px(hostActivity, 20f)
        binding.musicContainer.addItemDecoration(MusicListItemDecoration(0, px))
        binding.musicContainer.adapter = musicAdapter
        // The adapter's keyword is set from the addAlbum argument, not from the search keyword
        // field.
        musicAdapter.keyword = albumName
        binding.keyboardView.inputCallBack = this
        if (!TextUtils.isEmpty(keyword)){
            binding.keyboardView.setText(keyword)//设置搜索词
        }
    }

    /**
     * Only onInput sets this flag. A keyword received through arguments is therefore searched with
     * MEDIA in eventLoginSuccess and loadNextPage until the user types.
     */
    private var containChinese = false// 关键词包含中文

    override fun onInput(input: String, containChinese: Boolean) {
        keyword = input
        this.containChinese = containChinese
        // Every new input restarts at page 1 with a first-page request, and an empty input returns
        // to the default list.
        currentPage = 1//重置页码
        if (TextUtils.isEmpty(input)) {
            musicPresenter.requestMusic(true, namespace, messageType, null, messageId,currentPage, pageSize)
        } else {
            musicPresenter.search(true,if(containChinese) SearchType.ACTOR_AND_MEDIA_WRITE else SearchType.MEDIA, input,null,currentPage,pageSize)//歌名、歌手
        }
    }

    // 专辑名称
    private var albumName: String = ""

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSongMeunBinding {
        return FragmentSongMeunBinding.inflate(inflater, container, false)
    }
}
