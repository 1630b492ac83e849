/*
 * Shows the private-settings layout and, while no user is logged in, asks the host to hide its
 * status bar when the view is initialised.
 */
package cn.calnovo.karaoke.container.fragment.vertical

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.calnovo.karaoke.container.databinding.FragmentPrivateSetBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.util.UserInfoUtil

class FragmentPrivateSet : FragmentBase<FragmentPrivateSetBinding>() {
    override fun initView() {
        if (!UserInfoUtil.getInstanceLazy().isLoggedIn) {
            hideHostStatusBar()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentPrivateSetBinding {
        return FragmentPrivateSetBinding.inflate(inflater, viewGroup, false)
    }

}
