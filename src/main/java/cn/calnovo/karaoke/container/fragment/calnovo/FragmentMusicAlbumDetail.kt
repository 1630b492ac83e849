/*
 * Shows one album's detail screen: a header with cover, name, author and collect count, above the
 * paged song list that the base class's presenter fills. initView reads the fragment arguments,
 * sets up the list and calls refreshAlbumView, which fetches the album from the server once and
 * calls itself again when the result arrives. Collect, delete, edit, privacy and share actions go
 * through ApiService callbacks, and several of them post AlbumOpreateEvent on EventBus. Changing
 * the cover runs from the picture selector's activity result to albumEditDialog and then to
 * submitModifyAlbum, which uploads the image before saving. EventBus subscriptions reload the
 * first page after login, album additions and song removals.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.activity.ActivityPictureSelector
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.app.GlideUtil
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.databinding.FragmentMusicAlbumDetailBinding
import cn.calnovo.karaoke.container.dialog.AlbumEditDialog
import cn.calnovo.karaoke.container.dialog.AlbumMoreDialog
import cn.calnovo.karaoke.container.dialog.DialogChooseOrTakePicture
import cn.calnovo.karaoke.container.fragment.base.BaseFragmentMusics
import cn.calnovo.karaoke.container.model.bean.AlbumEntity
import cn.calnovo.karaoke.container.model.bean.FileUploadRsp
import cn.calnovo.karaoke.container.model.bean.LoginEvent
import cn.calnovo.karaoke.container.model.bean.ShareInfoRsp
import cn.calnovo.karaoke.container.model.event.AlbumOpreateEvent
import cn.calnovo.karaoke.container.model.event.EventAlbumAdd
import cn.calnovo.karaoke.container.model.event.EventOrderSong
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.intToPx
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.view.decoration.MusicListItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.progress.ProgressView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calnovo.ui.dialog.UniversalDialog
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.HttpParams

import java.io.File
import java.util.HashMap

import jp.wasabeef.glide.transformations.BlurTransformation

import me.jessyan.autosize.utils.AutoSizeUtils

import okhttp3.MediaType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Album detail fragment whose list, paging and progress handling come from BaseFragmentMusics; the
 * overrides below supply its views, adapter type and request parameters.
 */
open class FragmentMusicAlbumDetail :
    BaseFragmentMusics<FragmentMusicAlbumDetailBinding>() {
    /**
     * Starts from the "isMyself" argument and is also set once the loaded album reports isMine();
     * refreshAlbumView can set it but never clears it.
     */
    private var isMyself: Boolean = false
    /**
     * From the "hideStar" argument; when true the collect button (dividerView) is hidden in
     * initView.
     */
    private var hideStar: Boolean = false
    /**
     * Comes from the "entity" argument or from getAlbumDetail; when it is null or has no uuid,
     * requests fall back to albumId.
     */
    private var album: AlbumEntity? = null
    private var albumEditDialog: AlbumEditDialog? = null
    /**
     * Default namespace and type for requestMusic; initView replaces them with "MESSAGE_NS" and
     * "MESSAGE_TYPE" when those arguments are present.
     */
    private var mediaNs: String = "mediaList"
    private var mediaType: String = "list/media"
    /**
     * initView sets this to true so the first refreshAlbumView fetches fresh details even when an
     * album was passed in.
     */
    private var needsReload: Boolean = true
    private var title: String = ""
    /**
     * Sent only by loadNextPage; the first-page requests in initData and eventLoginSuccess pass
     * null instead.
     */
    private var sortMode: String = "single1"
    private var albumId: String = ""
    /**
     * Request code given to startActivityForResult for the picture selector and checked again in
     * onActivityResult.
     */
    private val pictureRequestCode: Int = 22

    /**
     * Lazy because it needs the attached context to turn 10 mm into pixels for the corner radius;
     * refreshAlbumView and showPic share it for the cover image.
     */
    private val requestOptions: RequestOptions by lazy {
        RequestOptions().placeholder(R.drawable.jm_ic_album_cover).error(R.drawable.jm_ic_album_cover).transform(CenterCrop(), RoundedCorners(
                AutoSizeUtils.mm2px(context, 10.0F))).diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentMusicAlbumDetailBinding {
        return FragmentMusicAlbumDetailBinding.inflate(inflater, viewGroup, false)
    }

    override fun getRecyclerView(): RecyclerView = mViewBinding.musicContainer

    override fun getProgressView(): ProgressView? = mViewBinding.progressView

    override fun getAdapterType(): Int {
        // Adapter type id handed to the base class, which selects the list adapter from it.
        return 9
    }

    /**
     * Collect button handler with three outcomes: a login prompt for guests, the delete-album
     * dialog for the owner, and otherwise a collect or uncollect call depending on the button's
     * selected state.
     */
    private fun onCollectClick(view: View) {
        if (!UserInfoUtil.instance.isLoggedIn) {
            RequestMiniChannelImpl().requireLogin(
                requireActivity()
            )
            return
        }
        if (isMyself) {
            showDeleteAlbumDialog()
        } else if (mViewBinding.albumCollect.isSelected) {
            UniversalDialog.Builder(childFragmentManager)
                .setTitleRes(R.string.jm_tips)
                .setContentRes(R.string.jm_are_your_sure_to_cancel_collection)
                .setAnimStyle(2)
                .addButton(
                    UniversalDialog.Button()
                        .setTextRes(R.string.jm_cancel)
                        .setRequestFocus(true)
                )
                .addButton(
                    UniversalDialog.Button()
                        .setTextRes(R.string.jm_confirm)
                        .setListener(object :
                            UniversalDialog.OnButtonClickListener {
                            override fun onClick(
                                dialog: UniversalDialog,
                                v: View
                            ) {
                                // Uncollecting asks for confirmation, posts the change with a null
                                // album, then leaves the screen in portrait or hides the host
                                // status bar in landscape.
                                collectAlbum(
                                    false,
                                    album?.uuid ?: albumId
                                ) { b ->
                                    album?.favorited = b
                                    EventBus.getDefault().post(AlbumOpreateEvent(null, album?.uuid))
                                    if (isPortrait) hostActivity?.onBackPressed() else hideHostStatusBar()
                                }
                            }
                        })
                )
                .build()
                .showDialog()
        } else {
            // Collecting needs no confirmation and keeps the user on the screen.
            collectAlbum(
                true,
                album?.uuid ?: albumId
            ) { b ->
                album?.favorited = b
                // Increments the displayed count locally instead of refetching; for example "12"
                // becomes "13". A null or empty count is left as it is.
                if (!TextUtils.isEmpty(album?.favoritedNum) && album?.favoritedNum?.isEmpty() == false)
                    album?.favoritedNum = album?.favoritedNum?.toInt()?.plus(1).toString()
                // needsReload is already false at this point, so the redraw uses the local album
                // unless no album has been loaded yet.
                refreshAlbumView()
            }
        }
    }

    /**
     * Draws the header from album; when details still need loading it requests them and, on
     * success, stores the entity and calls itself again to draw it.
     */
    private fun refreshAlbumView() {
        mViewBinding.llAnchor.visibility = View.GONE
        // needsReload is cleared before the request so that the recursive call from onSuccess
        // draws the new data instead of fetching again. A response with an empty name is ignored,
        // and the current album stays.
        if (null == album || needsReload) {
            needsReload = false
            ApiService.instance.getAlbumDetail(
                UserInfoUtil.instance.user?.uuid ?: "",
                album?.uuid ?: albumId,
                object : ErrorCallback<AlbumEntity>() {
                    override fun onSuccess(entity: AlbumEntity?) {
                        if ((null != entity) && !TextUtils.isEmpty(entity.name)) {
                            album = entity
                            refreshAlbumView()
                        }
                    }
                })
            // With no album yet, nothing can be drawn until the callback arrives. An album passed
            // in arguments is drawn now and drawn again once fresh details return.
            if (null == album) return
        }
        // Owner status can only switch on here, so an owner opened with isMyself=true stays the
        // owner even if isMine() is false.
        if (!isMyself) isMyself = album?.isMine() == true
        val isFavorited: Boolean = album?.favorited == true
        mViewBinding.albumCollect.isSelected = isFavorited
        // Portrait leaves more bottom room for owners: 320 versus 200 units, converted by intToPx.
        if (isPortrait) {
            mViewBinding.musicContainer.setPadding(
                43.intToPx(),
                0,
                43.intToPx(),
                if (isMyself) 320.intToPx() else 200.intToPx()
            )
        }
        // Owners get an empty text, which hides the count button on the next line; others see
        // favoritedNum, or "0" when it is null.
        var text = if (isMyself) "" else album?.favoritedNum ?: "0"
        mViewBinding.albumCollect.text = text
        mViewBinding.albumCollect.setVisibility(if (!TextUtils.isEmpty(text)) View.VISIBLE else View.GONE)
        mViewBinding.playIcon.setImageResource(if (isMyself) R.drawable.jm_btn_music_edit else R.drawable.jm_play_bar_favorite)
        // A favorited album shows the cancel-favorite icon and the selected state, even for the
        // owner's edit icon set just above.
        if (album?.favorited == true) {
            mViewBinding.playIcon.setImageResource(R.drawable.jm_album_detail_cancel_favorite)
            mViewBinding.albumCollect.isSelected = true
        }
        mViewBinding.titleBar.titleText.text = album?.name
        mViewBinding.titleBar.backIcon?.setOnClickListener(View.OnClickListener { c: View? -> onBackClick(c!!) })
        GlideUtil.withContext(requireContext()).load(album?.coverImg ?: album?.image ?: "").apply(
            requestOptions
        ).into(mViewBinding.shuffleIcon!!)
        // When nameText exists, it shows the TITLE argument or the album name, and the title bar
        // text set earlier is cleared so the name is not shown twice.
        mViewBinding.nameText?.run {
            if (TextUtils.isEmpty(title)) title = album?.name ?: ""
            this.text = title
            mViewBinding.titleBar.titleText.text = ""
        }
        mViewBinding.countText?.setOnClickListener { c: View? -> onTitleClick(c!!) }
        mViewBinding.countText?.visibility = View.GONE
        mViewBinding.headerLayout?.isSelected = true
        mViewBinding.headerLayout?.visibility = if (isMyself) View.VISIBLE else View.GONE
        mViewBinding.headerLayout?.setOnClickListener { c: View? -> onMoreLayoutClick(c!!) }
        findView(R.id.icon_view_3)?.setOnClickListener { c: View? -> onMoreViewClick(c!!) }
        // The header is shown to owners and to a logged-in user whose uuid matches the author's;
        // this overrides the visibility set a few lines earlier.
        var showHeader = true
        if (!isMyself) {
            showHeader = album?.author?.let { TextUtils.equals(it.uuid, UserInfoUtil.instance.user?.uuid) } == true
        }
        mViewBinding.headerLayout?.visibility = if (showHeader) View.VISIBLE else View.GONE
        val author = album?.author
        // Only runs when the album has an author; loads the nickname and a circle-cropped avatar
        // and wires the author click.
        author?.run {
            mViewBinding.countView.text = nickName.toString()
            GlideUtil.withContext(requireContext()).load(headerImg
                ?: "").apply(RequestOptions.circleCropTransform()).into(mViewBinding.coverImage)
            mViewBinding.llAnchor.setOnClickListener(View.OnClickListener { c: View? -> onAuthorClick(c!!) })
        }
    }

    private fun onBackClick(view: View) {
        hostActivity?.onBackPressed()
    }

    private fun onMoreLayoutClick(it: View) {
        showMoreDialog()
    }

    private fun onMoreViewClick(it: View) {
        showMoreDialog()
    }

    /**
     * When read-storage permission is missing, the request is posted 100 ms later on the current
     * looper and no dialog opens, so the user has to tap again after granting.
     */
    private fun showChooseOrTakePictureDialog() {
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            Looper.myLooper()?.run {
                Handler(this@run).postDelayed({ requestStoragePermission() }, 100)
            }
        } else
            UniversalDialog.Builder(childFragmentManager)
                .setWidth(
                    AutoSizeUtils.mm2px(
                        context,
                        1000.0F
                    )
                )
                .setDimAmount(0.5f)
                .setWidth(AutoSizeUtils.mm2px(context, 800.0F))
                .setPaddingAll(0)
                .setBackgroundRes(R.drawable.jm_shape_round_round_radius_20_white)
                .setAnimStyle(3)
                .setContenter(DialogChooseOrTakePicture({
                }) {
                    //图库选择
                    val intent =
                        Intent(context, ActivityPictureSelector::class.java)
                    // The result comes back in onActivityResult under pictureRequestCode and
                    // reaches the open edit dialog there.
                    startActivityForResult(intent, pictureRequestCode)
                })
                .build()
                .showDialog()
    }

    private fun requestStoragePermission() {
        // Storage permission request through the base class helper, with request code 11.
        requestPermissionsIfNeeded(
            11,
            Manifest.permission.READ_EXTERNAL_STORAGE,
        )
    }

    /**
     * Owner-only confirmation. After the server deletes the list, a null-album event carrying the
     * uuid is posted and the screen is left the same way as when uncollecting.
     */
    private fun showDeleteAlbumDialog() {
        UniversalDialog.Builder(childFragmentManager).setTitleRes(R.string.jm_tips).setContentRes(R.string.jm_are_your_sure_to_delete_album).setAnimStyle(2).addButton(
            UniversalDialog.Button()
                .setTextRes(R.string.jm_cancel).setRequestFocus(true)
        ).addButton(
            UniversalDialog.Button()
                .setTextRes(R.string.jm_delete_album)
                .setListener(object : UniversalDialog.OnButtonClickListener {
                    override fun onClick(dialog: UniversalDialog, v: View) {
                        ApiService.instance.deleteMediaList(
                            UserInfoUtil.instance.user?.uuid,
                            album?.uuid ?: albumId,
                            object : ErrorCallback<String>() {
                                override fun onSuccess(entity: String?) {
                                    EventBus.getDefault()
                                        .post(AlbumOpreateEvent(null, album?.uuid))
                                    if (!isPortrait) {
                                        hideHostStatusBar()
                                    } else hostActivity?.onBackPressed()
                                }
                            })
                    }
                })
        ).build().showDialog()
    }

    /**
     * The dialog edits album, or a blank entity when none is loaded. It calls back for a new cover
     * and hands the edited entity to submitModifyAlbum. It is kept in a field so that
     * onActivityResult can pass it the picked image.
     */
    private fun showEditAlbumDialog() {
        albumEditDialog = AlbumEditDialog(
            album ?: AlbumEntity(),
            { showChooseOrTakePictureDialog() },
            this::submitModifyAlbum
        )
        // Keeps the keyboard hidden and pans the window rather than resizing it while the
        // full-screen edit dialog is open.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        UniversalDialog.Builder(childFragmentManager)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(AppUtil.instance.getScreenHeight(requireContext())).setPaddingAll(0)
            .setTouchOutsideDismissible(false)
            .setAnimStyle(3)
            .setContenter(albumEditDialog!!)
            .build().showDialog()
    }

    /**
     * Bottom sheet of album actions. The first flag is true only for owners of an album whose type
     * is not 4, and the second passes the private state.
     */
    private fun showMoreDialog() {
        UniversalDialog.Builder(childFragmentManager)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setDimAmount(0.5f)
            .setGravityMargins(Gravity.BOTTOM, 0, 0)
            .setPaddingAll(0)
            .setBackgroundRes(R.drawable.jm_shape_round_round_radius_20_white)
            .setAnimStyle(3)
            .setContenter(
                AlbumMoreDialog(
                    if (isMyself) album?.type != 4 else false,
                    album?.isPrivate ?: false
                ) { i: Int ->
                    when (i) {
                        // Opens the song menu with the album uuid under "addAlbum" so songs can be
                        // added to this album.
                        0 -> {
                            openActivityWithBundle(FragmentSongMenu::class.java, Bundle().apply {
                                putString("addAlbum", album?.uuid)
                            })
                        }
                        3 -> {
                            // When album is loaded, entity is that same object, so the flipped
                            // privacy flag is the one submitModifyAlbum reads back from album.
                            val entity = album ?: AlbumEntity()
                            entity.reversalPrivate()
                            submitModifyAlbum(entity)
                        }
                        1 -> {
                            // Reuses the edit button's click handler, which opens the edit dialog.
                            mViewBinding.llEdit.performClick()
                        }
                        2 -> {
                        }
                        else -> {
                            // Any other choice clicks the collect button after 220 ms; for an
                            // owner, onCollectClick turns this into the delete-album dialog.
                            mViewBinding.dividerView.postDelayed({
                                mViewBinding.dividerView.performClick()
                            }, 220)
                        }
                    }
                }).build().showDialog()
    }

    /**
     * Runs in two passes. If the edited entity carries a picked image uri with a path, the file is
     * uploaded first, and the returned url becomes coverImg. The uri is then cleared and the
     * method runs again, this time building and saving the form.
     */
    private fun submitModifyAlbum(editedAlbum: AlbumEntity) {
        if ((editedAlbum.uri != null) && !TextUtils.isEmpty(editedAlbum.uri?.path)) {
            val file: File = File(editedAlbum.uri?.path)
            showProgressWithNotice(getString(R.string.jm_loading))
            showProgressWithNotice(getString(R.string.jm_loading))
            ApiService.instance.uploadImage(
                HttpParams.FileWrapper(
                    file,
                    file.getName(),
                    MediaType.parse("multipart/form-data"), null
                ),
                object : ErrorCallback<FileUploadRsp>() {
                    override fun onSuccess(entity: FileUploadRsp?) {
                        hideProgress()
                        // If the upload returns no url, the progress is hidden but nothing is
                        // saved.
                        entity?.url?.let {
                            editedAlbum.coverImg = it
                            editedAlbum.uri = null
                            submitModifyAlbum(editedAlbum)
                        }
                    }
                })
            return
        }
        // Fields are read from album, not from editedAlbum. When album is null only userUuid is sent.
        // introduce and coverImg are left out when empty, and uuid falls back to albumId.
        val map = HashMap<String, String>()
        // The user uuid is added only when a user is logged in.
        UserInfoUtil.instance.user?.let { map["userUuid"] = it.uuid.toString() }
        album?.run {
            map.put("name", name ?: "")
            if (!TextUtils.isEmpty(introduce)) map.put("introduce", introduce ?: "")
            if (!TextUtils.isEmpty(coverImg)) map.put("coverImg", coverImg ?: "")
            map.put("privated", privated.toString())
            map.put("uuid", uuid ?: albumId)
        }

        // Hides the keyboard left open by the edit dialog before the save request goes out.
        AppUtil.instance.hideKeyboard(requireActivity())
        ApiService.instance
            .saveMediaListParams(map, object : ErrorCallback<String>() {
                // On success it shows a toast, posts the current album with its uuid, and redraws
                // the header from local data.
                override fun onSuccess(entity: String?) {
                    showToastMessage(getString(R.string.modify_success))
                    EventBus.getDefault().post(
                        AlbumOpreateEvent(
                            album,
                            album?.uuid
                        )
                    )
                    refreshAlbumView()
                }
            })
    }

    private fun onEditClick(it: View) {
        showEditAlbumDialog()
    }

    private fun onCoverClick(it: View) {
    }

    /**
     * Share handler: guests are sent to login, which needs the host to be an ActivityMain.
     * Everyone else gets share info from the server and sees the share dialog anchored to the
     * tapped view.
     */
    private fun onShareClick(view: View) {
        if (!UserInfoUtil.instance.isLoggedIn) {
            RequestMiniChannelImpl().requireLogin(
                activity as ActivityMain
            )
            return
        }
        ApiService.instance.getShareInfo(
            album?.uuid ?: albumId,
            if (album?.type == 3) album ?: AlbumEntity() else "",
            object : ErrorCallback<ShareInfoRsp>() {
                override fun onSuccess(entity: ShareInfoRsp?) {
                    entity?.run {
                        hostActivity?.run {
                            // The dialog is shown through runOnUiThread on the host activity, and
                            // nothing happens if the fragment has no host.
                            runOnUiThread {
                                RequestMiniChannelImpl().showShareDialog(
                                    this@FragmentMusicAlbumDetail.activity as FragmentActivity,
                                    entity,
                                    view
                                )
                            }
                        }
                    }
                }

                // After the default error handling, the server's message is shown as a toast when
                // there is one.
                override fun onError(e: ApiException) {
                    super.onError(e)
                    e.message?.run {
                        showToastMessage(this)
                    }
                }
            })
    }

    private fun onAuthorClick(view: View) {
    }

    private fun onTitleClick(view: View) {
    }

    /**
     * Requests the first page of the album's media with refresh set to true and no sort mode;
     * eventSongRemove also calls this to reload after a removal.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        musicPresenter.requestMusic(
            true,
            mediaNs,
            mediaType,
            null,
            albumId,
            currentPage,
            pageSize
        )
    }

    /**
     * Called when loading finishes. An empty adapter shows a no-data layer when the network is
     * available and a no-network layer otherwise.
     */
    override fun dataFinish() {
        if (musicAdapter.isEmpty) {
            mViewBinding.emptyFill.visibility = View.VISIBLE
            if (AppNetUtil.instance.isAvailable()) mViewBinding.emptyFill.showLayer(
                LayerType.NO_DATA, null
            )
            else mViewBinding.emptyFill.showLayer(LayerType.NO_NET, null)
        } else {
            mViewBinding.emptyFill.hide()
        }
    }

    override fun showCount(total: Int) {
        super.showCount(total)
    }

    /**
     * Only an attached owner's screen reloads, using the same first-page reload as a login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    open fun eventAdd(it: EventAlbumAdd) {
        if (isAdded && isMyself) {
            eventLoginSuccess(LoginEvent())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    open fun eventLoginSuccess(it: LoginEvent) {
        // Resets paging to page 1 and shows the loading state before requesting again, so the list
        // is rebuilt from the start.
        currentPage = 1
        showSearchLoading(true)
        musicPresenter.requestMusic(
            true,
            mediaNs,
            mediaType,
            null,
            albumId,
            currentPage,
            pageSize
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventSongRemove(orderSong: EventOrderSong) {
        // Reacts only to album-delete orders. It removes the song by its serial number from this
        // album on the server and reloads the first page once that succeeds.
        if (orderSong.orderType == EventOrderSong.OrderType.ALBUM_DELETE) {
            ApiService.instance.removeMusicFromAlbum(
                UserInfoUtil.instance.user?.uuid,
                album?.uuid ?: albumId,
                orderSong.musicInfo.getSerialNo(),
                object : ErrorCallback<String>() {
                    override fun onSuccess(entity: String?) {
                        initData(null)
                    }
                })
        }
    }

    /**
     * Later pages use refresh=false and the current sort mode, with currentPage and pageSize taken
     * from the base class.
     */
    override fun loadNextPage() {
        musicPresenter.requestMusic(
            false,
            mediaNs,
            mediaType,
            sortMode,
            albumId,
            currentPage,
            pageSize
        )
    }

    /**
     * Arguments must be read before the adapter's isEditable is set and before refreshAlbumView
     * runs, because both depend on isMyself and album. When there are no arguments, toString turns
     * the null result into the text "null".
     */
    override fun initView() {
        super.initView()
        albumId = arguments?.getString("MESSAGE_ID", "").toString()
        mediaNs = arguments?.getString("MESSAGE_NS", mediaNs).toString()
        mediaType = arguments?.getString("MESSAGE_TYPE", mediaType).toString()
        title = arguments?.getString("TITLE", title).toString()
        mViewBinding.headerLayout?.setPadding(0, 0, 0, 217.intToPx())
        album = arguments?.getParcelable("entity")
        needsReload = true
        isMyself = arguments?.getBoolean("isMyself", false) ?: false
        hideStar = arguments?.getBoolean("hideStar", false) ?: false
        // The personal song-album view hides the share and collect buttons and uses its own list
        // padding.
        if (TextUtils.equals("songAlbum", mediaNs) && TextUtils.equals("personal", mediaType)) {
            mViewBinding.listHeaderLayout.visibility = View.GONE
            mViewBinding.dividerView.visibility = View.GONE
            mViewBinding.musicContainer.setPadding(
                43.intToPx(),
                53.intToPx(),
                43.intToPx(),
                160.intToPx()
            )
        }

        mViewBinding.musicContainer.layoutManager = LinearLayoutManager(hostActivity)
        mViewBinding.musicContainer.addItemDecoration(
            MusicListItemDecoration(
                0,
                AutoSizeUtils.mm2px(hostActivity, 20.0F)
            )
        )
        musicAdapter.run {
            isEditable = isMyself
        }
        mViewBinding.musicContainer.adapter = musicAdapter
        // The edit button appears only for owners in landscape; portrait owners reach editing
        // through the more dialog.
        mViewBinding.llEdit.visibility = if (isMyself && !isPortrait) View.VISIBLE else View.GONE
        mViewBinding.bottomDivider?.visibility = if (isMyself) View.VISIBLE else View.GONE
        mViewBinding.llEdit.setOnClickListener { c: View? -> onEditClick(c!!) }
        mViewBinding.emptyText?.visibility = View.GONE
        mViewBinding.moreIcon?.setOnClickListener { c: View? -> onCoverClick(c!!) }
        mViewBinding.listHeaderLayout.setOnClickListener { c: View? -> onShareClick(c!!) }
        // The collect button is hidden by the hideStar argument and for owners in portrait.
        if (hideStar || (isPortrait && isMyself)) mViewBinding.dividerView.visibility = View.GONE
        mViewBinding.dividerView.setOnClickListener { c: View? -> onCollectClick(c!!) }
        refreshAlbumView()
    }

    /**
     * Takes the cropped image uri from the "com.yalantis.ucrop.OutputUri" extra and shows it in
     * the edit dialog; the upload waits until the dialog is submitted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((resultCode == Activity.RESULT_OK) && (requestCode == pictureRequestCode) && (data != null)) {
            data.extras
                ?.getParcelable<Uri>("com.yalantis.ucrop.OutputUri")
                ?.run { albumEditDialog?.showCover(this) }
        }
    }

    /**
     * Loads the blurred background into favoriteIcon, with a radius of 25 mm converted to pixels.
     * With no bean, or with both ottPic2 and description empty, it only adjusts the landscape list
     * padding. Otherwise it replaces the cover with ottPic, or the default drawable, and renders
     * the description as HTML.
     */
    override fun showPic(ottPicBean: BeanOttPic?) {
        Glide.with(this).load(ottPicBean?.background).apply(
            RequestOptions.bitmapTransform(
                BlurTransformation(
                    (AutoSizeUtils.mm2px(
                        context,
                        25.0F
                    ))
                )
            )
        ).into(
            mViewBinding.favoriteIcon
        )
        if ((ottPicBean == null) || ((ottPicBean.ottPic2 == null || TextUtils.isEmpty(ottPicBean.ottPic2)) && (ottPicBean.description == null || TextUtils.isEmpty(
                ottPicBean.description
            )))
        ) {
            if (!isPortrait) {
                mViewBinding.musicContainer.setPadding(
                    AutoSizeUtils.mm2px(hostActivity, 50.0F),
                    AutoSizeUtils.mm2px(hostActivity, 10.0F),
                    AutoSizeUtils.mm2px(hostActivity, 50.0F),
                    AutoSizeUtils.mm2px(hostActivity, 20.0F)
                )
            }
            return
        }
        Glide.with(this).load(ottPicBean.ottPic ?: R.drawable.jm_ic_album_cover).apply(
            requestOptions
        ).into(mViewBinding.shuffleIcon!!)
        if (ottPicBean.description != null && !TextUtils.isEmpty(ottPicBean.description)) {
            // Android N and later take flags for compact HTML with line breaks after divs; older
            // versions use the single-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mViewBinding.durationView.setText(
                    (Html.fromHtml(
                        ottPicBean.description,
                        Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                    ))
                )
            } else {
                mViewBinding.durationView.setText(Html.fromHtml(ottPicBean.description))
            }
        }
    }
}
