/*
 * Drives the app end to end under Robolectric: the splash consent step, MainService registration
 * with a refused first attempt and a later retry, the tracking table's report cycle, push and UDP
 * messages turned into bus events, links and jump extras that open pages, and the child-mode hour
 * window. Every test collects EventBus events into one shared list through the onEvent
 * subscribers. It then polls with waitFor, which idles the main looper between checks so work
 * posted from other threads can land. Tests with timers swap RxJava's computation scheduler for a
 * TestScheduler and advance it by hand. tearDown unregisters and resets RxJava, so neither the
 * subscriber nor the handler carries over into the next test.
 */
package cn.calnovo.karaoke.container.service

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.activity.ActivitySplashPre
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.fragment.FragmentSplash
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentActorsMenu
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicAlbumDetail
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicSingerDetail
import cn.calnovo.karaoke.container.model.event.EventBootConfig
import cn.calnovo.karaoke.container.model.event.EventConfig
import cn.calnovo.karaoke.container.model.event.EventFunction
import cn.calnovo.karaoke.container.model.event.EventUdpData
import cn.calnovo.karaoke.container.model.event.EventUserInfo
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.BootConfigUtil
import cn.calnovo.karaoke.container.util.ConfigUtil
import cn.calnovo.karaoke.container.util.DateUtils
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import cn.calnovo.karaoke.container.util.NumberLimitUtil
import cn.calnovo.karaoke.container.util.UserInfoUtil
import cn.calnovo.karaoke.container.view.keyboard.handwritten.HandwrittenPad
import cn.calnovo.track.TrackEvent
import cn.calnovo.track.TrackType
import com.alibaba.fastjson.JSONObject
import com.raizlabs.android.dbflow.sql.language.SQLite
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.TestServer
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** The app as it starts from its manifest, its MainService against the server stand-in, push and UDP commands, the tracking reports, the play limit and child mode's hours. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    /**
     * The Robolectric application cast to App, so the test cannot be constructed unless the
     * manifest's application class is App.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Every subscribed event in arrival order. It is copy-on-write because EventBus delivers on
     * the posting thread, which may be a background thread, while waitFor reads the list on the
     * test thread.
     */
    private val events = CopyOnWriteArrayList<Any>()

    @Before
    fun setUp() {
        // Read only so the server object is initialised before the app sends any request; the
        // value is discarded.
        TestServer.server
        // Registration is what routes the five onEvent overloads below into events.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // EventBus.getDefault() outlives this test instance, so a subscriber left registered would
        // keep collecting into a list nobody reads.
        EventBus.getDefault().unregister(this)
        // Undoes setComputationSchedulerHandler, so later tests' Rx timers run on real computation
        // threads again.
        RxJavaPlugins.reset()
    }

    @Subscribe
    fun onEvent(event: EventConfig) = events.add(event)

    @Subscribe
    fun onEvent(event: EventBootConfig) = events.add(event)

    @Subscribe
    fun onEvent(event: EventUserInfo) = events.add(event)

    @Subscribe
    fun onEvent(event: EventFunction) = events.add(event)

    @Subscribe
    fun onEvent(event: EventUdpData) = events.add(event)

    /**
     * Polls done every 20 ms for up to 60 s. On timeout it fails with a summary of the events
     * seen, showing the state for config events and the event type for user events.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "waited in vain for $what; events: " + events.map { when (it) { is EventConfig -> "config ${it.state}"; is EventUserInfo -> "user ${it.mEventType}"; else -> it.javaClass.simpleName } } }
            // Robolectric's paused main looper runs nothing until idled, so callbacks the awaited
            // condition depends on would otherwise never fire.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** As the splash page does once the user agrees: consent, then the SDKs. */
    private fun consent() {
        AppUtil.instance.allowPermission()
        app.initSdks()
    }

    private fun mainService(action: String) =
        Robolectric.buildService(MainService::class.java, Intent(app, MainService::class.java).setAction(action)).create().startCommand(0, 1)

    @Test
    fun appStartsFromTheManifestAndTheSplashAsksForConsentFirst() {
        // setup() runs create, start, post-create, resume and visible, so the layout is inflated
        // before the views are looked up.
        val splash = Robolectric.buildActivity(ActivitySplashPre::class.java).setup().get()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.linear_layout2)!!.visibility)
        assertTrue(AppUtil.instance.needsPermissionDialog())

        // Clicking this control must both record consent and start ActivityMain, checked through
        // the shadow's record of started activities.
        splash.findViewById<View>(R.id.text_view1_2)!!.performClick()
        assertFalse(AppUtil.instance.needsPermissionDialog())
        assertEquals(ActivityMain::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun mainServiceRegistersThenLoadsConfigBootConfigAndUserAndRetriesARefusedRegistration() {
        val ticks = TestScheduler()
        // From here every Rx timer on the computation scheduler waits for ticks, so any delayed
        // retry runs only when the test advances virtual time.
        RxJavaPlugins.setComputationSchedulerHandler { ticks }
        consent()
        // A wrong sign key: the server refuses the registration, so nothing that needs a registered device is asked for.
        val signKey = System.getProperty("karaoke.signKey")
        System.setProperty("karaoke.signKey", "not the server's")
        mainService("ACTION_REGISTER_DEVICE")
        shadowOf(Looper.getMainLooper()).idle()
        // Runs only the actions already due at virtual time zero, which is the first registration
        // attempt.
        ticks.triggerActions()
        // A real sleep lets the network round trip on other threads finish, and the second idle
        // delivers anything it posted, so an empty list means the refusal produced no events.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(events.isEmpty())

        System.setProperty("karaoke.signKey", signKey)
        // With the key restored, advancing 20 virtual seconds must fire a retry of the
        // registration, which this time succeeds.
        ticks.advanceTimeBy(20, TimeUnit.SECONDS)
        // Waits for both a successful user fetch and a boot config; their order relative to each
        // other is not asserted.
        waitFor("user info") { events.any { it is EventUserInfo && it.mEventType == EventUserInfo.USER_GET_SUCCEED } && events.any { it is EventBootConfig } }
        // The config event must arrive ahead of every other recorded event.
        assertTrue(events.first() is EventConfig)
        assertNotNull(ConfigUtil.instance.getConfig())
        assertTrue(BootConfigUtil.instance.getBootConfig().supportLocal)
        assertFalse(UserInfoUtil.instance.isLoggedIn)

        // The user's number limit (5 plays) came with the user: a sixth song is refused to a user without VIP.
        val limit = NumberLimitUtil.instance
        // Five distinct songs, each allowed and then recorded, use up the limit: remainingCount
        // falls to 0 and the sixth serial is refused.
        for (song in listOf("m001", "m002", "m003", "m004", "m005")) {
            assertTrue(limit.isSerialAllowed(song))
            limit.recordUsage(song)
        }
        assertFalse(limit.isSerialAllowed("m006"))
        assertEquals(0, limit.remainingCount)
    }

    @Test
    fun aTrackedEventReachesTheServerInTheNextReportCycleAndLeavesTheTable() {
        val ticks = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { ticks }
        consent()
        mainService("ACTION_REGISTER_DEVICE")
        // Fires the registration without moving virtual time, so the 60-second report below has
        // not run yet.
        ticks.triggerActions()
        waitFor("config") { events.any { it is EventConfig } }
        TrackerUtil.instance.track(TrackType.start_time, "1000")
        // The tracked event is first written to the TrackEvent table; stored() filters that table
        // by the event's name.
        fun stored() = SQLite.select().from(TrackEvent::class.java).queryList().filter { it.event == TrackType.start_time.getName() }
        waitFor("the event stored") { stored().isNotEmpty() }

        ticks.advanceTimeBy(60, TimeUnit.SECONDS)
        // The test expects the report to delete the rows it sent, so an empty table after the
        // minute means the event went out.
        waitFor("the report") { stored().isEmpty() }
        // single() fails if the server received no start_time entry under log/collect or more than
        // one.
        val reported = TestServer.server.reported("log/collect").map { it as JSONObject }.single { it["event"] == TrackType.start_time.getName() }
        assertEquals(DeviceInfoUtil.instance.getDeviceId(), reported["device_id"])
    }

    @Test
    fun pushAndUdpCommandsBecomeTheEventsTheirFunCodesName() {
        val push = UmengPushIntentService()
        // The push service is built directly and called as its onMessage would be, with the
        // message JSON under the body extra.
        fun send(body: String) = push.onMessage(app, Intent().putExtra("from", 1).putExtra("body", body))
        send("""{"fun":8,"messageId":"a"}""")
        // The repeated messageId must not produce a second event.
        send("""{"fun":8,"messageId":"a"}""")
        // A message with no messageId still produces an event.
        send("""{"fun":16}""")
        // A message naming another deviceId produces none.
        send("""{"fun":8,"deviceId":"another device"}""")
        // So exactly two function events remain: code 1 from fun 8 and code 38 from fun 16, in
        // that order.
        assertEquals(listOf(1, 38), events.map { (it as EventFunction).functionCode })

        // The test expects the service, once started with this action, to receive datagrams on
        // loopback port 40101.
        mainService("ACTION_CHECK_NETWORK_CANCEL")
        waitFor("a UDP datagram") {
            // The datagram is sent again on every poll because the listener may not be bound yet
            // and an unreceived UDP packet is simply lost.
            DatagramSocket().use { it.send(DatagramPacket("fun".toByteArray(), 3, InetAddress.getLoopbackAddress(), 40101)) }
            events.any { it is EventUdpData && it.data == "fun" }
        }
    }

    @Test
    fun aDeepLinkOrAWeChatJumpOpensTheTargetItNames() {
        consent()
        // Consent is given first, as the splash would, before the main activity is built.
        val main = Robolectric.buildActivity(ActivityMain::class.java).setup()
        // The app is running: its splash page has given way to the first page, which clears the stack.
        waitFor("the first page") { main.get().currentPage !is FragmentSplash }
        // A link whose query names the target type and a JSON targetData holding the singer's id.
        val link = Uri.Builder().scheme("calnovo").authority("cn.calnovo.karaoke.container")
            .appendQueryParameter("targetType", "singer").appendQueryParameter("targetData", """{"id":"s01"}""").build()
        // Delivered to the running activity through onNewIntent instead of starting a new one.
        main.newIntent(Intent(Intent.ACTION_VIEW, link))
        // Waiting for isResumed covers the fragment transaction that switches pages on the main
        // looper.
        waitFor("the singer's page") { (main.get().currentPage as? FragmentMusicSingerDetail)?.isResumed == true }
        val page = main.get().currentPage
        assertTrue(page is FragmentMusicSingerDetail)
        // The singer id reaches the page as its MESSAGE_ID argument.
        assertEquals("s01", page.arguments?.getString("MESSAGE_ID"))

        // A WeChat message's jump to an album, then to another while the first is open: the page shows the one named last.
        for (album in listOf("a01", "a02")) {
            main.newIntent(Intent().putExtra("wxScheme", """{"targetType":"album","targetData":{"ns":"songAlbum","type":"album","id":"$album","groupType":"mediaListDetail"}}"""))
            // Matching the argument as well as the type makes the second pass wait for a02 and not
            // accept the a01 page that is still open.
            waitFor("album $album shown") { (main.get().currentPage as? FragmentMusicAlbumDetail)?.takeIf { it.isResumed }?.arguments?.getString("MESSAGE_ID") == album }
        }
        // A link to the singers on their own, without the categories: the singers' page opens
        // (its keyboard finds no handwriting service on this device).
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(HandwrittenPad.ACTION_AIDL_eng)
        // clearQuery drops the singer parameters before the new ones are added, so only the actors
        // target remains in the link.
        main.newIntent(Intent(Intent.ACTION_VIEW, link.buildUpon().clearQuery().appendQueryParameter("targetType", "album")
            .appendQueryParameter("targetData", """{"ns":"actors","type":"album","id":"home"}""").build()))
        waitFor("the singers' page") { (main.get().currentPage as? FragmentActorsMenu)?.isResumed == true }
        // Runs the activity through its shutdown callbacks.
        main.pause().stop().destroy()
    }

    @Test
    fun childModeHoursRunPastMidnight() {
        // Switching child mode on must read back as enabled.
        ChannelSetImpl.instance.isChildMode = true
        assertTrue(ChannelSetImpl.instance.isChildModeEnabled())
        // The boot config's window if it has one, else 22:00 to 06:00; either way the asserts
        // below expect a window that runs across midnight.
        val window = BootConfigUtil.instance.getBootConfig().childModeTimeLimit ?: listOf("22:00", "06:00")
        fun at(hour: Int): Boolean {
            // Today at hour:30 local time. syncTime sets the app clock to that moment, so
            // isInTimeRange judges it instead of the real time.
            val time = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 30) }
            DateUtils.instance.syncTime(app, time.timeInMillis)
            return DateUtils.instance.isInTimeRange(window)
        }
        try {
            // 23:30 and 02:30 lie on either side of midnight inside the window; 12:30 lies outside
            // it.
            assertTrue(at(23))
            assertTrue(at(2))
            assertFalse(at(12))
        } finally {
            // The settings and the clock are the app's singletons: the next test starts with neither.
            ChannelSetImpl.instance.isChildMode = false
            DateUtils.instance.syncTime(app, System.currentTimeMillis())
        }
    }
}
