/*
 * Fragment that inflates the private-set layout and, as its view is set up, hides the host status
 * bar only when no user is logged in; a logged-in user leaves the host bar untouched.
 */
package cn.calnovo.karaoke.container.fragment.vertical

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.calnovo.karaoke.container.databinding.FragmentPrivateSetBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.util.UserInfoUtil

class FragmentAlbumDetail : FragmentBase<FragmentPrivateSetBinding>() {

    override fun initView() {
        if (!UserInfoUtil.instance.isLoggedIn) {
            hideHostStatusBar()
        }
    }


    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentPrivateSetBinding {
        // Passing false for attachToParent leaves adding the returned root to the container to the
        // fragment framework.
        return FragmentPrivateSetBinding.inflate(inflater, viewGroup, false)
    }


}
