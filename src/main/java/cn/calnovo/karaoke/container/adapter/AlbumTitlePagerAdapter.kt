/*
 * Pages a ViewPager2 through a fixed list of fragments that the caller builds in advance, with one
 * page per list entry.
 */
package cn.calnovo.karaoke.container.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class AlbumTitlePagerAdapter(ct: Fragment, private val fragments: List<Fragment>)
    : FragmentStateAdapter(ct) {
    /**
     * The position indexes the list directly, so positions run from 0 to fragments.size - 1.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
