/*
 * Shows two album categories, own playlists and collected playlists, as a horizontal title list
 * above a ViewPager2 with one child page per category, plus a button that opens an import dialog.
 * initData links the two widgets both ways: tapping a title sets the pager page, and selecting a
 * page sets the highlighted title. updateAlbumSize writes a count into one of the two AlbumType
 * objects the title adapter holds and redraws the list. It depends on initData having run first,
 * because madapter is lateinit.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterMusicAlbumTitle
import cn.calnovo.karaoke.container.adapter.AlbumTitlePagerAdapter
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.databinding.FragmentMusicAblumListNewBinding
import cn.calnovo.karaoke.container.dialog.ImportAlbumDialog
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.bean.AlbumType
import cn.calnovo.karaoke.container.util.showToast
import cn.calnovo.karaoke.container.view.progress.ProgressView

import com.calnovo.ui.dialog.UniversalDialog

import me.jessyan.autosize.utils.AutoSizeUtils

class FragmentMusicAlbumList : FragmentBase<FragmentMusicAblumListNewBinding>() {
    private lateinit var madapter: AdapterMusicAlbumTitle
    /**
     * Lazy because getString needs an attached context; the first access builds the AlbumType, and
     * every later access returns that same object, so size changes reach the list given to the
     * adapter.
     */
    private val myAlbumLazy = lazy { AlbumType(getString(R.string.my_playlist)) }
    private val collectAlbumLazy = lazy { AlbumType(getString(R.string.collect_playlist)) }
    private val myAlbum
        get() = myAlbumLazy.value
    private val collectAlbum
        get() = collectAlbumLazy.value

    override fun inflateBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentMusicAblumListNewBinding {
        return FragmentMusicAblumListNewBinding.inflate(inflater, viewGroup, false)
    }

    override fun getProgressView(): ProgressView {
        return binding.progressView
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateAlbumSize(iscollect: Boolean, size: Int) {
        if (iscollect) {
            collectAlbum.size = size
        } else {
            myAlbum.size = size
        }
        // Called before initData, this access throws because madapter is not yet assigned.
        madapter.notifyDataSetChanged()
    }

    override fun initView() {
        binding.btnImport.setOnClickListener { showImportAlbumPop() }
    }

    @SuppressLint("NotifyDataSetChanged", "CheckResult")
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // Index 0 is my playlists and index 1 is collected, matching the children order below:
        // newInstance(false), then newInstance(true).
        val titles = mutableListOf(myAlbum, collectAlbum)

        // 1. 设置 RecyclerView (列表展示)
        madapter = AdapterMusicAlbumTitle(requireContext(), titles)
        binding.rvTitle.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvTitle.adapter = madapter
        // The clicked title's position is used directly as the page index.
        madapter.setOnItemClickListener { view, type, position ->
            binding.viewPager.setCurrentItem(position)
        }

        // 2. 设置 ViewPager2 适配器
        val children = listOf(
            FragmentMusicAlbumListChild.newInstance(false),
            FragmentMusicAlbumListChild.newInstance(true)
        )

        binding.viewPager.adapter = AlbumTitlePagerAdapter(this, children)

        // 3. 关键：同步滑动状态
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                madapter.setSelectedPosition(position)
            }
        })
    }

    private fun showImportAlbumPop() {
        // The width of 800 is converted from mm to pixels by AutoSizeUtils for the current screen.
        UniversalDialog.Builder(childFragmentManager)
            .setWidth(AutoSizeUtils.mm2px(context, 800f))
            .setBackgroundColor(resources.getColor(R.color.album_pop_bg))
            .setContenter(ImportAlbumDialog() { s ->
                run {
                    // The string returned by the dialog goes straight to importMediaList; only the
                    // success path shows a toast, and failures are left to ErrorCallback.
                    ApiService.getInstance2()
                        .importMediaList(s, object : ErrorCallback<String>() {

                            override fun onSuccess(response: String?) {
                                // If the fragment is no longer attached to a host activity, no
                                // toast is shown.
                                hostActivity?.let {
                                    it.showToast(resources.getString(R.string.msg_import_success) + " ")
                                }
                            }
                        })
                }
            })
            .build()
            .showDialog()
    }

}
