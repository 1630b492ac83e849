/*
 * Builds the settings list from one table: each entry gives a title string, an icon and a page
 * class, mapped in order to BeanSetItem rows for AdapterSet. A click reads the page class back
 * from that same table by row position and passes it to openActivityWithBundle with no bundle.
 */
package cn.calnovo.karaoke.container.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterSet
import cn.calnovo.karaoke.container.databinding.FragmentSetBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.set.FragmentAboutLocal
import cn.calnovo.karaoke.container.fragment.set.FragmentChildMode
import cn.calnovo.karaoke.container.fragment.set.FragmentSystemUpdate
import cn.calnovo.karaoke.container.model.bean.BeanSetItem

/**
 * The settings page: a row for each settings page (child mode, system update, about); a click on
 * a row opens its page.
 */
class FragmentSet : FragmentBase<FragmentSetBinding>() {
    /**
     * Rows appear in this order, and the click handler indexes this list by row position, so each
     * entry keeps its title, icon and target together.
     */
    private val pages = listOf(
        Triple(R.string.child_mode, R.drawable.child_open, FragmentChildMode::class.java),
        Triple(R.string.system_upfire, R.drawable.file, FragmentSystemUpdate::class.java),
        Triple(R.string.aboutLocal, R.drawable.icon, FragmentAboutLocal::class.java))

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSetBinding {
        return FragmentSetBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.titleLayout.titleText.setText(R.string.set)
        val adapter = AdapterSet(context, pages.map { BeanSetItem().apply { titleRes = it.first; iconRes = it.second } })
        // The position picks the page, for example row 2 opens FragmentAboutLocal.
        adapter.setOnItemClickListener { _, _, position -> openActivityWithBundle(pages[position].third, null) }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }
}
