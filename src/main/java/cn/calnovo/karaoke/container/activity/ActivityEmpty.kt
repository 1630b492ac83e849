/*
 * Closes itself right after the base class setup in onCreate, so it never stays on screen; the
 * binding and layoutId exist only to satisfy ActivityBase.
 */
package cn.calnovo.karaoke.container.activity

import android.os.Bundle
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.databinding.ActivityEmptyBinding

class ActivityEmpty : ActivityBase<ActivityEmptyBinding>() {
    override val layoutId: Int
        get() = R.id.empty_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() comes after super.onCreate so the base setup still completes before the
        // activity closes.
        finish()
    }

    override fun createViewBinding(): ActivityEmptyBinding {
        return ActivityEmptyBinding.inflate(layoutInflater)
    }
}
