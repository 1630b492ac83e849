/*
 * Shows WebFragment with the launching intent's extras and adds a back button. In portrait, it
 * first pads the inner layout by the status bar height.
 */
package cn.calnovo.karaoke.container.activity

import android.os.Bundle
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.databinding.ActivityWebContentBinding
import cn.calnovo.karaoke.container.fragment.web.WebFragment
import com.gyf.immersionbar.ImmersionBar

class ActivityWebView : ActivityBase<ActivityWebContentBinding>() {
    override val layoutId: Int
        get() = R.id.fl_container

    override fun createViewBinding(): ActivityWebContentBinding {
        return ActivityWebContentBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isPortrait()) {
            val webview = viewBinding.innerLayout
            // The top padding equal to the status bar height keeps the content below the status
            // bar; innerLayout may be null, in which case nothing is padded.
            webview?.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0)
        }
        showFragment(WebFragment::class.java, intent.extras)
        viewBinding.imageView.setOnClickListener {
            // The image view acts as a back button, using the same handling as the system back
            // key.
            onBackPressed()
        }
    }
}
