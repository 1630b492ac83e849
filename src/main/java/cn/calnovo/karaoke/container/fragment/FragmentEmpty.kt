/*
 * Hosts one tab's own stack of child pages inside nav_host_fragment, with backStacks mirroring the
 * page classes pushed onto it. Requests come in through startFragment or pushFragment, and
 * pushFragment is also fed by EventFragment posts for this tab. Each request goes through
 * openPage, which may swap the class, demand login or hand off to the host activity, and then
 * through pushPage to showFragment, which hides the current child and adds or reshows the target.
 * currentFragment is the child that receives pause and resume calls; it is set by showFragment and
 * by restoreTopFragment after a pop. initView must seed backStacks before initData opens its first
 * entry.
 */
package cn.calnovo.karaoke.container.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.consts.ConstPage
import cn.calnovo.karaoke.container.databinding.FragmentEmptyBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentGetFreeVip
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMinePay
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMinePayMini
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicAlbumDetail
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicSingerDetail
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusics
import cn.calnovo.karaoke.container.model.event.EventFragment
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.BootConfigUtil
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.track.TrackType
import com.calnovo.fragment.FragmentRequest
import com.calnovo.sdk.util.StringUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class FragmentEmpty: FragmentBase<FragmentEmptyBinding>(){


    /**
     * Child pages are added into the view with this id, each under the tag from getFragmentTag.
     */
    private val containerId=R.id.nav_host_fragment
    //当前页面，
    private var currentFragment: FragmentBase<*>? = null
    /**
     * 	recode the fragment stack
     */
    private val backStacks = ArrayList<Class<*>>()

    /**
     * Identical references, including both null, count as the same, and null against non-null
     * counts as different. Two non-null values are compared only by runtime class and hashCode, so
     * contents are never checked. An exception is printed and the values count as the same.
     */
    private fun isSameValue(object1: Any?, object2: Any?): Boolean {
        return if (object1 === object2) {
            true
        } else if (object1 != null && object2 == null) {
            false
        } else if (object1 == null && object2 != null) {
            false
        } else {
            try {
                if (object1!!::class.java != object2!!::class.java) {
                    return false
                }
                if (object1.hashCode() != object2.hashCode()) {
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }
    }


    /**
     * The tag is the class's toString, e.g. "class a.b.FragmentMine", so each page class has at
     * most one child instance and the request data plays no part.
     */
    private fun getFragmentTag(request: FragmentRequest): String {
        val fragmentTag = StringBuffer(request.fragmentClass.toString())
        return fragmentTag.toString()
    }


    /*展示Fragment*/
    @Synchronized
    private fun showFragment(request: FragmentRequest) {
        val className = request.fragmentClass ?: return
        try {
            val tag = getFragmentTag(request)
            val fm: FragmentManager = childFragmentManager
            // A page already registered under this tag is reused with its state; otherwise the
            // class is instantiated through a no-arg constructor, and a class that is not a
            // FragmentBase fails the cast and is caught below.
            var fragment: FragmentBase<*>? = fm.findFragmentByTag(tag) as FragmentBase<*>?
            if (fragment == null) {
                fragment = className.newInstance() as FragmentBase<*>
            }
            val ft: FragmentTransaction = fm.beginTransaction()
            // A different page that is leaving is told it is paused, then hidden in the same
            // transaction.
            if (currentFragment != null && currentFragment != fragment) {
                currentFragment!!.onPagePause() // 处理之前的fragment
                ft.hide(currentFragment!!)
            } else if (currentFragment != null && currentFragment == fragment) {
                // Asking again for the page already on top commits nothing and adds no back-stack
                // entry; it only gets onDataChanged when isSameValue says the data differs.
                // pushFragment relies on currentFragment staying unchanged here.
                if (!isSameValue(fragment.data, request.data)
                ) {
                    // refresh the fragment when its data has changed
                    fragment.onDataChanged(request.data)
                }
                return
            }
            // A hidden page is shown again and resumed; here its data field is not assigned, the
            // new data only reaches onDataChanged and, for a Bundle, onArgumentsChanged.
            if (fragment.isAdded) {
                ft.show(fragment)
                if (!isSameValue(fragment.data, request.data)
                ) {
                    // refresh the fragment when its data has changed
                    fragment.onDataChanged(request.data)
                    if (request.data is Bundle) {
                        fragment.onArgumentsChanged(request.data as Bundle)
                    }
                }
                fragment.onPageResume()
            } else {
                // A new page gets its data and, for a Bundle, its arguments before add, so both
                // are present when it is created.
                fragment.data = request.data
                if (request.data is Bundle) {
                    fragment.setArguments(request.data as Bundle)
                }
                ft.add(containerId, fragment, tag)
            }
            // Every push, including reshowing an added page, records an entry named by the tag, so
            // one page can sit in several entries; popFragment reverses the latest and
            // restoreTopFragment finds the new top by this name.
            ft.addToBackStack(tag)
            ft.commitAllowingStateLoss()
            currentFragment = fragment
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    private fun openPage(component: Class<*>?, subComponents: Any?) {
        val targetUrl = ConstPage.findCode(component)
        //打开主页时，若子页面栈中不止一页，则交给宿主Activity处理
        if (ConstPage.MAIN.code == targetUrl) {
            if (childFragmentManager.backStackEntryCount > 1) {
                (getHostActivity())?.backToMainPage(null)
                return
            }
        }

        var namespace = ""
        var type = ""
        var id = ""
        // The message fields stay empty when the data is not a Bundle or lacks the key; they are
        // only passed to the heartbeats.
        if (subComponents is Bundle) {
            val bundle = subComponents
            namespace = if (bundle.containsKey("MESSAGE_NS")) bundle.getString("MESSAGE_NS", "") else ""
            type = if (bundle.containsKey("MESSAGE_TYPE")) bundle.getString("MESSAGE_TYPE", "") else ""
            id = if (bundle.containsKey("MESSAGE_ID")) bundle.getString("MESSAGE_ID", "") else ""
            bundle.getBoolean("IS_VIP_ITEM", false)
        }
        if (component != null && component == FragmentMusics::class.java) {
            var pageClass = component
            // In portrait a FragmentMusics request becomes a detail page: namespace "actors" gives
            // FragmentMusicSingerDetail, any other, empty included, FragmentMusicAlbumDetail.
            if (isPortrait()) {
                pageClass = if (TextUtils.equals("actors", namespace)) {
                    FragmentMusicSingerDetail::class.java
                } else {
                    FragmentMusicAlbumDetail::class.java
                }
            }

            val tag = ConstPage.findCode(pageClass)
            if (StringUtil.isNotEmpty(tag)) {
                TrackerUtil.instance.reportHeartbeat(
                    TrackType.open_page,
                    tag,
                    namespace,
                    type,
                    id
                )

            }
            pushPage(pageClass, subComponents)
        } else if (component != null && (component == FragmentMinePay::class.java || component == FragmentMinePayMini::class.java)) {
            // Both pay classes need login first; a logged-out user gets the channel's login
            // request and no page is pushed.
            if (!UserInfoUtil.getInstanceLazy().isLoggedIn) {
                RequestMiniChannelImpl().requireLogin(requireActivity())
                return
            }
            //判断一下是否开启了免费vip规则
            val freeVip = BootConfigUtil.instance.bootConfig.freeVip
            // With the boot config's free VIP rule at status 1, the free VIP page is opened
            // through openActivityWithBundle without the incoming bundle, instead of any pay page.
            if (freeVip != null && freeVip.status == 1) {
                val tag = ConstPage.findCode( FragmentGetFreeVip::class.java)
                // 跳免费领取页
                TrackerUtil.instance.reportHeartbeat(
                    TrackType.open_page,
                    tag,
                    namespace,
                    type,
                    id
                )
                openActivityWithBundle(FragmentGetFreeVip::class.java, null)
            } else if (!UserInfoUtil.getInstanceLazy().isLoggedIn) {
                if (subComponents is Bundle) {
                    val bundle = subComponents
                    if (bundle.containsKey("forceEnter") && bundle.getBoolean("forceEnter")) {
                        val tag = ConstPage.findCode( FragmentMinePayMini::class.java)
                        TrackerUtil.instance.reportHeartbeat(
                            TrackType.open_page,
                            tag,
                            namespace,
                            type,
                            id
                        )
                        pushPage(FragmentMinePayMini::class.java, subComponents)
                        return
                    }
                }
                (getHostActivity())?.showLoginDialog(true)
            } else {
                // Either pay class, FragmentMinePay included, ends as FragmentMinePayMini.
                val tag = ConstPage.findCode( FragmentMinePayMini::class.java)
                if (StringUtil.isNotEmpty(tag)) {
                    TrackerUtil.instance.reportHeartbeat(
                        TrackType.open_page,
                        tag,
                        namespace,
                        type,
                        id
                    )
                }
                pushPage(FragmentMinePayMini::class.java, subComponents)
            }
        } else {
            // Every other class is reported when it has a page code and then pushed; a null class
            // stops in showFragment.
            val tag = ConstPage.findCode(component)
            if (StringUtil.isNotEmpty(tag)) {
                TrackerUtil.instance.reportHeartbeat(
                    TrackType.open_page,
                    tag,
                    namespace,
                    type,
                    id
                )
            }
            pushPage(component, subComponents)
        }
    }

    private fun pushPage(clazz: Class<*>?, bundle: Any?) {
        val request = FragmentRequest()
        request.fragmentClass = clazz
        request.data = bundle
        showFragment(request)
    }

    /**
     * Does not touch backStacks, so onBackPressed does not pop pages opened only this way.
     */
    fun startFragment(clazz: Class<*>, bundle: Bundle? = null) {
        openPage(clazz, bundle)
    }

    /** Opens the page on top of this tab's stack, as an EventFragment for this tab does. */
    fun pushFragment(clazz: Class<*>, bundle: Bundle?) {
        // The class is recorded first and dropped again below when currentFragment did not change:
        // page already on top, login prompt, redirect to the host or the free VIP page, or a
        // failed show. This keeps backStacks in step with the entries onBackPressed pops.
        backStacks.add(clazz)
        val previous = currentFragment
        startFragment(clazz, bundle)
        // Keep the class recorded only when a page was actually shown.
        if (currentFragment === previous) {
            backStacks.removeAt(backStacks.size - 1)
        }
    }


    /**
     * Points currentFragment at the fragment tagged by the top back-stack entry; returns true
     * whenever an entry remains, even if no FragmentBase carries that tag, and false on an empty
     * stack.
     */
    private fun restoreTopFragment(): Boolean {
        val fm: FragmentManager = childFragmentManager
        val ft: FragmentTransaction = fm.beginTransaction()
        val count: Int = fm.backStackEntryCount
        if (count > 0) {
            val tag = fm.getBackStackEntryAt(count - 1).name
            val fragment = fm.findFragmentByTag(tag)
            if (fragment != null && fragment is FragmentBase<*>) {
                currentFragment = fragment
                ft.show(fragment)
            }
            return true
        }
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Opens the root class initView put at index 0; an empty list throws here.
        startFragment(backStacks[0])
    }

    protected fun getBackStacks(): ArrayList<Class<*>>{
        return backStacks
    }
    open override fun initView(){
        backStacks.add(FragmentCalnovo::class.java)
    }

    override fun needsEventBus(): Boolean {
        return true
    }

    override fun onPageResume() {
        super.onPageResume()
        if (currentFragment != null) {
            currentFragment!!.onPageResume()
        }
    }

    /**
     * Example: backStacks [root, A] pops A's entry and class, leaving size 1, so the next press
     * goes to the base class.
     */
    override fun onBackPressed(): Boolean {
        return if (backStacks.size > 1) {
            popFragment()
            backStacks.removeAt(backStacks.size-1)
            true
        } else {
            super.onBackPressed()
        }
    }

    fun getCurrentFragment(): FragmentBase<*>? {
        return currentFragment
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentEmptyBinding {
        return FragmentEmptyBinding.inflate(inflater, container, false)
    }

    /**
     * popBackStackImmediate undoes the latest push synchronously, so restoreTopFragment already
     * sees the new top, which is then resumed.
     */
    protected fun popFragment() {
        val fm: FragmentManager = childFragmentManager
        fm.popBackStackImmediate()
        if (restoreTopFragment()) {
            currentFragment?.onPageResume()
        }
    }

    /**
     * With only the root entry or none, the host is reported not visible on resume.
     */
    override fun isHostVisibleOnResume(): Boolean {
        if(childFragmentManager.backStackEntryCount<=1){
            return false
        }
        return  super.isHostVisibleOnResume()
    }

    /**
     * Flag 0 while a page sits above the root, 1 at the root or on an empty stack.
     */
    override fun getOrientationFlag(): Int {
        if(childFragmentManager.backStackEntryCount>1){
            return 0
        }else{
            return 1
        }
    }

    /**
     * Runs on the main thread in posting order; only tabPosition 0 is handled here, and each
     * subclass overrides this for its own tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    open fun eventUserInfo(event: EventFragment) {
        when(event.tabPosition){
            0->{
                pushFragment(event.clazz, event.bundle)
            }
        }
    }

}
