/*
 * Lists the user's recorded songs, fetched page by page from ApiService, and lets the user step
 * through them, play or pause one, share it as a QR code or delete it. loadPage requests 18 items
 * at a time, PageLoadCallback appends them to records, and further pages are requested as
 * scrolling or selection nears the end of the list. Choosing a record runs showRecord, which fills
 * the title and singer texts. When asked, it also calls animateDisc, which turns view r and, once
 * that animation ends, spins view q and starts playRecordAt. selectedPosition ties the list, the
 * navigation buttons and the player together, while RecordController callbacks drive the progress
 * bar and turn r back when playback changes or ends.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.AbsListView
import android.widget.AdapterView

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.FragmentRecordsAdapter
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.databinding.FragmentMineMyrecordsBinding
import cn.calnovo.karaoke.container.dialog.QrCodeDialog
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.bean.ActorBean
import cn.calnovo.karaoke.container.model.bean.RecorderNetBean
import cn.calnovo.karaoke.container.model.bean.RecorderNetJsondataBean
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.player.record.RecordController
import cn.calnovo.karaoke.container.util.DateUtils
import cn.calnovo.karaoke.container.view.filllayer.LayerType

import com.calnovo.sdk.util.AppInfoUtil
import com.calnovo.sdk.util.FileHash
import com.calnovo.sdk.util.StorageDirs
import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView
import com.calnovo.ui.dialog.UniversalDialog
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException

import me.jessyan.autosize.utils.AutoSizeUtils

import java.io.File
import java.util.Locale

/**
 * Listens for item clicks, selection and scrolling of list d, so each of them can trigger paging
 * or playback.
 */
class FragmentMineMyRecords : FragmentBase<FragmentMineMyrecordsBinding>(),
    FocusStateMultiColumnView.ItemInnerClickListener, AdapterView.OnItemSelectedListener, AbsListView.OnScrollListener {

    /**
     * Adapter built in initView over records; every change to records below is followed by
     * notifyDataSetHasChanged on it.
     */
    private var recordsAdapter: FragmentRecordsAdapter? = null
    /**
     * Holds every loaded record in the order received; it is null until initView, and the many !!
     * accesses rely on initView having run.
     */
    private var records: MutableList<RecorderNetBean>? = null
    /**
     * Last page response, kept for its lastPage flag; until the first page arrives,
     * loadMoreIfNeeded requests nothing.
     */
    private var pageData: RecorderNetJsondataBean? = null
    /**
     * Assigned at the end of initView; the click handlers and onDestroyView use it, so they must
     * run after initView.
     */
    private lateinit var recordManager: RecordController
    /**
     * Index into records of the shown record; -1 means none yet, which the share and delete
     * buttons check before acting.
     */
    private var selectedPosition = -1
    /**
     * Highest page requested so far, 1-based; onError rolls it back to the page the loaded items
     * fill.
     */
    private var currentPage = 1
    /**
     * Base unit for page sizes: calcItemCount(3) gives 18 items per request and calcItemCount(2)
     * gives the 12-item prefetch margin.
     */
    private val pageSize = 6
    /**
     * Set true once playRecordAt has started a record; the play button then pauses or resumes
     * instead of starting anew.
     */
    private var playing = false

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The first request is page 1 with 18 items; its callback clears records and refreshes the
        // list.
        loadPage(currentPage, calcItemCount(3))
    }

    override fun isBackEnabled(): Boolean {
        // Hides the host's navigation bar on every call, then returns false.
        setHostNavBarVisible(false)
        return false
    }

    protected override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentMineMyrecordsBinding {
        return FragmentMineMyrecordsBinding.inflate(inflater, viewGroup, false)
    }

    protected override fun initView() {
        binding.s.titleView.text = getString(R.string.my_record_text)
        records = ArrayList()
        // records is handed to the adapter here, so the list must exist before this line.
        recordsAdapter = FragmentRecordsAdapter(context, records, R.layout.container_item_records).apply {
            setFollowStateInnerFocus(true)
            setStateInnerViewFocus(true)
        }
        binding.d.apply {
            adapter = recordsAdapter
            setOnItemInnerClickListener(this@FragmentMineMyRecords)
            setOnItemSelectedListener(this@FragmentMineMyRecords)
            setOnScrollListener(this@FragmentMineMyRecords)
        }
        binding.layout5.setOnClickListener {
            val index = selectedPosition
            if (index >= 0) {
                showShareDialog(index)
            }
        }
        binding.layout.setOnClickListener {
            val index = selectedPosition
            if (index >= 0) {
                showDeleteConfirm(index)
            }
        }
        // Previous button: shows a toast at the first record, otherwise moves up one and starts
        // that record through the disc animation.
        binding.layout3.setOnClickListener {
            val index = selectedPosition
            if (index == 0) {
                showToast(R.string.is_first_record)
                return@setOnClickListener
            }
            selectedPosition = index - 1
            showRecord(selectedPosition, resume = true)
        }
        // Next button: shows a toast at the last index, otherwise pre-increments selectedPosition
        // and starts that record.
        binding.layout1.setOnClickListener {
            val index = selectedPosition
            if (index == records!!.size - 1) {
                showToast(R.string.is_last_record)
                return@setOnClickListener
            }
            showRecord(++selectedPosition, resume = true)
        }
        // With a record started, this pauses if RecordController is playing and shows the play
        // icon, or else turns the disc in and resumes; with none started, it begins the selected
        // record.
        binding.layout2.setOnClickListener {
            if (playing) {
                if (recordManager.isPlaying) {
                    recordManager.pause()
                    updatePlayButton(true)
                } else {
                    animateDisc(withReset = false, resumePlayback = true)
                    updatePlayButton(false)
                }
            } else {
                showRecord(selectedPosition, true)
                updatePlayButton(false)
            }
        }
        recordManager = RecordController().apply {
            setListener(object : RecordController.RecordListener {
                override fun onPrepared() {}

                // Progress and max go to the formatted time labels and to progress bar k in the
                // same unit.
                override fun onProgress(progress: Int, max: Int) {
                    binding.textView4.text = DateUtils.instance.formatDuration(progress)
                    binding.textView3.text = DateUtils.instance.formatDuration(max)
                    binding.k.progress = progress
                    binding.k.max = max
                }

                // When playback is no longer paused, the disc is reset and PlayerManager is
                // restored if it is not playing; when paused, PlayerManager.start is called only
                // if it reports playing.
                override fun onStateChanged(paused: Boolean) {
                    if (paused) {
                        if (PlayerManager.instance.isPlaying) {
                            PlayerManager.instance.start()
                        }
                    } else {
                        animateDisc(withReset = true, resumePlayback = false)
                        if (!PlayerManager.instance.isPlaying) {
                            PlayerManager.instance.restore(null)
                        }
                    }
                }

                // Completion runs the same reset and restore as an unpaused state change.
                override fun onCompletion() {
                    animateDisc(withReset = true, resumePlayback = false)
                    if (!PlayerManager.instance.isPlaying) {
                        PlayerManager.instance.restore(null)
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the record so it does not keep playing after the view is gone.
        recordManager.stopRecording()
    }

    /**
     * Tapping an item starts it through the disc animation; with no network the activity is left
     * instead.
     */
    override fun onItemInnerClick(parent: AdapterView<*>?, view: View, position: Int, id: Long, innerView: View?) {
        if (AppInfoUtil.isNetworkAvailable(context)) {
            showRecord(position, true)
        } else {
            exitActivity()
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        loadMoreIfNeeded(parent)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Scrolling and moving the selection both go through loadMoreIfNeeded, so either can
        // trigger paging.
        loadMoreIfNeeded(view)
    }

    // Requests the next page once no more than two pages of items remain below the last visible one.
    private fun loadMoreIfNeeded(adapterView: AdapterView<*>?) {
        if (adapterView == null) {
            return
        }
        // Example: with 18 items and the last visible at index 6, 12 <= 12, so page 18/18+1 = 2 is
        // requested, provided the last response was not the last page and 2 exceeds currentPage;
        // that check stops repeated events from requesting the same page again.
        if (recordsAdapter!!.count - adapterView.lastVisiblePosition <= calcItemCount(2)) {
            val page = recordsAdapter!!.count / calcItemCount(3) + 1
            val pageState = pageData
            if (pageState != null) {
                if (!pageState.lastPage && page > currentPage) {
                    currentPage = page
                    loadPage(currentPage, calcItemCount(3))
                }
            }
        }
    }

    /**
     * Redraws after a load or delete: it either shows the list and record 0, or hides the list and
     * shows the empty or no-network layer.
     */
    private fun refreshList() {
        resetHostState()
        if (binding.d.adapter != null && binding.d.adapter.count > 0) {
            clearEmptyLayer()
            showList()
            // Example: a selection of 3 becomes 2, so showRecord below starts playback; 0 or 1
            // becomes 0 and only the texts are filled. showRecord then sets selectedPosition to 0
            // in every case.
            selectedPosition = if (selectedPosition < 1) {
                0
            } else {
                selectedPosition - 1
            }
            showRecord(0, selectedPosition != 0)
        } else {
            hideList()
            showEmptyState()
        }
    }

    private fun resetEmptyLayer() {
        clearEmptyLayer()
    }

    fun clearEmptyLayer() {
        binding.t.hide()
    }

    fun showFillLayer(layerType: LayerType?, message: String?) {
        binding.t.showLayer(layerType, message)
    }

    fun showEmptyState() {
        // The layer message depends on connectivity at the moment of the call.
        if (AppInfoUtil.isNetworkAvailable(context)) {
            showFillLayer(LayerType.NO_DATA, getString(R.string.no_my_recoder))
        } else {
            showFillLayer(LayerType.NO_NET, getString(R.string.network_disconnected))
        }
    }


    fun showList() {
        if (binding.d.visibility != View.VISIBLE) {
            binding.d.visibility =View.VISIBLE
        }
        if (binding.o.visibility != View.VISIBLE) {
            binding.o.visibility = View.VISIBLE
        }
    }

    private fun showRecord(position: Int, resume: Boolean) {
        // Set first because playRecordAt reads selectedPosition when the animation ends; position
        // must lie inside records.
        selectedPosition = position
        val recorderNetBean: RecorderNetBean = records!![position]
        binding.textView5.setText(recorderNetBean.nameNorm)
        var singer: String
        val actorBeans: List<ActorBean> = recorderNetBean.actor!!
        // Singers are joined with '/', so actors A, B and C give "A/B/C"; an empty actor list
        // shows the unknown text, and a null list throws.
        singer = if (actorBeans.isEmpty()) {
            requireContext().getString(R.string.unkonwn)
        } else {
            var singers = actorBeans[0].nameNorm!!
            if (1 < actorBeans.size) {
                val loop = 1 until actorBeans.size
                for (i in loop) {
                    singers = "$singers/" + actorBeans[i].nameNorm
                }
            }
            singers
        }
        binding.textView1.setText(singer)
        // With resume false, only the texts change and playback is left as it was.
        if (resume) {
            animateDisc(withReset = false, resumePlayback = false)
            updatePlayButton(false)
        }
    }

    private fun hideList() {
        if (binding.d.visibility != View.GONE) {
            binding.d.visibility = View.GONE
        }
        if (binding.o.visibility != View.GONE) {
            binding.o.visibility = View.GONE
        }
    }

    private fun playRecordAt(position: Int) {
        // Stops any current record. It then plays the cached file in the recorder directory, named
        // by the hash of shareCodeUrl plus ".mp3"; failing that, it streams musicUrl when online.
        recordManager.stopRecording()
        val localFile =
            File(StorageDirs.getDirectory(requireContext(), "/Calnovo/Recorder/"), "${FileHash.hashOf(records!![position].shareCodeUrl)}.mp3")
        if (localFile.exists()) {
            if (PlayerManager.instance.isPlaying) {
                PlayerManager.instance.start()
            }
            recordManager.startRecording(localFile.absolutePath, null)
            playing = true
        } else {
            if (AppInfoUtil.isNetworkAvailable(context)) {
                if (PlayerManager.instance.isPlaying) {
                    PlayerManager.instance.start()
                }
                recordManager.startRecording(records!![position].musicUrl!!, null)
                playing = true
                return
            }
            // Reached only when there is neither a local copy nor a network.
            exitActivity()
        }
    }

    fun animateDisc(withReset: Boolean, resumePlayback: Boolean) {
        // withReset true clears the spin of q and turns r from 30 to 0 degrees; false turns r from
        // 0 to 30. Both turns take 2 s around pivot (266 mm in pixels, 0), and fillAfter keeps r
        // at its final angle.
        if (withReset) {
            binding.q.clearAnimation()
            val rotateAni = RotateAnimation(30f, 0f, AutoSizeUtils.mm2px(requireContext(), 266f).toFloat(), 0f).apply {
                duration = 2000L
                fillAfter = true
                setInterpolator(DecelerateInterpolator())
            }
            binding.r.startAnimation(rotateAni)
        } else {
            val rotateAni = RotateAnimation(0f, 30f, AutoSizeUtils.mm2px(requireContext(), 266f).toFloat(), 0f).apply {
                duration = 2000L
                fillAfter = true
                setInterpolator(DecelerateInterpolator())
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    // When the turn ends, q starts spinning and either the paused record resumes
                    // or the selected one plays, about 2 s after the tap; selectedPosition is read
                    // now, not at tap time.
                    override fun onAnimationEnd(animation: Animation?) {
                        binding.q.startAnimation(
                            AnimationUtils.loadAnimation(requireContext(), R.anim.container_disc_rotate_anim)
                        )
                        if (resumePlayback) {
                            recordManager.resume()
                        } else {
                            playRecordAt(selectedPosition)
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
            }
            binding.r.startAnimation(rotateAni)
        }
    }

    private fun reloadList() {
        refreshList()
    }

    private fun loadPage(page: Int, limit: Int) {
        // Hides the fill layer while loading; the request is tracked only when disposables is not
        // null.
        resetEmptyLayer()
        disposables?.add(
            ApiService.instance.getUserSoundList(
                page,
                limit,
                PageLoadCallback(page, this)
            )
        )
    }

    /**
     * Redraws from what is loaded; if items exist but the network is gone, the activity is left.
     */
    private fun checkNetworkAndRefresh() {
        refreshList()
        if (binding.d.adapter != null && binding.d.adapter.count > 0 && context != null &&
            !AppInfoUtil.isNetworkAvailable(context)
        ) {
            exitActivity()
        }
    }

    /**
     * Keeps the page it asked for, so page 1 replaces the list and later pages append to it.
     */
    inner class PageLoadCallback(private val pageIndex: Int, val fragmentPlayRecode: FragmentMineMyRecords) :ErrorCallback<CacheResult<RecorderNetJsondataBean>>(){
        override fun onSuccess(recorderNetJsondataBeanCacheResult: CacheResult<RecorderNetJsondataBean>?) {
            val pageData = recorderNetJsondataBeanCacheResult?.data
            if (pageData != null) {
                if (pageIndex == 1) {
                    fragmentPlayRecode.records!!.clear()
                }
                fragmentPlayRecode.pageData = pageData
                fragmentPlayRecode.records!!.addAll(pageData.result!!)
                fragmentPlayRecode.recordsAdapter!!.notifyDataSetHasChanged()
                fragmentPlayRecode.updateTotalCount(fragmentPlayRecode.pageData!!.totalCount)
                // A later page only lengthens the list; the record shown and playing stays.
                if (pageIndex == 1) fragmentPlayRecode.reloadList()
            } else {
                // An empty body becomes an error with code 1000, so the page rollback in onError
                // still runs.
                onError(ApiException(NullPointerException("none data"), 1000))
            }
        }

        // Rolls the current page back to the last page the loaded items fill.
        override fun onError(e: ApiException) {
            super.onError(e)
            // Example with 18 per page: 20 items give 20 % 18 = 2 > 0, so page 2; 36 items give
            // page 2; 0 items give page 1.
            val realCurrentPage = if (fragmentPlayRecode.recordsAdapter!!.count % fragmentPlayRecode.calcItemCount(3) > 0) {
                1 + fragmentPlayRecode.recordsAdapter!!.count / fragmentPlayRecode.calcItemCount(3)
            } else {
                var result = 1
                if (fragmentPlayRecode.recordsAdapter!!.count / fragmentPlayRecode.calcItemCount(3) != 0) {
                    result = fragmentPlayRecode.recordsAdapter!!.count / fragmentPlayRecode.calcItemCount(3)
                }
                result
            }
            fragmentPlayRecode.currentPage = realCurrentPage
            fragmentPlayRecode.checkNetworkAndRefresh()
        }
    }

    /**
     * Multiplies the field pageSize by the given factor; the parameter shadows the field, hence
     * this.pageSize.
     */
    private fun calcItemCount(pageSize: Int): Int {
        return this.pageSize * pageSize
    }

    private fun updateTotalCount(totalCount: Int) {
        // A total of 12 shows as "(12)"; zero or less clears the count text.
        val count = if (totalCount > 0) String.format(Locale.getDefault(), "(%d)", totalCount) else ""
        setCountText(count)
    }

    private fun setCountText(count: CharSequence) {
        binding.s.numberView.text = count
    }

    private fun updatePlayButton(playing: Boolean) {
        // true shows the play icon and text, meaning playback is paused; false shows the pause
        // icon and text.
        if (playing) {
            binding.g.setImageResource(R.drawable.container_ic_play_record)
            binding.h.text = resources.getString(R.string.play_record)
        } else {
            binding.g.setImageResource(R.drawable.container_ic_pause_record)
            binding.h.text = resources.getString(R.string.pause_record)
        }
    }

    private fun showShareDialog(position: Int) {
        // The QR code encodes shareCodeUrl, and the dialog closes by itself after 50 s.
        UniversalDialog.Builder(childFragmentManager)
            .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setTitleRes(R.string.container_scan_share_video)
            .setContenter(QrCodeDialog(records!![position].shareCodeUrl!!))
            .setAutoDismissWithDelay(true, 50000L)
            .build()
            .showDialog()
    }

    private fun showDeleteConfirm(position: Int) {
        UniversalDialog.Builder(childFragmentManager)
            .setTitleRes(R.string.container_delete_mp3)
            .setContentRes(R.string.container_ensure_delete_mp3)
            .addButton(UniversalDialog.Button().setTextRes(R.string.cancel))
            .addButton(UniversalDialog.Button().setTextRes(R.string.container_ensure).setListener(object : UniversalDialog.OnButtonClickListener {
                // Deletion runs only from the confirm button; cancel adds no listener.
                override fun onClick(dialog: UniversalDialog, v: View) {
                    deleteRecord(position)
                }
            }))
            .build()
            .showDialog()
    }

    fun deleteRecord(position: Int) {
        // The record itself is captured, so on reply it is removed as an element, not by an index
        // that may have shifted.
        val deletedRecord = records!![position]
        disposables?.let { disposable ->
            disposable.add(
                ApiService.instance.deleteUserSound(deletedRecord.uid!!, currentPage, calcItemCount(3), object :
                    ErrorCallback<RecorderNetJsondataBean>() {
                    override fun onSuccess(recorderNetJsondataBean: RecorderNetJsondataBean?) {
                        if (recorderNetJsondataBean != null) {
                            updateTotalCount(recorderNetJsondataBean.totalCount)
                            if (records!!.size > 0) {
                                records!!.remove(deletedRecord)
                            }
                            val nextPageData: RecorderNetBean? = recorderNetJsondataBean.nextPageData
                            if (nextPageData != null) {
                                records!!.add(nextPageData)
                            }
                            recordsAdapter!!.notifyDataSetHasChanged()
                            // reloadList ends with the first record selected.
                            reloadList()
                        }
                    }

                    // showDialog is called when the request starts, and resetHostState is called
                    // when it completes.
                    override fun onStart() {
                        super.onStart()
                        showDialog()
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        resetHostState()
                    }
                })
            )
        }
    }
}
