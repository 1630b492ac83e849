/*
 * Shows the user account panel (avatar, nickname, VIP state and expiry) and routes taps on its
 * tiles to other screens. initData fills the views through updateVipInfo, which also calls
 * updateUserInfo. A user-info event of type 19 repeats the same refresh. onClick asks for login
 * for every view except frame_body and frame_action. frame_body logs out through ApiService when
 * logged in and then asks MainService to fetch the user again.
 */
package cn.calnovo.karaoke.container.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.databinding.FragmentUserBinding
import cn.calnovo.karaoke.container.fragment.base.CardRechargeFragment
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMineFeedBack
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMineMessage
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMineMyPrize
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMineMyRecords
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMinePay
import cn.calnovo.karaoke.container.fragment.calnovo.PurchaseRecordFragment
import cn.calnovo.karaoke.container.fragment.web.WebFragment
import cn.calnovo.karaoke.container.model.event.EventFunction
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.model.net.BeanUser
import cn.calnovo.karaoke.container.service.MainService
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.util.AppNetUtil
import cn.calnovo.karaoke.container.util.DateUtils
import cn.calnovo.karaoke.container.util.UserInfoUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zhouyou.http.exception.ApiException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentUser : FragmentBase<FragmentUserBinding>(), View.OnClickListener {


    override fun needsEventBus(): Boolean {
        return true
    }

    /**
     * With no user it does nothing; only isFreeActivation == 1 posts the event.
     */
    private fun postFreeActivation() {
        val user = UserInfoUtil.instance.user ?: return
        if (user.isFreeActivation == 1) {
            EventBus.getDefault().post(EventFunction(38))
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread; only event type 19 refreshes the panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventUserInfo(eventUserInfo: EventUserInfo) {
        if (eventUserInfo.mEventType == 19) {
            updateVipInfo()
        }
    }

    protected override fun initView() {
        bindClickListeners()
    }

    /**
     * 检测是否已登录
     *
     * @return 是否已登录
     */
    private fun checkLoggedIn(): Boolean {
        // When not logged in it opens the login flow and shows a toast, and the caller gets false.
        val isLoggedIn = UserInfoUtil.instance.isLoggedIn
        if (!isLoggedIn) {
            openLoginChannel()
            ToastUtil.instance.showResource(requireContext(), R.string.login_tip)
        }
        return isLoggedIn
    }

    /**
     * All nine views share this fragment's onClick, which tells them apart by id.
     */
    private fun bindClickListeners() {
        mViewBinding!!.nameText.setOnClickListener(this)
        mViewBinding!!.relativeFooter.setOnClickListener(this)
        mViewBinding!!.relativeBanner.setOnClickListener(this)
        mViewBinding!!.frameCover.setOnClickListener(this)
        mViewBinding!!.frameBody.setOnClickListener(this)
        mViewBinding!!.frameAction.setOnClickListener(this)
        mViewBinding!!.frameTop.setOnClickListener(this)
        mViewBinding!!.relativeMain.setOnClickListener(this)
        mViewBinding!!.frameAvatar.setOnClickListener(this)
    }

    /**
     * 更新用户信息
     */
    private fun updateUserInfo(user: BeanUser?) {
        // A view needs both a user object and the logged-in flag to show as logged in. Otherwise
        // it resets to the default avatar and texts. A logged-in user's avatar is circle-cropped,
        // with avater_man as the placeholder and the error image.
        if (user != null && UserInfoUtil.instance.isLoggedIn) {
            mViewBinding!!.levelText.text = user.nickName
            Glide.with(this)
                .load(user.headerImg)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.mipmap.avater_man)
                .error(R.mipmap.avater_man)
                .into(mViewBinding!!.iconImage)
            mViewBinding!!.nameText.setText(R.string.strike_user_exit)
            if (UserInfoUtil.instance.isVip()) {
                mViewBinding!!.countText.setText(R.string.strike_user_vip)
            } else {
                mViewBinding!!.countText.setText(R.string.strike_user_notvip)
            }
        } else {
            mViewBinding!!.countText.setText(R.string.strike_user_unlogin)
            mViewBinding!!.iconImage.setImageResource(R.mipmap.avater_man)
            mViewBinding!!.levelText.setText(R.string.strike_user_default)
            mViewBinding!!.nameText.setText(R.string.strike_user_nologin)
        }
    }

    /**
     * 打开登录渠道
     */
    private fun openLoginChannel() {
        // Without an attached activity, no login is requested.
        val activity = activity
        if (activity != null) {
            RequestMiniChannelImpl().requireLogin(activity)
        }
    }

    /**
     * 退出登录
     */
    private fun refreshUserInfo() {
        // When offline, the activity is exited without logging out.
        if (!AppNetUtil.instance.isAvailable()) {
            exitActivity()
            return
        }
        // The logout request is added to disposables. On success the local login is cleared,
        // MainService is sent ACTION_GET_USER and a toast confirms; on error the activity is
        // exited.
        disposables?.add(ApiService.instance.logout(object : ErrorCallback<String>() {
            override fun onSuccess(string: String?) {
                UserInfoUtil.instance.logout()
                // The Intent uses the fragment's context property. The local below reads it again,
                // and startService is skipped if it is null.
                val serviceIntent =
                    Intent(context, MainService::class.java).setAction("ACTION_GET_USER")
                val context = context
                context?.startService(serviceIntent)
                ToastUtil.instance.showResource(hostActivity, R.string.strike_user_logout)
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                exitActivity()
            }
        }))
    }

    /**
     * 更新VIP信息
     */
    private fun updateVipInfo() {
        // Cases: no user or not logged in gives left not_vip with an empty date, so right is also
        // not_vip. A logged-in user gives left renew and right strike_user_validtime plus the
        // expiry as "yyyy/MM/dd". vipStatus -1 overrides both to activate_now / not_vip, even when
        // logged out.
        val user = UserInfoUtil.instance.user
        var leftText = getString(R.string.fragment_user_not_vip)
        var validTime: String? = ""
        if (user != null && UserInfoUtil.instance.isLoggedIn) {
            validTime = DateUtils.instance.formatTime(user.expireTime, "yyyy/MM/dd")
            leftText = getString(R.string.fragment_user_vip_renew)
        }
        var rightText: String
        if (user != null && user.vipStatus == -1) {
            rightText = getString(R.string.fragment_user_not_vip)
            leftText = getString(R.string.vip_activate_now)
        } else {
            rightText = getString(R.string.strike_user_validtime) + validTime
            // A null or empty formatted expiry replaces the right text with not_vip.
            if (validTime == null || validTime.isEmpty()) {
                rightText = getString(R.string.fragment_user_not_vip)
            }
        }
        updateUserInfo(user)
        setVipTexts(leftText, rightText)
    }

    /**
     * Left text goes to actionText, right text to titleText.
     */
    private fun setVipTexts(leftText: String, rightText: String) {
        mViewBinding!!.actionText.text = leftText
        mViewBinding!!.titleText.text = rightText
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The panel is filled before the free-activation event is posted.
        updateVipInfo()
        postFreeActivation()
    }

    /**
     * frame_body and frame_action skip the login check. frame_body handles both states itself, and
     * frame_action opens the help page with BROWSER_PARAM "userHelp".
     */
    override fun onClick(v: View?) {
        //点击任意一个按钮都需要验证登录
        if (v?.id != R.id.frame_body && v?.id != R.id.frame_action) {
            //无论如何都要确认登录才能执行后续的操作
            if (!checkLoggedIn()) {
                return
            }
        }
        if (v?.id == R.id.frame_body) {
            if (UserInfoUtil.instance.isLoggedIn) {
                refreshUserInfo()
            } else {
                openLoginChannel()
            }
        } else if (v?.id == R.id.relative_footer) {
            openActivity(FragmentMinePay::class.java)
        } else if (v?.id == R.id.relative_banner) {
            openActivity(PurchaseRecordFragment::class.java)
        } else if (v?.id == R.id.frame_cover) {
            openActivity(FragmentMineMyPrize::class.java)
        } else if (v?.id == R.id.frame_top) {
            openActivity(FragmentMineMessage::class.java)
        } else if (v?.id == R.id.relative_main) {
            openActivity(FragmentMineFeedBack::class.java)
        } else if (v?.id == R.id.frame_action) {
            val args = Bundle()
            args.putString("BROWSER_PARAM", "userHelp")
            openActivityWithBundle(WebFragment::class.java, args)
        } else if (v?.id == R.id.frame_avatar) {
            if (!UserInfoUtil.instance.isLoggedIn) {
                openLoginChannel()
            } else {
                openActivity(CardRechargeFragment::class.java)
            }
        } else if (v?.id == R.id.name_text) {
            openActivity(FragmentMineMyRecords::class.java)
        }
    }

    protected override fun inflateBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
    ): FragmentUserBinding {
        // Inflated with attachToParent false, so the view is returned rather than added to
        // viewGroup here.
        return FragmentUserBinding.inflate(inflater, viewGroup, false)
    }
}
