/*
 * Shows the songs of one collection, picked by the ns, type and id strings passed in the arguments
 * bundle, with a paged list and an optional header of background, cover and HTML description.
 * initView reads the bundle into fields and sets up the list. initData and loadNextPage then
 * request pages with those fields and the fixed playMode. A login event restarts at page 1.
 * showPic fills the header or, when there is nothing to show, hides it and pads the list instead.
 * The class is open, and eventLoginSuccess can be overridden.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.FragmentMusicIntroduceBinding
import cn.calnovo.karaoke.container.fragment.base.BaseFragmentMusics
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.view.decoration.MusicListItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView
import com.bumptech.glide.Glide
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description: 歌曲专辑集合列表
 */
open class FragmentMusicIntroduce : BaseFragmentMusics<FragmentMusicIntroduceBinding>() {

    /**
     * These three strings are filled by initView from the bundle and reused for every request.
     */
    private var messageNs: String = ""//ns
    private var messageType: String = ""//type
    /**
     * Sent with the first and later pages; the login reload sends null instead.
     */
    private var playMode: String = "single1"
    private var messageId: String = ""//id

    override fun dataFinish() {
        // The empty state shows NO_NET when the network is unavailable, else NO_DATA.
        if (musicAdapter.isEmpty()) {
            mViewBinding.emptyFill.visibility = View.VISIBLE
            if (AppNetUtil.instance.isAvailable()) {
                mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
            } else {
                mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        } else {
            mViewBinding.emptyFill.hide()
        }
    }

    override fun getRecyclerView(): RecyclerView = mViewBinding.musicContainer

    override fun showCount(total: Int) {
        super.showCount(total)
        // Unlike the history and ordered screens, the subtitle is only set here and is not passed
        // to any parent.
        mViewBinding.titleBar.tvSubTitle.text = if (total > 0) {
            String.format(getString(R.string.sub_num_title), total)
        } else {
            ""
        }
    }

    override fun getProgressView(): ProgressView = mViewBinding.progressView

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    open fun eventLoginSuccess(it: EventUserInfo) {
        // Resets paging and shows progress before re-requesting; playMode is passed as null here,
        // unlike initData and loadNextPage.
        currentPage = 1
        showProgress()
        musicPresenter.requestMusic(
            true,
            messageNs,
            messageType,
            null,
            messageId,
            currentPage,
            pageSize
        )
    }

    override fun loadNextPage() {
        // Passes currentPage unchanged and false as the first argument; this method does not
        // change the page number itself.
        musicPresenter.requestMusic(false, messageNs, messageType, playMode, messageId, currentPage, pageSize)
    }

    override fun inflateBinding(inflater: LayoutInflater, vg: ViewGroup?): FragmentMusicIntroduceBinding {
        return FragmentMusicIntroduceBinding.inflate(inflater, vg, false)
    }

    override fun initView() {
        super.initView()
        // If there is no arguments bundle, toString on null makes each of these fields the text
        // "null", not an empty string.
        messageNs = arguments?.getString("MESSAGE_NS", "").toString()
        messageType = arguments?.getString("MESSAGE_TYPE", "").toString()
        messageId = arguments?.getString("MESSAGE_ID", "").toString()
        val title = arguments?.getString("TITLE", "").toString()
        mViewBinding.titleBar.tvTitle.text = title
        mViewBinding.musicContainer.layoutManager = LinearLayoutManager(getHostContext())
        val gutterV = AutoSizeUtils.mm2px(getHostContext(), 20f)
        mViewBinding.musicContainer.addItemDecoration(MusicListItemDecoration(0, gutterV))
        mViewBinding.musicContainer.adapter = musicAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Depends on the fields set in initView; if they were not read yet, this request would go
        // out with empty ns, type and id.
        musicPresenter.requestMusic(
            true,
            messageNs,
            messageType,
            playMode,
            messageId,
            currentPage,
            pageSize
        )
    }

    override fun showPic(ottPicBean: BeanOttPic?) {
        // The background is loaded before the null check, so it is requested even when ottPicBean
        // is null.
        Glide.with(this).load(ottPicBean?.background).into(mViewBinding.backgroundImage)
        // The header is hidden when there is no bean or when both the cover and the description
        // are empty.
        if (ottPicBean == null || (TextUtils.isEmpty(ottPicBean.ottPic2) && TextUtils.isEmpty(
                ottPicBean.description
            ))
        ) {
            mViewBinding.infoLayout.visibility = View.GONE
            // The 250/10/250/20-unit list padding is only applied when standalone; an embedded
            // list keeps its padding.
            if (!isEmbedded()) {
                mViewBinding.musicContainer.setPadding(
                    AutoSizeUtils.mm2px(getHostContext(), 250f), AutoSizeUtils.mm2px(getHostContext(), 10f),
                    AutoSizeUtils.mm2px(getHostContext(), 250f), AutoSizeUtils.mm2px(getHostContext(), 20f)
                )
            }
        } else {
            // Reached when at least one of cover or description is non-empty, so the cover load
            // may get an empty value.
            Glide.with(this).load(ottPicBean.ottPic2).into(mViewBinding.coverImage)
            if (ottPicBean.description != null && !TextUtils.isEmpty(ottPicBean.description)) {
                // API 24 and above parses with FROM_HTML_MODE_COMPACT; older versions fall back to
                // the single-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mViewBinding.titleText.text =
                        Html.fromHtml(
                            ottPicBean.description,
                            Html.FROM_HTML_MODE_COMPACT
                        )
                } else {
                    mViewBinding.titleText.text = Html.fromHtml(ottPicBean.description)
                }
            }
        }
    }
}
