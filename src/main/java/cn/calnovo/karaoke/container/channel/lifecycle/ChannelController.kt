/*
 * Holds the default behaviour that each channel can override. It keeps an enabled flag, a QR code
 * and a dialog slot, and provides empty lifecycle hooks. It reads a deep link's data parameter,
 * toggles and reports the music-stream mute state, and seeds the EasyHttp cache with the bundled
 * EPG for the current orientation. It also copies "epg" raw resources into ImageDiskCache and
 * fetches music URLs synchronously through ApiService. Child mode is read once from the
 * "CHILD_MODE_TIME" preference, kept in childMode, and written back on every set.
 */
package cn.calnovo.karaoke.container.channel.lifecycle

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.ApiUrls
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.model.event.EventFunction
import cn.calnovo.karaoke.container.model.net.EpgFrame
import cn.calnovo.karaoke.container.model.net.KaraokeData
import cn.calnovo.karaoke.container.util.ConfigUtil
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.calnovo.epg.model.EpgPage
import cn.calnovo.karaoke.container.util.BaseUtil
import com.calnovo.sdk.util.StreamUtil
import com.calnovo.sdk.util.cache.ImageDiskCache
import com.calnovo.ui.dialog.UniversalDialog
import com.zhouyou.http.EasyHttp
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.InputStream
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * 渠道控制器
 */
abstract class ChannelController {

    /**
     * Starts false; setEnabled changes it only when given a non-null value.
     */
    private var enabled: Boolean =  false
    private var qrCode: String? = null
    private var dialog: UniversalDialog? = null
    /**
     * Null means the preference has not been read yet; the isChildMode getter fills it on first
     * use.
     */
    private var childMode: Boolean? = null

    open fun onInit() {}

    open fun onReady() {}

    open fun onBind(context: Context?) {}

    open fun onRelease() {}

    open fun getEnabled(): Boolean = enabled
    open fun isAllowed(): Boolean = true
    open fun onShow(context: Context?) {}
    open fun onHide(context: Context?) {}
    open fun onEpgLoaded(context: Context?, epgName: String?) {}
    open fun parseDataExtra(intent: Intent): String? {
        val uri = intent.data
        var dataExtra: String? = null
        if (uri != null && "karaokeapp" == intent.scheme && "karaoke.app.example" == uri.host) {
            for (queryParameterName in uri.queryParameterNames) {
                if ("data" == queryParameterName) {
                    dataExtra = uri.getQueryParameter(queryParameterName)
                }
            }
        } else {
            val bundleExtra = intent.extras
            if (bundleExtra != null && bundleExtra.containsKey("data")) {
                dataExtra = bundleExtra.getString("data")
            }
        }
        return dataExtra
    }

    open fun setEnabled(enabled: Boolean?) {
        if (enabled != null) {
            this.enabled = enabled
        }
    }

    /**
     * Default push allocation address, returned unless a channel overrides it.
     */
    open fun getPushUrl(): String = "http://alloc.push.karaoke-service.example/alloc/get"

    open fun isBlocked(): Boolean = false

    // 切换静音状态，返回切换后是否静音
    open fun toggleMute(context: Context): Boolean {
        // Flips the current mute state: ADJUST_MUTE/ADJUST_UNMUTE on API 23 and up, setStreamMute
        // below. The result is read back from the system rather than assumed, and is false if
        // anything throws.
        var isMuted = false
        try {
            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            if (isVolumeMuted(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0)
                } else {
                    am.setStreamMute(AudioManager.STREAM_MUSIC, false)
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0)
            } else {
                am.setStreamMute(AudioManager.STREAM_MUSIC, true)
            }
            isMuted = isVolumeMuted(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isMuted
    }

    open fun isVolumeMuted(context: Context?): Boolean {
        var isMuted = false
        try {
            // A null context makes this cast to a non-null AudioManager throw, which the catch
            // turns into false.
            val am = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isMuted = am.isStreamMute(AudioManager.STREAM_MUSIC)
            } else {
                // Below API 23 the method is reached through reflection on AudioManager.
                val method =
                    Class.forName("android.media.AudioManager").getMethod("isStreamMute", Int::class.javaPrimitiveType)
                isMuted = method.invoke(am, AudioManager.STREAM_MUSIC) as Boolean
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isMuted
    }

    open fun notifyVolumeState(context: Context?, volumeState: Int) {
        val mute = isVolumeMuted(context)
        // Event 46 is posted only when the state agrees with volumeState: muted with 0, or unmuted
        // with 1. For example, muted with volumeState 1 posts nothing.
        if (mute && volumeState == 0 || !mute && volumeState == 1) {
            EventBus.getDefault().post(
                EventFunction(
                    46
                )
            )
        }
    }

    open fun onPageSelected(context: Context?, position: Int, offset: Int) {}

    open fun onPageScrolled(context: Context?, position: Int, offset: Int) {}

    open fun loadEpgData(context: Context?) {
        // Picks the portrait or landscape asset; loadEpgFromAssets writes it only when the cache
        // lacks the frame.
        if (App.isPortrait) {
            loadEpgFromAssets(context, "epg_v.json")
        } else {
            loadEpgFromAssets(context, "epg.json")
        }
    }

    open fun cacheEpgImages(context: Context?) {
        if (context != null) {
            try {
                val cacheDir = Glide.getPhotoCacheDir(context)
                if (cacheDir != null) {
                    // Deletes Glide photo-cache files shorter than 5 bytes; a null listing is
                    // treated as empty.
                    for (file in cacheDir.listFiles() ?: emptyArray()) {
                        if (file.length() < 5) file.delete()
                    }
                }
            } catch (ignore: java.lang.Exception) {
                ignore.printStackTrace()
            }
        }
        // Reflects over R.raw and takes every public static final field whose name starts with
        // "epg". Each one is stored in ImageDiskCache under ApiUrls.baseUrl + name + ".png"; for
        // example, a field epg_a becomes baseUrl + "epg_a.png".
        val fields: Array<Field> = R.raw::class.java.fields
        for (field in fields) {
            try {
                val fieldName = field.name
                if (fieldName.startsWith("epg")) {
                    val modifiers = field.modifiers
                    if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) && Modifier.isFinal(
                            modifiers
                        )
                    ) {
                        // This inner catch lets one failing resource be skipped while the loop
                        // goes on to the rest.
                        try {
                            ImageDiskCache.getInstance().put(
                                context?.applicationContext,
                                ApiUrls.baseUrl + field.name + ".png",
                                context?.resources?.openRawResource(
                                    BaseUtil.getRes2Id(
                                        context.applicationContext,
                                        context.applicationContext.packageName,
                                        field.name, "raw"
                                    )
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Returns "" both when the key is missing and when the stored value is null.
     */
    fun getTabCv(id: String): String = PreferenceUtil.instance.getValueByKey(tabCvKey(id), "") ?: ""
    fun putTabCv(id: String, cv: String) {
        PreferenceUtil.instance.putValue(tabCvKey(id), cv)
    }
    fun removeTabCv(id: String) {
        PreferenceUtil.instance.removeValue(tabCvKey(id))
    }
    /**
     * Example: id "music" gives the key "music_tab_epg_cv".
     */
    fun tabCvKey(id: String) = "${id}_tab_epg_cv"
    /**
     * The bundled EPG is stored under the "home/frame" cache key that getEpgFrame reads for this
     * orientation, only when that key is absent, so an existing cached frame is never overwritten.
     */
    private fun loadEpgFromAssets(context: Context?, json: String) {
        val key = ApiService.instance.buildCacheKey("home/frame", if (App.isPortrait) "vertical" else "horizontal", null)
        if (!EasyHttp.getRxCache().cacheCore.containsKey(key)) {
            var pages: MutableList<EpgPage>? = null
            var inputStream: InputStream? = null
            var error: Exception? = null
            try {
                // Opening and parsing are tried separately, so a failed open skips parsing. Either
                // error is printed, and the stream is closed in finally even when it is null.
                try {
                    inputStream =
                        context?.assets?.open("epg" + File.separator + json)
                } catch (e: Exception) {
                    error = e
                }
                if (error == null) {
                    try {
                        pages = JSON.parseArray(StreamUtil.readText(inputStream), EpgPage::class.java)
                    } catch (e: Exception) {
                        error = e
                    }
                }
                if (error != null) error.printStackTrace()
            } finally {
                StreamUtil.close(inputStream)
            }
            // Only a parsed list is saved; after a failure the key stays absent, so a later call
            // tries the asset again.
            if (pages != null) {
                val frame = EpgFrame()
                frame.tabs = pages
                EasyHttp.getRxCache().cacheCore.save(key, frame)
            }
        }
    }
    /**
     * Reads the same orientation's asset directly, bypassing the cache. It returns null on any
     * failure, including a null context, whose !! throws inside the try.
     */
    open fun loadEpgPages(context: Context?): List<EpgPage?>? {
        val epgName = if (App.isPortrait) "epg_v.json" else "epg.json"
        var inputStream: InputStream? = null
        var pages: List<EpgPage?>? = null
        try {
            inputStream = context!!.assets.open("epg" + File.separator + epgName)
            pages = JSON.parseArray(StreamUtil.readText(inputStream), EpgPage::class.java)
        } catch (e: Exception) {
            com.pelmezo.android.stb.util.log.Logger.d(e.toString())
        } finally {
            StreamUtil.close(inputStream)
        }
        return pages
    }

    /**
     * Null until setQrCode is called.
     */
    open fun getQrCode(): String? = qrCode

    open fun setQrCode(qrCode: String) {
        this.qrCode = qrCode
    }


    /**
     * The dialog slot stays null until a caller stores one through setDialog.
     */
    fun getDialog(): UniversalDialog? {
        return dialog
    }
    fun setDialog(dialog: UniversalDialog?) {
        this.dialog = dialog
    }


    /**
     * Uses the config's h265 and definition, or false and "720" when there is no config. execute()
     * blocks the calling thread. Returns null when the body is null or the call throws.
     */
    open fun fetchMusicUrl(serialNo: String?): KaraokeData? {
        try {
            var h265 = false
            var def = "720"
            val config = ConfigUtil.instance.config
            if (config != null) {
                h265 = config.h265
                def = config.definition
            }
            val rx = ApiService.instance.api.getMusicUrl(serialNo, h265, def).execute()
            if (rx.body() != null) {
                return rx.body()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }

    /**
     * Builds its request exactly as fetchMusicUrl does, from the config's h265 and definition with
     * the same defaults.
     */
    open fun fetchMusicUrlByDefinition(
        serialNo: String?,
        definition: String?,
        serviceDefinition: Int
    ): KaraokeData? {
        try {
            var h265 = false
            var def = "720"
            val config = ConfigUtil.instance.config
            if (config != null) {
                h265 = config.h265
                def = config.definition
            }
            val rx = ApiService.instance.api.getMusicUrl(serialNo, h265, def).execute()
            if (rx.body() != null) {
                return rx.body()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }

    /**
     * Default size bounds (512 to 1536 high, 1536 wide) that channels may override.
     */
    open fun getMinHeight(): Int {
        return 512
    }

    open fun getMaxHeight(): Int {
        return 1536
    }

    open fun getMaxWidth(): Int {
        return 1536
    }

    /**
     * Stored as the string "1" or "0"; the setter writes the preference first, then the cached
     * field.
     */
    var isChildMode: Boolean
        get() {
        if (childMode == null) {
            // The template turns a null preference into "null", so anything other than "1",
            // including null, reads as false.
            childMode = "${PreferenceUtil.instance.getValueByKey("CHILD_MODE_TIME", "0")}" == "1"
        }
        return childMode!!
    }

        set(boolean){
        PreferenceUtil.instance.putValue("CHILD_MODE_TIME",if (boolean) "1" else "0")
        childMode = boolean
    }
}
