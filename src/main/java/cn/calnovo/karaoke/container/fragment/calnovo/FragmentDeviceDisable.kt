/*
 * Shows a blocking device-disabled screen with the device ID, an explanatory or error message and
 * a button that opens network settings. onLazyInit fills the texts from DeviceInfoUtil and the
 * fragment arguments, and onArgumentsChanged and onDataChanged apply a later errorMessage the same
 * way. The screen is locked to landscape, keeps the host control bar hidden and consumes back
 * presses.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.databinding.FragmentDeviceDisableBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import com.calnovo.sdk.util.StringUtil

public class FragmentDeviceDisable : FragmentBase<FragmentDeviceDisableBinding>() {

    override fun initView() {}

    public override fun onLazyInit(savedInstanceState: Bundle?) {
        super.onLazyInit(savedInstanceState)

        var deviceId: String = DeviceInfoUtil.instance.getDeviceId()

        // Without an ID, a placeholder string is shown in its place and secondText gets the
        // generic sub-tip.
        if (deviceId.isEmpty()) {
            deviceId = getString(R.string.fragment_device_disable_no_device_id)
            mViewBinding.secondText.setText(R.string.device_disable_sub_tips)
        }
        mViewBinding.firstText.setText(
            getString(
                R.string.device_disable_devoce_id_desc,
                deviceId,
                DeviceInfoUtil.instance.extraDeviceInfo()
            )
        )


        // Runs after the empty-ID tip, so a non-empty errorMessage argument replaces it; an empty
        // or null one leaves secondText as it was.
        if (arguments != null && arguments?.containsKey("errorMessage") == true) {
            val errorMessage: String? = arguments?.getString("errorMessage")
            if (StringUtil.isNotEmpty(errorMessage)) {
                mViewBinding.secondText.setText(errorMessage)
            }
        }

        mViewBinding.thirdText.setOnClickListener { v: View? -> onSettingsButtonClick(v) }
    }

    public override fun onArgumentsChanged(bundle: Bundle) {
        super.onArgumentsChanged(bundle)
        if (bundle != null && bundle.containsKey("errorMessage")) {
            val errorMessage: String? = bundle.getString("errorMessage")
            if (StringUtil.isNotEmpty(errorMessage)) {
                mViewBinding.secondText.setText(errorMessage)
            }
        }
    }

    public override fun onDataChanged(data: Any?) {
        super.onDataChanged(data)
        // Only Bundle data is considered; any other type, including null, is ignored.
        if (data is Bundle) {
            val bundle: Bundle = data
            if (bundle.containsKey("errorMessage")) {
                val errorMessage: String? = bundle.getString("errorMessage")
                if (StringUtil.isNotEmpty(errorMessage)) {
                    mViewBinding.secondText.setText(errorMessage)
                }
            }
        }
    }

    private fun onSettingsButtonClick(v: View?) {
        openWifiSettings()
    }

    /**
     * Tries the WiFi settings screen first and, if starting it throws, falls back to the general
     * settings screen.
     */
    private fun openWifiSettings() {
        try {
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            val intent =
                Intent(Settings.ACTION_SETTINGS)
            startActivity(intent)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentDeviceDisableBinding {
        return FragmentDeviceDisableBinding.inflate(inflater, viewGroup, false)
    }

    public override fun getOrientationFlag(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * Ignores visible and always hides the control bar, when a host activity is present.
     */
    public override fun setHostNavBarVisible(visible: Boolean) {
        val base: ActivityBase<*>? = hostActivity
        base?.setControlBarVisible(false)
    }

    public override fun isBackEnabled(): Boolean {
        return false
    }

    /**
     * Outside the home app the whole app is exited, while as the home app nothing happens;
     * returning true in both cases marks the press as handled.
     */
    override fun onBackPressed(): Boolean {
        if (!AppUtil.instance.isHomeApp(hostActivity)) {
            AppUtil.instance.exitApp(hostActivity)
        }
        return true
    }

    public override fun isHostVisibleOnResume(): Boolean {
        return false
    }
}
