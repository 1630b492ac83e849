/*
 * Shows a system permission screen whose setup only hides the host status bar when no user is
 * logged in; for a logged-in user it leaves the bar as the host set it.
 */
package cn.calnovo.karaoke.container.fragment.vertical

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.calnovo.karaoke.container.databinding.FragmentSysPermissionBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.util.UserInfoUtil

class FragmentSysPermission : FragmentBase<FragmentSysPermissionBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentSysPermissionBinding {
        return FragmentSysPermissionBinding.inflate(inflater, viewGroup, false)
    }

    override fun initView() {
        if (!UserInfoUtil.instance.isLoggedIn){
            hideHostStatusBar()
        }
    }
}
