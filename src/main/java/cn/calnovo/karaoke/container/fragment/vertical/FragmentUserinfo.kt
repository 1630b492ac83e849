/*
 * Shows the logged-in user's profile: initView loads the avatar with Glide and fills the text
 * fields from the stored user, or hides the host status bar and stops when nobody is logged in. It
 * opts into events so that a logout also hides the status bar.
 */
package cn.calnovo.karaoke.container.fragment.vertical

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.calnovo.karaoke.container.app.GlideUtil
import cn.calnovo.karaoke.container.databinding.FragmentUserinfoBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.bean.LoginEvent
import cn.calnovo.karaoke.container.util.UserInfoUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentUserinfo : FragmentBase<FragmentUserinfoBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentUserinfoBinding {
        return FragmentUserinfoBinding.inflate(inflater, viewGroup, false)
    }

    override fun needsEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventLogOut(it: LoginEvent) {
        // A null islogOut counts as false, so only an explicit logout hides the bar.
        if (it.islogOut == true) {
            hideHostStatusBar()
        }
    }

    override fun initView() {
        if (!UserInfoUtil.instance.isLoggedIn) {
            hideHostStatusBar()
            return
        }
        // The !! relies on getUser returning a user whenever isLoggedIn is true; a null value here
        // would throw.
        val userBean = UserInfoUtil.instance.getUser()!!
        GlideUtil.withFragment(this).load(userBean.headerImg).into(mViewBinding.avatarImage)
        mViewBinding.ageText.text = userBean.nickName
        mViewBinding.genderText.text = "man"
        mViewBinding.signText.text = userBean.phoneNumber
        mViewBinding.nameText.text = "birth"
    }
}
