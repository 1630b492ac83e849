/*
 * Keeps a pending navigation target, made of a type string and its SchemeData, that is read from a
 * launch Intent and later opened as a page. parase fills the target from a JSON "wxScheme" extra
 * or from a calnovo URI addressed to this package's host. When autoNext is set, parase calls jump
 * right away. jump acts only when existence() holds. It picks a fragment, activity or playback by
 * targetType and then clears the target so it is used once. musicCache is never changed by clear.
 */
package cn.calnovo.karaoke.container.model.bean

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.calnovo.karaoke.container.activity.ActivityMain
import cn.calnovo.karaoke.container.activity.ActivitySplashPre
import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.epg.TargetAction
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicAlbumDetail
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicSingerDetail
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.toast.ToastUtil
import com.alibaba.fastjson.JSON
import com.pelmezo.android.stb.util.log.Logger

data class SchemeCache(
    var targetType:String? = null,
    var targetData:SchemeData? = null,
    var musicCache:BeanMusicList.MusicInfo? = null
){

    /**
     * Resets only the target fields, so musicCache survives a jump.
     */
    fun clear() {
        this.targetType = null
        this.targetData = null
    }

    /**
     * True only when targetType is non-empty and targetData is non-null. Both jump and the
     * wxScheme branch of parase rely on this check.
     */
    fun existence(): Boolean {
        return !TextUtils.isEmpty(targetType) && targetData != null
    }

    /**
     * 跳转到目标页面
     */
    fun jump(context:ActivityBase<*>) {
        if (existence()) {
            ToastUtil.instance.cancel()
            Logger.d("test------targetType=" + targetType + " targetData=" + targetData)
            when (targetType) {
                "singer" -> {
                    // If a singer detail page is already on top of ActivityMain, it is popped
                    // first so the new one replaces it instead of stacking.
                    if (context is ActivityMain && context.currentPage is FragmentMusicSingerDetail) {
                        context.popPage(null)
                    }
                    var map = Bundle()
                    // The id may be null here, and the fragment still opens.
                    map.putString("MESSAGE_ID", targetData?.id)
                    context.openFragment(FragmentMusicSingerDetail::class.java, map)
                }
                "album" -> TargetAction.instance
                    .openUrlActivity(context, targetData, "")
                "mediaList" -> {
                    if (context is ActivityMain && context.currentPage is FragmentMusicAlbumDetail) {
                        context.popPage(null)
                    }
                    var map = Bundle()
                    map.putString("MESSAGE_ID", targetData?.id)
                    map.putBoolean("hideStar", true)
                    context.openFragment(FragmentMusicAlbumDetail::class.java, map)
                }
                "musicAdd" ->
                    if (context is ActivityMain) {
                        // Only ActivityMain can play music, and only with a non-empty id. The null
                        // check makes the double-bang calls on the next line succeed.
                        if (!TextUtils.isEmpty(targetData?.id)) {
                            context.playMusicById("", targetData!!.id!!)
                        }
                    }
                "urlOpen" -> {
                }
                else -> {
                }
            }
            // Runs for every targetType, including those with empty branches, so an unhandled
            // target is still dropped.
            clear()
        }
    }

    /**
     * 解析数据
     */
    fun parase(context:ActivityBase<*>,intent: Intent, autoNext:Boolean = false) {
        // When a permission dialog is needed, parsing is skipped entirely and any target already
        // stored stays in place.
        if (AppUtil.getInstanceLazy().needsPermissionDialog()) {
            context.startActivity(Intent(context, ActivitySplashPre::class.java))
            context.finish()
            return
        }
        var uri = intent.data;
        Logger.d("test------uri=" + uri)
        // The wxScheme extra takes precedence, and the URI is not examined when it is present.
        var wxScheme = intent.getStringExtra("wxScheme")
        if(!TextUtils.isEmpty(wxScheme)){
            // A malformed extra becomes null and is ignored without changing the stored target.
            var schemeCache = try { JSON.parseObject(wxScheme, SchemeCache::class.java) } catch (e: Exception) { null }
            if(schemeCache != null && schemeCache.existence()){
                this.targetType = schemeCache.targetType
                this.targetData = schemeCache.targetData

                schemeCache.clear()

                if(autoNext){
                    jump(context)
                }
            }
        }else if (uri != null && TextUtils.equals("calnovo",intent.scheme) && TextUtils.equals("cn.calnovo.karaoke.container", uri.host)) {
            // The name parameter is read into a local.
            var targetType = uri.getQueryParameter("targetType")
            var name = uri.getQueryParameter("name")
            var targetData = uri.getQueryParameter("targetData")
            if (!TextUtils.isEmpty(targetData) && !TextUtils.isEmpty(targetType)) {
                // For example, targetData "{id=123}" becomes "{id:123}", which JSON can parse into
                // SchemeData. Every "=" is replaced, including any inside values.
                if (targetData!!.contains("=")) {
                    targetData = targetData!!.replace("=", ":")
                }
                Logger.d("test------targetType=" + targetType + " targetData=" + targetData)
                var schemeData = try {
                    JSON.parseObject(targetData, SchemeData::class.java)
                } catch (e: Exception) {
                    Logger.d("test------targetData not parsable: " + e.message)
                    // Returns early, so a target stored earlier is kept untouched.
                    return
                }

                // Overwrites any target stored earlier.
                this.targetType = targetType
                this.targetData = schemeData

                if(autoNext){
                    jump(context)
                }
            }
        }
    }

}
