/*
 * Shows a singer's detail page: a header with fan count, rank, name, cover image and a follow
 * toggle, above a paged, searchable list of that singer's songs loaded through the inherited music
 * presenter. initView reads the fragment arguments into namespace, messageType, messageId and
 * isMyself, wires the click and text listeners, then calls updateSingerInfo, which fetches the
 * singer and calls itself again once the bean arrives. The song list is requested by initData and
 * loadNextPage, and by eventLoginSuccess with currentPage reset to 1; the search box calls
 * eventLoginSuccess directly. Follow changes go through collectAlbum, or through deleteMediaList
 * and AlbumOperateCallback when isMyself, and are posted as FollowEvent, which follow() handles by
 * reloading the header.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.app.GlideUtil
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.databinding.FragmentMusicSingerDetailBinding
import cn.calnovo.karaoke.container.fragment.base.BaseFragmentMusics
import cn.calnovo.karaoke.container.model.bean.FollowEvent
import cn.calnovo.karaoke.container.model.bean.LoginEvent
import cn.calnovo.karaoke.container.model.bean.ShareInfoRsp
import cn.calnovo.karaoke.container.model.event.EventOrderSong
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.model.net.BeanSingerList.SingerBean
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.view.decoration.MusicListItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calnovo.ui.dialog.UniversalDialog
import com.zhouyou.http.exception.ApiException
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 歌手详情
 */
open class FragmentMusicSingerDetail : BaseFragmentMusics<FragmentMusicSingerDetailBinding>() {

    /**
     * Set from the "isMyself" argument in initView and afterwards only switched on by
     * updateSingerInfo. It routes the follow button to the remove dialog and, at setup, makes the
     * song list editable.
     */
    private var isMyself = false

    /**
     * Defaults kept when the MESSAGE_NS or MESSAGE_TYPE argument is missing; both are passed
     * unchanged to every list request.
     */
    private var namespace = "actors"
    private var messageType = "album"
    /**
     * Passed only by loadNextPage; the first-page requests send null in its place.
     */
    private var orderType = "single1"
    /**
     * Taken from MESSAGE_ID, empty when absent, and used as the actor number whenever singer or
     * its actorNo is null.
     */
    private var messageId = ""
    private val cropRequestCode = 22
    /**
     * Current search text, sent as the last argument of every list request and replaced on each
     * edit of etContent.
     */
    private var content ="";
    /**
     * Null until getActorDetail returns a bean with a non-empty actorNo; follow() sets it back to
     * null to force a refetch. Internal so AlbumOperateCallback can read actorNo.
     */
    internal var singer: SingerBean? = null
    /**
     * Forces one fetch even when singer is already set. It is cleared before the request so the
     * call from onSuccess renders instead of fetching again.
     */
    private var loadPending = true
    /**
     * Lazy because mm2px needs the fragment's context, available only once attached.
     */
    private val requestOptions by lazy {
        RequestOptions()
            .placeholder(R.mipmap.ic_default_music_item)
            .error(R.mipmap.ic_default_music_item)
            .transform(CenterCrop(), RoundedCorners(AutoSizeUtils.mm2px(context, 10F)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    @SuppressLint("SetTextI18n")
    private fun updateSingerInfo() {

        // Trace: first call has singer null and loadPending true, so it requests and returns;
        // onSuccess stores the bean and calls again with singer set and loadPending false, so it
        // skips the fetch and renders.
        if (this.singer == null || loadPending) {
            loadPending = false
            ApiService.instance.getActorDetail(
                UserInfoUtil.getInstanceLazy().getUser()?.uuid ?: "",
                singer?.actorNo ?: messageId,
                object : ErrorCallback<SingerBean>() {
                    override fun onSuccess(bean: SingerBean?) {
                        // A null bean or one without actorNo is dropped, leaving singer and the
                        // header unchanged.
                        if (bean == null || TextUtils.isEmpty(bean.actorNo)) return
                        this@FragmentMusicSingerDetail.singer = bean
                        updateSingerInfo()
                    }
                }
            )
            // When singer was already set, the old data is drawn now and redrawn when the fresh
            // bean arrives.
            if (this.singer == null) return
        }

        // 收藏
        updateFavoriteButton()
        // Once true it stays true; a fetched bean can switch it on but never off.
        isMyself = isMyself || singer?.isMine() == true
        // Example: fansNum 120 and rank 5 give "120粉丝" and, on the next line, "歌手总排行榜：5".
        mViewBinding.countText.text= "${singer?.fansNum}粉丝\n歌手总排行榜：${singer?.rank}"
        mViewBinding.descriptionText.text = singer?.nameNorm
        GlideUtil.withContext(requireContext()).load(singer?.image ?: "").into(mViewBinding.coverImage)
        // findView can return null, in which case the back icon is left untouched.
        findView(R.id.iv_back)?.also {
            it.visibility = VISIBLE
            it.setOnClickListener(::onCardClick)
        }
    }

    private fun updateFavoriteButton() {
        // Selected state mirrors favorited; onFavoriteClick reads isSelected to choose between the
        // unfollow dialog and following directly.
        mViewBinding.genreText.isSelected = singer!!.favorited
        mViewBinding.genreText.text = getString(if (singer!!.favorited) R.string.unfollow else R.string.follow)
    }
    // 取消收藏
    private fun showUnfollowDialog() {
        // Cancel only dismisses. Confirm calls deleteMediaList, and on success
        // AlbumOperateCallback posts AlbumOpreateEvent and exits the activity.
        UniversalDialog
            .Builder(childFragmentManager)
            .setTitle(R.string.remove_from_favorite_title)
            .setContent(R.string.remove_from_favorite_content)
            .setType(2)
            .addButton(
                UniversalDialog.Button()
                    .setText(R.string.button_cancel)
                    .setDismissOnClick(true)
            )
            .addButton(
                UniversalDialog.Button()
                    .setText(R.string.button_confirm)
                    .setOnClickListener(object : UniversalDialog.OnButtonClickListener {

                        override fun onClick(dialog: UniversalDialog, v: View) {
                            ApiService.instance.deleteMediaList(
                                UserInfoUtil.getInstanceLazy().getUser()?.uuid,
                                singer?.actorNo ?: messageId,
                                AlbumOperateCallback(this@FragmentMusicSingerDetail)
                            )
                        }
                    })
            )
            .build()
            .show()
    }
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    open fun eventLoginSuccess(it: LoginEvent) {
        // Restarts paging at 1 so the list is replaced rather than appended; the event's contents
        // are not read, which lets the search box pass a fresh LoginEvent.
        currentPage = 1;
        showSearchLoading(true);
        musicPresenter.requestMusic(true,namespace, messageType, null, messageId,
            currentPage,pageSize,content);
    }
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventSongRemove(orderSong : EventOrderSong) {
        // Only ALBUM_DELETE orders act here: the song's serial number is removed from this actor's
        // list, and on success the list is requested again through initData.
        if(orderSong.orderType==EventOrderSong.OrderType.ALBUM_DELETE){
            ApiService.instance.removeMusicFromAlbum(
                UserInfoUtil.getInstanceLazy().getUser()?.uuid,
                singer?.actorNo ?: messageId,
                orderSong.musicInfo.getSerialNo(),
                object :ErrorCallback<String>(){
                    override fun onSuccess(it: String?) {
                        initData(null);
                    }
                }
            );
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    open fun follow(it: FollowEvent) {
        // Clearing singer makes updateSingerInfo fetch regardless of loadPending. onFavoriteClick
        // posts FollowEvent too, so when this fragment receives its own event a toggle is followed
        // by a refetch.
        singer=null;
        updateSingerInfo()
    }
    private fun onCardClick(view: View) {
    }

    private  fun onBackClick(v: View) {
    }
    private  fun onSearchClick(v: View) {
    }
    private fun  onFavoriteClick(view: View) {
        // Without a login it only asks the host to log in; no follow state changes.
        if (!UserInfoUtil.getInstanceLazy().isLoggedIn) {
            RequestMiniChannelImpl().requireLogin(requireActivity())
            return
        }
        // Three cases: own list opens the remove-list dialog, a selected button asks to confirm
        // unfollowing, and otherwise it follows at once.
        if (isMyself) {
            showUnfollowDialog()
        } else {
            if (mViewBinding.genreText.isSelected) {

                UniversalDialog
                    .Builder(childFragmentManager)
                    .setTitle(R.string.remove_from_favorite_title)
                    .setContent(R.string.remove_from_favorite_content_singer)
                    .setType(2)
                    .addButton(
                        UniversalDialog.Button()
                            .setText(R.string.button_cancel)
                            .setDismissOnClick(true)
                    )
                    .addButton(
                        UniversalDialog.Button()
                            .setText(R.string.remove_from_favorite_confirm_singer)
                            .setOnClickListener(object : UniversalDialog.OnButtonClickListener {
                                // 取消收藏确定
                                override fun onClick(dialog: UniversalDialog, v: View) {
                                    // The lambda gets the new favorite state, updates only the
                                    // button and posts FollowEvent carrying the actor number.
                                    collectAlbum(
                                        false,
                                        singer?.actorNo ?: messageId,
                                        "2",
                                        d = { isFavorite ->
                                            singer?.favorited = isFavorite
                                            updateFavoriteButton()
                                            EventBus.getDefault().post(FollowEvent(actorNo = singer?.actorNo))
                                        }
                                    )
                                }

                            })
                    )
                    .build()
                    .show()
            } else {
                // Here the whole header is redrawn; singer is set and loadPending is false, so
                // updateSingerInfo renders without fetching. The posted FollowEvent carries no
                // actor number.
                collectAlbum(
                    true,
                    singer?.actorNo ?: messageId,
                    "2",
                    d = { isFavorite ->
                        singer?.favorited = isFavorite
                        updateSingerInfo()
                        EventBus.getDefault().post(FollowEvent())
                    }
                )
            }
        }
    }
    private  fun onShareClick(view: View) {
        if (!UserInfoUtil.getInstanceLazy().isLoggedIn) {
            // Requires the host activity to be ActivityMain for the cast.
            RequestMiniChannelImpl().requireLogin(activity as ActivityMain)
            return
        }

        // A null response shows nothing. The dialog is posted to the UI thread of the host, and
        // nothing happens when getHostActivity returns null.
        ApiService.instance.getShareInfo(singer?.actorNo ?: messageId, SingerBean(),object :ErrorCallback<ShareInfoRsp>(){
            override fun onSuccess(rsp: ShareInfoRsp?) {
                rsp?.also {
                        getHostActivity()?.runOnUiThread {
                            RequestMiniChannelImpl().showShareDialog(
                                activity as FragmentActivity,
                                it, view
                            )
                        }
                    }
            }

            // Keeps the base error handling, then toasts the message when one exists.
            override fun onError(e: ApiException) {
                super.onError(e)
                e.message?.also { showToastMessage(it) }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // First-page request with null orderType and the current search text.
        musicPresenter.requestMusic(true, namespace, messageType, null, messageId,
            currentPage,pageSize,content);
    }
    override fun dataFinish() {
        // An empty list shows the fill layer: NO_DATA when the network is available, NO_NET
        // otherwise; any items hide it.
        if (musicAdapter.isEmpty()) {
            mViewBinding.emptyFill.visibility = VISIBLE
            if (AppNetUtil.instance.isAvailable()) {
                mViewBinding.emptyFill.showLayer(LayerType.NO_DATA, null)
            } else {
                mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
            }
        } else {
            mViewBinding.emptyFill.hide()
        }
    }
    override fun getRecyclerView(): RecyclerView {
        return mViewBinding.musicContainer
    }
    override fun showCount(listSize: Int) {
        super.showCount(listSize)

    }
    override fun getProgressView(): ProgressView? {
        return mViewBinding.progressView
    }
    override fun loadNextPage() {
        // Unlike the first-page requests, this passes orderType, "single1" unless changed.
        musicPresenter.requestMusic(false, namespace, messageType, orderType, messageId,
            currentPage,pageSize,content );
    }

    override fun initView() {
        super.initView()
        namespace = arguments?.getString("MESSAGE_NS", namespace).toString()
        messageType = arguments?.getString("MESSAGE_TYPE", messageType).toString()
        messageId = arguments?.getString("MESSAGE_ID", "").toString()
        // Reset so a recreated view fetches the singer again even if singer survived.
        loadPending = true;
        isMyself = arguments?.getBoolean("isMyself", false) ?: false
        mViewBinding.musicContainer.layoutManager = LinearLayoutManager(getHostActivity())
        mViewBinding.musicContainer.addItemDecoration(MusicListItemDecoration(0, AutoSizeUtils.mm2px(getHostActivity(), 20F)))
        // Fixed at setup from the argument; a later isMyself change does not update the adapter.
        musicAdapter.isEditable = isMyself
        mViewBinding.musicContainer.adapter = musicAdapter
        mViewBinding.nameText.visibility = GONE
        mViewBinding.avatarImage.setOnClickListener(::onBackClick)
        mViewBinding.genreText.setOnClickListener(::onFavoriteClick)

        mViewBinding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every edit stores the text and reloads from page 1.
            override fun afterTextChanged(s: Editable?) {
                content = s.toString();
                eventLoginSuccess(LoginEvent())
            }

        })
        mViewBinding.followLayout.setOnClickListener(::onSearchClick)
        mViewBinding.fansLayout.setOnClickListener(::onShareClick)
        // Runs last so bindings and listeners exist before the header is drawn.
        updateSingerInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == cropRequestCode) {
            data?.also {
                it.extras?.also { bundle ->
                    bundle.getParcelable<Uri>("com.yalantis.ucrop.OutputUri")
                }
            }
        }
    }

    override fun showPic(ottPicBean: BeanOttPic?) {
        // With no picture and no description the list only gets top and bottom padding of 10 and
        // 20 mm converted to pixels.
        if (ottPicBean == null || TextUtils.isEmpty(ottPicBean.ottPic2) && TextUtils.isEmpty(ottPicBean.description)) {
        mViewBinding.musicContainer.setPadding(0,AutoSizeUtils.mm2px(getHostActivity(),10F),0, AutoSizeUtils.mm2px(getHostActivity(),20F))
            return
        }
        ottPicBean.description
        if (ottPicBean.description == null || TextUtils.isEmpty(ottPicBean.description)) {
        }
    }

    override fun getAdapterType(): Int {
        return 9;
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMusicSingerDetailBinding {
        return FragmentMusicSingerDetailBinding.inflate(inflater, container, false)
    }
}
