/*
 * Shows the account security screen from its binding. When no user is signed in, it asks the host
 * to hide its status bar while the view is being set up.
 */
package cn.calnovo.karaoke.container.fragment.vertical

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.calnovo.karaoke.container.databinding.FragmentAccountSecurityBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.util.UserInfoUtil

class FragmentAccountSecurity : FragmentBase<FragmentAccountSecurityBinding>() {
    override fun initView() {
        if (!UserInfoUtil.getInstanceLazy().isLoggedIn) {
            hideHostStatusBar()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?) =
        FragmentAccountSecurityBinding.inflate(inflater, viewGroup, false)
}
