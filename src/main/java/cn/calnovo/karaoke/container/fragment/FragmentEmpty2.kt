/*
 * Tab container rooted at FragmentMediaSimulation that pushes pages posted for tab 1. While the
 * media page is current, shown, pause and resume callbacks, back presses, track updates and like
 * updates are forwarded to it. While another page is on top, those updates are dropped.
 */
package cn.calnovo.karaoke.container.fragment

import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMediaSimulation
import cn.calnovo.karaoke.container.model.event.EventFragment
import cn.calnovo.karaoke.container.player.advise.PlayTrack
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentEmpty2 : FragmentEmpty(){

    /**
     * Yields the current child only when it is the media page, else null, so the forwarded
     * callbacks reach it only while it is on top.
     */
    private fun getMediaSimulationFragment(): FragmentBase<*>? {
        if (getCurrentFragment() is FragmentMediaSimulation) {
            val currentFragment =
                getCurrentFragment() as FragmentMediaSimulation
            return currentFragment
        }
        return null
    }

    /**
     * 主页显示出来时，相关回调监听
     */
    override fun onShown() {
        super.onShown()
        getMediaSimulationFragment()?.onShown()
    }

    override fun onPagePause() {
        super.onPagePause()
        getMediaSimulationFragment()?.onPagePause()
    }
    override fun onPageResume() {
        super.onPageResume()
        getMediaSimulationFragment()?.onPageResume()
    }
    /**
     * While the media page is current, its own result is returned and this container does not pop;
     * pages pushed above it are popped through the superclass.
     */
    override fun onBackPressed(): Boolean {
        //点击返回键，如果当前处于播放界面，优先回退播放界面逻辑
        if (getCurrentFragment() != null && getCurrentFragment() is FragmentMediaSimulation) {
            val currentFragment =
                getCurrentFragment() as FragmentMediaSimulation
            return  currentFragment.onBackPressed()
        }
        return super.onBackPressed()
    }

    /**
     * Pops one child entry at a time until the media page is current again.
     */
    fun popToMediaSimulation() {
        while (getCurrentFragment() !is FragmentMediaSimulation) {
            popFragment()
        }
    }

    /**=====更新播放信息**/
    fun sendPlayTrack(playTrack: PlayTrack) {
        if (getCurrentFragment() != null && getCurrentFragment() is FragmentMediaSimulation) {
            val currentFragment =
                getCurrentFragment() as FragmentMediaSimulation
            currentFragment.updateTrack(playTrack)
        }
    }
    fun updateLikeState(islike: Boolean, likeNums: Int) {
        if (getCurrentFragment() != null && getCurrentFragment() is FragmentMediaSimulation) {
            val currentFragment =
                getCurrentFragment() as FragmentMediaSimulation
            currentFragment.updateCollectState(islike, likeNums)
        }
    }

    /**
     * Same rule as the superclass: 0 with a page above the root, 1 otherwise.
     */
    override fun getOrientationFlag(): Int {
        if(childFragmentManager.backStackEntryCount>1){
            return 0
        }else{
            return 1
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    override fun eventUserInfo(event: EventFragment) {
        when(event.tabPosition){
            1->{
                pushFragment(event.clazz, event.bundle)
            }
        }
    }

    override fun initView() {
        // super is not called, so FragmentCalnovo is not the root here.
        getBackStacks().add(FragmentMediaSimulation::class.java)
    }
}
