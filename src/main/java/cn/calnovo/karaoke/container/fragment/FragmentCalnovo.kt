package cn.calnovo.karaoke.container.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.databinding.FragmentCalnovoBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentCommonEpg
import cn.calnovo.karaoke.container.model.net.EpgFrame
import com.bumptech.glide.Glide
import com.calnovo.epg.model.EpgPage
import com.calnovo.sdk.view.titleview.MainTitleButton2
import com.zhouyou.http.cache.model.CacheResult

/**
 * The home page (landscape, and the root of the portrait Home tab): the tabs of the home frame
 * (home/frame, first from the cache that the bundled epg assets fill) as titles over a pager that
 * holds one FragmentCommonEpg a tab, which lays out that tab's cards from home/frame/tab. Focusing
 * or checking a title turns the pager to its tab, and turning the pager checks the title.
 */
class FragmentCalnovo : FragmentBase<FragmentCalnovoBinding>() {
    private var tabs: List<EpgPage> = emptyList()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCalnovoBinding {
        return FragmentCalnovoBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.titleGroup.setOnCheckedChangeListener { group, id ->
            binding.viewPager.currentItem = group.indexOfChild(group.findViewById(id))
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                binding.titleGroup.getChildAt(position)?.let { binding.titleGroup.check(it.id) }
            }
        })
        disposables?.add(ApiService.instance.getEpgFrame(if (isPortrait()) "vertical" else "horizontal",
            object : ErrorCallback<CacheResult<EpgFrame>>() {
                override fun onSuccess(result: CacheResult<EpgFrame>?) {
                    val frame = result?.data ?: return
                    frame.bgImgGroup?.firstOrNull()?.let { Glide.with(this@FragmentCalnovo).load(it).into(binding.imageView) }
                    frame.tabs?.let { showTabs(it) }
                }
            }))
    }

    /**
     * A frame with the same tabs as the shown one (the server's after the cached one) keeps the
     * pages as they are.
     */
    private fun showTabs(pages: List<EpgPage>) {
        if (view == null || pages.map { it.id } == tabs.map { it.id }) return
        tabs = pages
        binding.titleGroup.removeAllViews()
        for (page in pages) {
            // The attribute constructor is the one that sets the button's paint up.
            binding.titleGroup.addView(MainTitleButton2(requireContext(), null).apply {
                id = View.generateViewId()
                text = page.name
            })
        }
        binding.viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount() = tabs.size
            override fun getItem(position: Int) = FragmentCommonEpg().apply {
                arguments = Bundle().apply { putString("screenId", tabs[position].id) }
            }
        }
        binding.titleGroup.getChildAt(0)?.let { binding.titleGroup.check(it.id) }
    }
}
