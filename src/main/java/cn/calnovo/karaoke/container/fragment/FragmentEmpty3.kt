/*
 * Tab container rooted at FragmentMine that pushes pages posted for tab 2, and always reports the
 * host not visible on resume and orientation flag 0, whatever the stack depth.
 */
package cn.calnovo.karaoke.container.fragment

import cn.calnovo.karaoke.container.fragment.vertical.FragmentMine
import cn.calnovo.karaoke.container.model.event.EventFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentEmpty3 : FragmentEmpty() {


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    override fun eventUserInfo(event: EventFragment) {
        when(event.tabPosition){
            2->{
                pushFragment(event.clazz, event.bundle)
            }
        }
    }
    /**
     * Replaces the superclass root, so backStacks starts with FragmentMine instead of
     * FragmentCalnovo.
     */
    override fun initView() {
        getBackStacks().add(FragmentMine::class.java)
    }
    override fun isHostVisibleOnResume(): Boolean {
        return false
    }

    override fun getOrientationFlag(): Int {
        return 0
    }
}
