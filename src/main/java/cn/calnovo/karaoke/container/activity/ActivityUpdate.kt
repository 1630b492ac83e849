/*
 * Hosts FragmentUpdate in the container and hands it the launching intent's extras unchanged.
 */
package cn.calnovo.karaoke.container.activity

import android.os.Bundle
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.databinding.ActivityUpdateBinding
import cn.calnovo.karaoke.container.fragment.set.FragmentUpdate

class ActivityUpdate : ActivityBase<ActivityUpdateBinding>() {
    override val layoutId: Int
        get() = R.id.fl_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras may be null when the launching intent carries none.
        showFragment(FragmentUpdate::class.java, intent.extras)
    }

    override fun createViewBinding(): ActivityUpdateBinding {
        return ActivityUpdateBinding.inflate(layoutInflater)
    }
}
