/*
 * Shows the child mode screen and toggles the global flag ChannelSetImpl.instance.isChildMode,
 * redrawing the icon, tip and button after each change. The local childMode field is separate: it
 * comes from the "data" argument. When it is true, the toggle button is hidden, back finishes the
 * host activity, back is disabled, the host control bar is hidden and the host stays hidden on
 * resume.
 */
package cn.calnovo.karaoke.container.fragment.set

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.databinding.FragmentChildModeBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import com.gyf.immersionbar.ImmersionBar

class FragmentChildMode : FragmentBase<FragmentChildModeBinding>() {
    /**
     * Set only in initView from the "data" argument. Only the string "1" makes it true; a missing
     * argument or key leaves it false.
     */
    private var childMode = false

    override fun onBackPressed(): Boolean {
        if (childMode) {
            hostActivity?.finish()
        }
        return childMode
    }

    override fun isBackEnabled(): Boolean {
        // Back is enabled only in landscape when childMode is false; portrait always reports
        // false.
        return if (!isPortrait) !childMode else false
    }

    override fun isHostVisibleOnResume(): Boolean {
        return !childMode
    }

    override fun getOrientationFlag(): Int {
        return if (isPortrait) 5 else 0
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (isPortrait) {
            (binding.fifthLabel.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ImmersionBar.getStatusBarHeight(this)
        }
        updateChildModeUi()
        setClickListeners()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentChildModeBinding {
        return FragmentChildModeBinding.inflate(inflater, container, false)
    }


    override fun setHostNavBarVisible(visible: Boolean) {
        // The visible argument is ignored. The same rule as isBackEnabled decides whether the host
        // control bar shows.
        val visibleLocal = if (!isPortrait) !childMode else false
        hostActivity?.setControlBarVisible(visibleLocal)
    }


    private fun setClickListeners() {
        binding.fourthLabel.setOnClickListener {
            val curChildMode: Boolean = ChannelSetImpl.instance.isChildMode
            // Flips the flag from its current stored value, not from the field childMode. It then
            // redraws and asks the host to start its child mode timer when the host is an
            // ActivityMain; for any other host that call is skipped.
            ChannelSetImpl.instance.isChildMode = !curChildMode
            updateChildModeUi()
            (hostActivity as? ActivityMain)?.startChildModeTimer()
        }
    }

    private fun updateChildModeUi() {

        // The defaults describe the off state. The block below replaces all five values when the
        // flag is on.
        var iconRes = R.drawable.child_open
        var tips = getString(R.string.child_mode_close)
        var labelBgRes = R.drawable.main_menu_label_open
        var labelTextColor = Color.parseColor("#BBFFFFFF")
        var labelText = getString(R.string.child_mode_action_on)

        if (ChannelSetImpl.instance.isChildMode) { //开启儿童模式
            tips = getString(R.string.child_mode_on)
            iconRes = R.drawable.child_close
            labelText = getString(R.string.child_mode_action_close)
            labelTextColor = resources.getColor(R.color.green)
            labelBgRes = R.drawable.main_menu_label_close
        }
        binding.iconImage.setImageResource(iconRes)
        binding.thirdLabel.text = tips
        binding.thirdLabel.setTextColor(labelTextColor)
        binding.fourthLabel.text = labelText
        binding.fourthLabel.setBackgroundResource(labelBgRes)

    }

    override fun initView() {
        arguments?.getString("data", "0")?.let {
            childMode = it == "1"
        }
        binding.fourthLabel.visibility = if (childMode) View.GONE else View.VISIBLE
    }
}
