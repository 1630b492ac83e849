/*
 * Feeds a ViewPager2 with fragments built ahead of time: the page count is the list size, and page
 * n returns the fragment at index n.
 */
package cn.calnovo.karaoke.container.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.calnovo.karaoke.container.fragment.base.FragmentBase

class AdapterMineMusics(
    fragment: Fragment,
    private val fragmentList: List<FragmentBase<*>>,
) : FragmentStateAdapter(
    fragment
) {
    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): FragmentBase<*> {
        return fragmentList[position]
    }

}
