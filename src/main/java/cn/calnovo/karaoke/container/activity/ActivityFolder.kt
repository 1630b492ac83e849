/*
 * Hosts a FragmentFolder inside the fl_container view and turns a tap on the constraint layout
 * into a BACK key press. The fragment is shown during onCreate, after the base setup, and the
 * activity registers itself as the layout's click listener.
 */
package cn.calnovo.karaoke.container.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.databinding.ActivityFolderBinding
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentFolder
import cn.calnovo.karaoke.container.util.AccessibilityServiceUtil

class ActivityFolder : ActivityBase<ActivityFolderBinding>(), View.OnClickListener {
    override val layoutId: Int
        get() = R.id.fl_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFragment(FragmentFolder::class.java, null)
        viewBinding.constraintLayout.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v?.id == viewBinding.constraintLayout.id) {
            // Rather than finishing this activity directly, the tap is sent as a simulated BACK
            // key, asynchronously, through the accessibility helper.
            AccessibilityServiceUtil.instance.sendKeyAsync(KeyEvent.KEYCODE_BACK)
        }
    }

    override fun createViewBinding(): ActivityFolderBinding {
        return ActivityFolderBinding.inflate(layoutInflater)
    }
}
