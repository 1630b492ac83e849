/*
 * Runs HttpManager against an HttpServer on loopback. The server records each request's path,
 * headers and body, and replies from a queue the test fills. EasyHttp is pointed at that server,
 * and KaraokeError events are gathered through EventBus. request() runs one async call and idles
 * the main looper until the callback completes. The tests cover error mapping, retries, the disk
 * cache and request signing.
 */
package app.http

import android.app.Application
import android.os.Looper
import cn.calnovo.karaoke.container.api.cache.DiskJsonConverter
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.api.interceptor.RequestInterceptor
import cn.calnovo.karaoke.container.model.net.KaraokeError
import com.calnovo.sdk.http.model.RequestTaskWrapper
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.exception.ApiException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.util.Base64
import java.util.TreeMap
import java.util.UUID

/** Requests through HttpManager against a server in the test, which answers what each test gives it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpManagerTest {
    /**
     * Port 0 lets the system pick a free port, which setUp reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Each answer is consumed in order except the last, which repeats for any further requests, so
     * a test must add at least one answer before it calls request.
     */
    private val answers = ArrayList<Pair<Int, String>>()
    private val paths = ArrayList<String>()
    private val errors = ArrayList<KaraokeError>()
    private var lastHeaders: Headers? = null
    private var lastBody = ""

    @Before
    fun setUp() {
        server.createContext("/") { exchange ->
            paths.add(exchange.requestURI.path)
            lastHeaders = exchange.requestHeaders
            lastBody = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            // Locked because the handler runs on the server's thread while the test changes the
            // list.
            val (code, body) = synchronized(answers) { if (answers.size > 1) answers.removeAt(0) else answers[0] }
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        EasyHttp.init(RuntimeEnvironment.getApplication())
        // Short retry delays keep the retry tests fast.
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:${server.address.port}/ott/")
            .setRetryDelay(10).setRetryIncreaseDelay(10)
        // Registering lets onKaraokeError collect the events posted during each request.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // The client builder outlives a test, so the signing test's interceptor is taken out here.
        EasyHttp.getOkHttpClientBuilder().interceptors().removeAll { it is RequestInterceptor }
        server.stop(0)
        // Clears every property the tests set, so later tests start from the defaults.
        listOf("karaoke.cacheKey", "karaoke.baseUrl", "karaoke.signKey", "karaoke.rsaKey", "karaoke.appId").forEach { System.clearProperty(it) }
    }

    @Subscribe
    fun onKaraokeError(error: KaraokeError) {
        errors.add(error)
    }

    /** Posts the task (user/info by default) and waits for the callback's end; returns the data or the error's code. */
    private fun request(task: RequestTaskWrapper = RequestTaskWrapper("user/info")): Any? {
        var result: Any? = null
        var done = false
        HttpManager.getInstance().executeAsync(task, object : ErrorCallback<String>() {
            override fun onSuccess(t: String?) {
                result = t
            }

            override fun onError(e: ApiException) {
                result = e.code
                // The base class's onError is what posts the KaraokeError that the tests count.
                super.onError(e)
            }

            override fun onCompleted() {
                done = true
            }
        })
        val end = System.currentTimeMillis() + 60_000
        // Callbacks arrive on the paused main looper, so it must be idled. After 60 seconds the
        // loop gives up and returns whatever result holds, null if nothing arrived.
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result
    }

    @Test
    fun errorStatusesBecomeTheErrorEventTheAppPosts() {
        // With no retries, each request reaches the server once.
        EasyHttp.getInstance().setRetryCount(0)
        for (status in listOf(-1, 405, 406, 407, 4006)) {
            answers.add(200 to """{"status":$status,"msg":"refused $status"}""")
            assertEquals(status, request())
            // Cleared so that the next answer is the only one served.
            answers.clear()
        }
        for (httpStatus in listOf(403, 503)) {
            answers.add(httpStatus to "")
            assertEquals(httpStatus, request())
            answers.clear()
        }
        assertEquals(listOf(-1, 405, 406, 407, 4006, 403, 503), errors.map { it.status })
        // Index 4 is the fifth event, from status 4006, and it keeps the server's msg.
        assertEquals("refused 4006", errors[4].errorMsg)
        // Other statuses reach the callback but post nothing; success hands over the data.
        answers.add(200 to """{"status":3010,"msg":"limit"}""")
        assertEquals(3010, request())
        // Replaces the single answer, and the data object comes back as its JSON text.
        answers[0] = 200 to """{"status":0,"msg":"ok","data":{"uuid":"u1"}}"""
        assertEquals("""{"uuid":"u1"}""", request())
        // Five body statuses plus two HTTP failures make 7, because 3010 and success added none.
        assertEquals(7, errors.size)
        assertEquals("/ott/user/info", paths.last())
    }

    @Test
    fun aFailedRequestIsRetriedAsConfigured() {
        // One retry allows at most two requests: 500, then the 200 served second.
        EasyHttp.getInstance().setRetryCount(1)
        answers.addAll(listOf(500 to "", 200 to """{"status":0,"data":"second try"}"""))
        assertEquals("second try", request())
        assertEquals(2, paths.size)

        answers.clear()
        paths.clear()
        answers.addAll(listOf(500 to "", 500 to "", 200 to """{"status":0,"data":"third try"}"""))
        // Both tries get 500 and the retries stop there, so the third answer is never served.
        assertEquals(500, request())
        assertEquals(2, paths.size)
    }

    @Test
    fun aCachedAnswerIsReadBackThroughDiskJsonConverterWhenTheServerFails() {
        // A fresh random key each run keeps the entry written here unreadable under any other key.
        System.setProperty("karaoke.cacheKey", UUID.randomUUID().toString())
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "request_cache")
        EasyHttp.getInstance().setRetryCount(0).setCacheDiskConverter(DiskJsonConverter()).setCacheDirectory(dir)
        // Builds a new wrapper on every call. FIRSTREMOTE asks the server first and falls back to
        // the cached entry on failure.
        val task = { RequestTaskWrapper("music/list").setCacheKey("music/list/1").setCacheMode(CacheMode.FIRSTREMOTE) }
        answers.add(200 to """{"status":0,"data":"first page"}""")
        assertEquals("first page", request(task()))
        // The single cache file does not hold the data as plain text.
        assertFalse(dir.listFiles()!!.single().readText().contains("first page"))

        answers[0] = 503 to ""
        assertEquals("first page", request(task()))
        // Under another key the entry can't be read, so the failure reaches the caller.
        System.setProperty("karaoke.cacheKey", "another key")
        assertEquals(503, request(task()))
    }

    @Test
    fun aRequestCarriesTheHeadersRequestParamsSignsWithTheSignOverThemAndItsFields() {
        val base = "http://127.0.0.1:${server.address.port}/ott/"
        System.setProperty("karaoke.baseUrl", base)
        System.setProperty("karaoke.signKey", "test-sign-key")
        System.setProperty("karaoke.appId", "test-app")
        // A fresh 1024-bit key; its public half, Base64 of the encoded form, is given as rsaKey.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        System.setProperty("karaoke.rsaKey", Base64.getEncoder().encodeToString(keys.public.encoded))
        EasyHttp.getInstance().setRetryCount(0).addInterceptor(RequestInterceptor())
        answers.add(200 to """{"status":0,"data":"ok"}""")
        // The query in the path and a form field with a space and non-ASCII text check that both
        // reach the sign decoded.
        assertEquals("ok", request(RequestTaskWrapper("search/music?page=2").params("keyword", "月光 小路")))
        val names = "terminalType appId deviceId mac appVersion version channel SN TID wifimac random timeStamp language model mediaLicense userUuid displayMode".split(" ")
        val headers = lastHeaders!!
        // On failure, the message names the missing headers.
        assertTrue(names.filter { headers.getFirst(it) == null }.toString(), names.all { headers.getFirst(it) != null })
        // The server recomputes the sign: query pairs, the signed headers and the form fields as decoded, sorted, then the sign key.
        val signed = TreeMap(mapOf("page" to "2") + names.associateWith { headers.getFirst(it)!! })
        // The body is form-encoded, so each pair is URL-decoded before it joins the sorted map.
        lastBody.split("&").filter { it.contains("=") }.forEach { signed[it.substringBefore("=")] = URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        assertEquals("月光 小路", signed["keyword"])
        // This gives, for example, "appId=test-app&…&page=2&…&userUuid=…&test-sign-key", sorted by
        // key as the TreeMap orders them.
        val text = signed.entries.joinToString("&") { "${it.key}=${it.value}" } + "&test-sign-key"
        // Uppercase hex, two digits per byte.
        val md5 = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02X".format(it) }
        assertEquals(md5, headers.getFirst("sign"))
    }
}
