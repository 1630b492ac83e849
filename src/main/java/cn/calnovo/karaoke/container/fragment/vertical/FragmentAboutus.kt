/*
 * Builds an about-us screen whose rows open a web page, start the dialer with the customer phone
 * number, or copy the mail or account detail to the clipboard. All of the wiring happens in
 * initData, which uses the mViewBinding supplied by the base class. onRequestPermissionsResult can
 * click the dial row again, and it falls back to copyToClipboard when the permission is refused.
 */
package cn.calnovo.karaoke.container.fragment.vertical

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.FragmentAboutusBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.web.WebFragment
import cn.calnovo.karaoke.container.util.intToPx
import com.gyf.immersionbar.ImmersionBar

class FragmentAboutus : FragmentBase<FragmentAboutusBinding>() {

    private val permissionRequestCode = 22

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The top padding equals the status bar height, so the content sits below the bar. The
        // bottom padding is 41 run through intToPx.
        mViewBinding.frameLayout1.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 41.intToPx())
        mViewBinding.frameLayout4.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(
                "BROWSER_PARAM",
                getString(R.string.aboutus_service)
            )
            // The service text resource is passed under BROWSER_PARAM, the key the WebFragment
            // screen is opened with.
            openActivityWithBundle(
                WebFragment::class.java,
                bundle
            )
        }
        // customer_phone_desc serves as the format string, and the phone number fills its
        // placeholder.
        mViewBinding.textView.text =
            String.format(
                getString(R.string.customer_phone_desc),
                getString(R.string.customer_phone_number)
            )
        mViewBinding.frameLayout3.setOnClickListener {
            if (hasDialPermission()) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                val intent =
                    Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:${getString(R.string.customer_phone_number)}")
                    )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
        mViewBinding.frameLayout2.setOnClickListener {
            copyToClipboard(getString(R.string.official_mail_detail))
        }
        mViewBinding.frameLayout5.setOnClickListener {
            copyToClipboard(getString(R.string.official_wx_detail))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?) =
        FragmentAboutusBinding.inflate(inflater, viewGroup, false)

    private fun hasDialPermission(): Boolean {
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results for other request codes are ignored. A refusal copies the phone number instead.
        // A grant, or an empty permissions array, clicks the dial row again.
        if (requestCode == permissionRequestCode) {
            // 验证是否许可权限
            if (permissions.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                copyToClipboard(getString(R.string.customer_phone_number))
            } else {
                mViewBinding.frameLayout3.performClick()
            }
        }
    }

    fun copyToClipboard(str: String) {
        // setPrimaryClip replaces whatever the clipboard held before, and a toast confirms the
        // copy.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", str)
        clipboard.setPrimaryClip(clip)
        showToast(R.string.aboutus_copy_letter_success)
    }

    override fun isBackEnabled(): Boolean {
        return false
    }

    override fun getOrientationFlag() = 5
}
