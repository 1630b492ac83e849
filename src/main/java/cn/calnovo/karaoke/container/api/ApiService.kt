/*
 * Wraps the karaoke backend's HTTP endpoints, one method per call, each handing its result to an
 * ErrorCallback, returning an Observable, or in one case returning a retrofit Call. Most methods
 * follow one path: createTask turns one to three path parts into a RequestTaskWrapper, the method
 * adds form parameters, and for results worth reusing it sets a buildCacheKey key and a CacheMode
 * before passing the task to HttpManager.getInstance(). Paged lists cache only page 1, under a key
 * that leaves out the page number, and fetch later pages from the network alone. A few report and
 * collect calls bypass HttpManager and go through the api interface created from an EasyHttp
 * CustomRequest. Callers reach one shared instance through the companion object.
 */
package cn.calnovo.karaoke.container.api

import android.os.Build
import android.text.TextUtils

import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.model.RechargeCardBean
import cn.calnovo.karaoke.container.model.bean.AlbumEntity
import cn.calnovo.karaoke.container.model.bean.AlbumListRsp
import cn.calnovo.karaoke.container.model.bean.BeanOssAccess
import cn.calnovo.karaoke.container.model.bean.FileUploadRsp
import cn.calnovo.karaoke.container.model.bean.LeishiOrderBean
import cn.calnovo.karaoke.container.model.bean.RecorderNetJsondataBean
import cn.calnovo.karaoke.container.model.bean.SearchRecommendRsp
import cn.calnovo.karaoke.container.model.bean.ShareInfoRsp
import cn.calnovo.karaoke.container.model.bean.SongStatsRsp
import cn.calnovo.karaoke.container.model.bean.TokenEntity
import cn.calnovo.karaoke.container.model.bean.VCodeLoginRsp
import cn.calnovo.karaoke.container.model.net.ActionActive
import cn.calnovo.karaoke.container.model.net.BeanBootConfig
import cn.calnovo.karaoke.container.model.net.BeanCDNPushConfig
import cn.calnovo.karaoke.container.model.net.BeanCampaign
import cn.calnovo.karaoke.container.model.net.BeanConfig
import cn.calnovo.karaoke.container.model.net.BeanFullScreenQrBg
import cn.calnovo.karaoke.container.model.net.BeanGoodsDetails
import cn.calnovo.karaoke.container.model.net.BeanMenu
import cn.calnovo.karaoke.container.model.net.BeanMusicCategory
import cn.calnovo.karaoke.container.model.net.BeanMusicCategoryItem
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.model.net.BeanQrcode
import cn.calnovo.karaoke.container.model.net.BeanSingerCategory
import cn.calnovo.karaoke.container.model.net.BeanSingerList
import cn.calnovo.karaoke.container.model.net.BeanUser
import cn.calnovo.karaoke.container.model.net.EpgFrame
import cn.calnovo.karaoke.container.model.net.EpgHorizontalData
import cn.calnovo.karaoke.container.model.net.FreeGetVipConfigBean
import cn.calnovo.karaoke.container.model.net.GenerateOrderBean
import cn.calnovo.karaoke.container.model.net.KaraokeData
import cn.calnovo.karaoke.container.model.net.MessageBean
import cn.calnovo.karaoke.container.model.net.MessageJsonDataBean
import cn.calnovo.karaoke.container.model.net.MusicUploadBean
import cn.calnovo.karaoke.container.model.net.MyPrizeBean
import cn.calnovo.karaoke.container.model.net.NetAppInfo
import cn.calnovo.karaoke.container.model.net.PayQrBean
import cn.calnovo.karaoke.container.model.net.PaymentBean
import cn.calnovo.karaoke.container.model.net.PurchaseRecordBean
import cn.calnovo.karaoke.container.model.net.post.PostMusicCollect
import cn.calnovo.karaoke.container.util.ReportObjTool.Type
import cn.calnovo.karaoke.container.util.UserInfoUtil

import com.calnovo.epg.model.EpgPage
import com.calnovo.sdk.http.model.HttpMethod
import com.calnovo.sdk.http.model.RequestTaskWrapper
import com.calnovo.sdk.util.FileHash
import com.calnovo.sdk.util.StringUtil
import com.google.gson.reflect.TypeToken
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.HttpParams
import com.zhouyou.http.request.CustomRequest

import app.http.HttpManager

import com.pelmezo.android.stb.util.log.Logger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

import java.io.File

import retrofit2.Call

class ApiService {

    /**
     * Built once per ApiService and used only to create api below; every local named request in
     * the methods is a RequestTaskWrapper that shadows this field.
     */
    private val request: CustomRequest = EasyHttp.custom().build()

    /**
     * Interface proxy created from the CustomRequest. In this class only postMusicCollect,
     * reportPlayInfo and reportMusicUpload call it, while every other method sends a
     * RequestTaskWrapper through HttpManager.
     */
    val api: KaraokeApi = request.create(KaraokeApi::class.java)

    /**
     * Saves the CDN and push source choices to config/cdnAndPushSave. setPlayType posts to the
     * same path with playType instead.
     */
    fun setCdnAndPushSource(
        cdnSource: String?,
        pushSource: String?,
        callback: ErrorCallback<String>?
    ): Disposable? {
        val request = createTask("config", "cdnAndPushSave")
        val params = HashMap<String, String?>()
        // Each source is sent only when it is non-null and non-empty. Passing null for one leaves
        // that key out of the form. With both left out, the request still goes out with no
        // parameters.
        if (!cdnSource.isNullOrEmpty()) {
            params["cdnSource"] = cdnSource
        }
        if (!pushSource.isNullOrEmpty()) {
            params["pushSource"] = pushSource
        }

        request.params(params)
        // executeAsync delivers the parsed result to callback and returns the Disposable the
        // caller keeps to stop listening. The other callback-style methods below return this in
        // the same way.
        return HttpManager.getInstance()
            .executeAsync(request, callback)
    }

    companion object {
        /**
         * SYNCHRONIZED lazy creates one ApiService on first access, even when several threads
         * reach it at once, and every later read returns that same object.
         */
        val instance: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ApiService() }
        /**
         * Returns the same object as instance, for callers that prefer a function to a property.
         */
        fun getInstance2() = instance
    }

    fun createPreOrder(
        params: Map<String, String?>?,
        callback: ErrorCallback<GenerateOrderBean>?
    ): Disposable {
        // The caller's map goes to pay/preorder unchanged. Nothing is added or filtered here, so
        // the caller supplies every order field.
        val task = createTask("pay", "preorder")
        task.params(params)
        return HttpManager.getInstance()
            .executeAsync(task, callback)
    }

    fun getPayQrCode(productId: String,
                     callback: ErrorCallback<PayQrBean>?
    ): Disposable {
        // Asks pay/qrcode for the QR of one product. The answer is parsed into PayQrBean for the
        // callback.
        val request = createTask("pay", "qrcode")
        val params = HashMap<String, String?>()
        params["productId"] = productId

        request.params(params)
        return HttpManager.getInstance()
            .executeAsync(request, callback)
    }

    fun getProductList(
        callback: ErrorCallback<PaymentBean>?
    ): Disposable {
        // No parameters and no cache mode are set here, so the task's own default mode applies.
        val request = createTask("product", "list")
        return HttpManager.getInstance()
            .executeAsync(request, callback)
    }

    fun getAchieveActivity(id: String?,
                            callback: ErrorCallback<String>?
    ): Disposable {
        // Single-part path built by string template: id "7" gives "activity/achieve/7", and a null
        // id becomes the text "null" in the path.
        val request = createTask("activity/achieve/${id}")
        // NO_CACHE makes every call reach the network and store nothing.
        request.cacheMode = CacheMode.NO_CACHE
        return HttpManager.getInstance()
            .executeAsync(request, callback)
    }

    fun getPersonalSongs(userUuid: String?,
                           callback: ErrorCallback<BeanMusicList>?
    ): Disposable {
        // The query part is fixed inside the path string itself. userUuid and groupType travel as
        // form parameters in the POST set below.
        val request = createTask("songAlbum", "personal?id=111111")
        val params = HashMap<String, String>()
        if (!userUuid.isNullOrEmpty()) {
            params["userUuid"] = userUuid
        }
        // groupType is always the fixed value "single1", whatever the caller passes.
        params["groupType"] = "single1"
        request.params(params)
        request.httpMethod = HttpMethod.POST

        return HttpManager.getInstance()
            .executeAsync(request, callback)
    }


    fun getPurchaseRecords(page: Int,pageSize:Int,
                           callback: ErrorCallback<CacheResult<PurchaseRecordBean>>?
    ): Disposable {
        val request = createTask("order", "list")
        val params = HashMap<String, String?>()
        params["currentPage"] = page.toString()
        params["pageSize"] = pageSize.toString()
        request.params(params)
        // One key per logged-in user, so two accounts on one device never see each other's cached
        // orders. With no user, the uuid part reads "null".
        request.cacheKey = buildCacheKey("order", "list", UserInfoUtil.instance.user?.uuid)
        // The key has no page number, so only page 1 may read or write it. Later pages use
        // NO_CACHE, which keeps them from overwriting the page-1 entry.
        request.cacheMode = if (page == 1){
            CacheMode.FIRSTREMOTE//优先网络去缓存
        }else{
            CacheMode.NO_CACHE//只请求网络
        }
        return HttpManager.getInstance()
            .executeAsync(request, callback)
    }


    fun getActorDetail(userUuid: String?,albumId:String,
                           callback: ErrorCallback<BeanSingerList.SingerBean>?
    ): Disposable {
        val request = createTask("actors", "detail")
        val params = HashMap<String, String?>()
        if (!userUuid.isNullOrEmpty()) {
            params["userUuid"] = userUuid
        }
        // The album id is sent under the key "id", next to the optional userUuid.
        params["id"] = albumId
        request.params(params)
        return HttpManager.getInstance()
            .executeAsync(request, callback)
    }

    fun getFreeVipConfig(callback: ErrorCallback<FreeGetVipConfigBean>?): Disposable {
        // NO_CACHE, so the free-VIP settings are always read fresh.
        val request = createTask("user", "getInitfree")
        request.cacheMode = CacheMode.NO_CACHE
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getGoodsDetails(first: String?, secondary: String?, third: String?, callback: ErrorCallback<CacheResult<BeanGoodsDetails>>?): Disposable {
        // The path and the key come from the same three parts, so each distinct id gets its own
        // entry: ("a","b","7") gives path "a/b?id=7" and a key ending in "a/b/7".
        val request = createTask(first, secondary, third)
        request.cacheKey = buildCacheKey(first, secondary, third)
        request.cacheMode = CacheMode.FIRSTREMOTE//优先网络去缓存
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getMusicCategory(first: String?, secondary: String?, third: String?, callback: ErrorCallback<CacheResult<BeanMusicCategory>>?): Disposable {
        val request = createTask(first, secondary, third)
        // isNew=1 is always sent but is not part of the cache key, so the key depends only on the
        // three path parts.
        request.params("isNew", "1")
        request.cacheKey = buildCacheKey(first, secondary, third)
        request.cacheMode = CacheMode.FIRSTREMOTE//优先网络去缓存
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun searchMusic(keyword: String?,voiceKeyword: String?, searchType: SearchType,
                    page: Int, pageSize: Int, type: String? = null
    ): Observable<String> {
        // Paging fields always go out. keyword and voiceKeyword are added only when non-empty.
        val params = HashMap<String, String?>()
        params["currentPage"] = page.toString()
        params["pageSize"] = pageSize.toString()
        // An explicit non-empty type overrides searchType.type in the request and in the cache
        // key.
        params["type"] = if (type.isNullOrEmpty()) searchType.type else type
        if (!keyword.isNullOrEmpty()) {
            params["keyword"] = keyword
        }
        if (!voiceKeyword.isNullOrEmpty()){
            params["VoiceKeyword"] =voiceKeyword
        }

        // parse(false) is set on the task and the result is requested as a plain String, so
        // callers receive the JSON text rather than a bean.
        val request = createTask("music", "search")
        request.params(params)
        request.parse(false)
        // The key's third part joins the effective type with keyword: type "1" and keyword "love"
        // give a key ending in "music/search/1/love". A null keyword appears as "null", and
        // voiceKeyword is not part of the key.
        request.cacheKey = buildCacheKey("music", "search", "${params["type"]}/$keyword")
        // Only page 1 uses the cache, for the same reason as the other paged lists: the key
        // carries no page number.
        request.cacheMode = if (page == 1) {
            CacheMode.FIRSTREMOTE//优先网络去缓存
        } else {
            CacheMode.NO_CACHE//只请求网络
        }
        return HttpManager.getInstance().executeClass(request, String::class.java)
    }


    fun getMusicCategoryItem(first: String?, secondary: String?, third: String?, callback: ErrorCallback<CacheResult<BeanMusicCategoryItem>>?): Disposable {
        val request = createTask(first, secondary, third)
        // Same key scheme as getGoodsDetails: one entry per first/secondary/third combination,
        // network first and the cache as fallback.
        request.cacheKey = buildCacheKey(first, secondary, third)
        request.cacheMode = CacheMode.FIRSTREMOTE//优先网络去缓存
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    /**
     * cacheKeyId serves twice: it is sent as the groupType parameter and it forms the third part
     * of the cache key.
     */
    fun getMenu(first: String?, secondary: String?, cacheKeyId: String?, third: String?, callback: ErrorCallback<CacheResult<BeanMenu>>?): Disposable {
        val request = createTask(first, secondary, third)
        // groupType is sent only for a non-empty cacheKeyId. With a null cacheKeyId the key still
        // has four parts, the third reading "null".
        if (!cacheKeyId.isNullOrEmpty()) {
            request.params("groupType", cacheKeyId)
        }
        request.cacheKey = buildCacheKey(first, secondary, cacheKeyId, third)
        request.cacheMode = CacheMode.FIRSTREMOTE//优先网络去缓存
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getConfig(callback: ErrorCallback<BeanConfig>?): Disposable? {
        // Single-part path "config", with no parameters and the task's default cache mode.
        val request = createTask("config")
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getCdnPushAvailable(callback: ErrorCallback<BeanCDNPushConfig>): Disposable {
        // Reads the available CDN and push options. setCdnAndPushSource and setPlayType save
        // choices to the sibling path cdnAndPushSave.
        val request = createTask("config", "cdnAndPushAvailable")
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getMusicUrl(id: String?, callback: ErrorCallback<String>?): Disposable {
        val request = createTask("music", "url")
        // id is passed to params even when null. What a null value does is up to
        // RequestTaskWrapper.params.
        request.params("id", id)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getRechargeQrCode(callback: ErrorCallback<CacheResult<String>>?): Disposable {
        val request = createTask("recharge", "rechargeQrCode")
        // The key ends in ".../recharge/rechargeQrCode/null" because third is null, so all users
        // on the device share one cached QR.
        request.cacheKey = buildCacheKey("recharge", "rechargeQrCode", null)
        // With CACHEANDREMOTEDISTINCT the callback can fire twice: first with the cached copy,
        // then with the network copy if it differs. The CacheResult wrapper shows which one
        // arrived.
        request.cacheMode = CacheMode.CACHEANDREMOTEDISTINCT//比较缓存后请求数据
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getFeedbackQrCode(callback: ErrorCallback<CacheResult<String>>?): Disposable {
        val request = createTask("feedback", "feedbackQrCode")
        // Same fixed-key, cache-then-network scheme as getRechargeQrCode, under its own key.
        request.cacheKey = buildCacheKey("feedback", "feedbackQrCode", null)
        request.cacheMode = CacheMode.CACHEANDREMOTEDISTINCT//比较缓存后请求数据
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }


    fun rechargeCard(cardNo: String?, password: String?,
                     callback: ErrorCallback<RechargeCardBean>?
    ): Disposable {
        // Goes through the companion's instance for createTask. createTask reads no fields, so the
        // task is the same as from this object. Card number and password are passed even if null.
        val request = instance.createTask("recharge", "doRecharge")
        request.params("cardNo", cardNo)
        request.params("password", password)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }


    /**
     * favorite switches the endpoint between favorite/mediaList and mediaList/list. The parameters
     * are the same for both.
     */
    fun getAlbumList(userUuid: String?, serialNo: String?, page: Int,
                     favorite: Boolean = false
    ): Observable<AlbumListRsp> {
        val params = HashMap<String, String?>()
        if (!userUuid.isNullOrEmpty()) {
            params["userUuid"] = userUuid
        }
        if (!serialNo.isNullOrEmpty()) {
            params["serialNo"] = serialNo
        }
        params["currentPage"] = page.toString()
        // Page size is fixed at 240 and is not taken from the caller.
        params["pageSize"] = "240"

        val request = if (favorite) {
            createTask("favorite", "mediaList")
        } else {
            createTask("mediaList", "list")
        }
        request.params(params)
        request.httpMethod = HttpMethod.GET
        request.cacheMode = CacheMode.NO_CACHE
        // The anonymous TypeToken subclass keeps the full AlbumListRsp type at runtime for
        // parsing, which a plain class literal cannot do for generic types.
        return HttpManager.getInstance()
                .executeType(request, object : TypeToken<AlbumListRsp>() {}.type)

    }


    /**
     * Same parameters and page size as getAlbumList, but sent by POST to mediaList/search, with no
     * cache.
     */
    fun searchAlbumList(keyword: String?, page: Int
    ): Observable<AlbumListRsp> {
        val params = HashMap<String, String?>()
        if (!keyword.isNullOrEmpty()) {
            params["keyword"] = keyword
        }
        params["currentPage"] = page.toString()
        params["pageSize"] = "240"

        val request = createTask("mediaList", "search")
        request.params(params)
        request.httpMethod = HttpMethod.POST
        request.cacheMode = CacheMode.NO_CACHE
        return HttpManager.getInstance()
                .executeType(request, object : TypeToken<AlbumListRsp>() {}.type)

    }

    fun getAlbumDetail(userUuid: String?, albumId: String,
                       callback: ErrorCallback<AlbumEntity>?
    ): Disposable {
        val request = createTask("mediaList", "detail")
        val params = HashMap<String, String?>()
        if (!userUuid.isNullOrEmpty()) {
            params["userUuid"] = userUuid
        }
        // The album id is sent under "uuid" here, while getActorDetail sends its id under "id".
        params["uuid"] = albumId
        request.params(params)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun activateUser(callback: ErrorCallback<String>?): Disposable {
        val first = "user"
        val secondary = "userActivation"
        // Activation call with no parameters. The user identity, if any, is not added in this
        // method.
        val request = createTask(first, secondary)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun activateUserInitFree(callback: ErrorCallback<String>?): Disposable {
        val first = "user"
        val secondary = "userActivationInitfree"
        val request = createTask(first, secondary)
        // Differs from activateUser only in path and in forcing NO_CACHE.
        request.cacheMode = CacheMode.NO_CACHE
        return HttpManager.getInstance()
            .executeAsync(request, callback)
    }

    fun deleteUser(callback: ErrorCallback<String>?): Disposable {
        val first = "user"
        val secondary = "delete"
        // No parameters. Which user is deleted is not set in this method.
        val request = createTask(first, secondary)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getAuthToken(callback: ErrorCallback<TokenEntity>, map: Map<String, String>?): Disposable {
        // The first part itself holds a slash, giving the path "cloud-aaa/app-pad/auth/token". The
        // caller's map is sent unchanged.
        val first = "cloud-aaa/app-pad"
        val secondary = "auth/token"
        val request = createTask(first, secondary)
        request.params(map)
        return HttpManager.getInstance()
                .executeAsync(request, callback)

    }

    /**
     * The response type T is chosen by the callback the caller passes. The map is sent unchanged
     * to user/login.
     */
    fun <T> login(callback: ErrorCallback<T>, map: Map<String, String>?): Disposable {
        val first = "user"
        val secondary = "login"
        val request = createTask(first, secondary)
        request.params(map)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    /**
     * Sends to user/loginOut, the same path as loginOut below. The two differ only in whether the
     * callback may be null.
     */
    fun logout(callback: ErrorCallback<String>?): Disposable {
        val first = "user"
        val secondary = "loginOut"
        val request = createTask(first, secondary)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun loginOut(callback: ErrorCallback<String>): Disposable {
        val first = "user"
        val secondary = "loginOut"
        // Same request as logout, taking a non-null callback.
        val request = createTask(first, secondary)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getLoginQrCode(callback: ErrorCallback<BeanQrcode>): Disposable {
        val first = "user"
        val secondary = "loginCode"
        // Returns the login QR bean for user/loginCode. Polling for the scan result is not done
        // here.
        val request = createTask(first, secondary)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getUserInfo(callback: ErrorCallback<BeanUser>): Disposable {
        val first = "user"
        val secondary = "info"
        // Fetches the current user's profile from user/info into BeanUser.
        val request = createTask(first, secondary)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun uploadImage(file: HttpParams.FileWrapper<*>, callback: ErrorCallback<FileUploadRsp>?): Disposable {
        val request = createTask("ossToken", "uploadImg")
        // The file travels in fileParamsMap under "file" as a one-element list, not as a string
        // field, so it needs an HttpParams object rather than a string map.
        val params = HttpParams()
        params.fileParamsMap["file"] = listOf(file)
        request.params(params)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }


    fun deleteMediaList(userUuid: String?, albumId: String,
                        callback: ErrorCallback<String>?
    ): Disposable {
        val first = "mediaList"
        val secondary = "delete"
        val request = createTask(first, secondary)
        val params = HashMap<String, String?>()
        if (!userUuid.isNullOrEmpty()) {
            params["userUuid"] = userUuid
        }
        // The album id is sent as "ids" for this delete endpoint.
        params["ids"] = albumId
        request.params(params)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun addMusicToAlbum(userUuid: String?, albumId: String, musicId: String,
                        callback: ErrorCallback<String>?
    ): Disposable {
        // Add and remove differ only in the action flag passed to batchOperateMusic.
        return batchOperateMusic(userUuid, true, albumId, musicId, callback)
    }

    fun removeMusicFromAlbum(userUuid: String?, albumId: String, musicId: String,
                             callback: ErrorCallback<String>?
    ): Disposable {
        return batchOperateMusic(userUuid, false, albumId, musicId, callback)
    }

    fun batchOperateMusic(userUuid: String?, isAdd: Boolean, albumId: String, musicId: String,
                          callback: ErrorCallback<String>?
    ): Disposable {
        // One endpoint for both directions. For example, addMusicToAlbum(u, "A9", "S1") sends
        // id=A9, action=1, serialNos=S1, and removeMusicFromAlbum sends the same with action=2.
        val request = createTask("mediaList", "batch/operate")
        val params = HashMap<String, String?>()
        if (!userUuid.isNullOrEmpty()) {
            params["userUuid"] = userUuid
        }
        params["id"] = albumId
        params["action"] = if (isAdd) "1" else "2"
        params["serialNos"] = musicId
        request.params(params)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun setFavorite(userUuid: String?, albumId: String, type: String?, isFavorite: Boolean,
                    callback: ErrorCallback<String>?
    ): Disposable {
        // action is "1" to favorite and "2" to cancel. A null type is sent as "3".
        val first = "favorite"
        val secondary = "favoriteOrCancel"
        val request = createTask(first, secondary)
        val params = HashMap<String, String?>()
        if (!userUuid.isNullOrEmpty()) {
            params["userUuid"] = userUuid
        }
        params["favoriteNos"] = albumId
        params["action"] = if (isFavorite) "1" else "2"
        params["type"] = type ?: "3"
        request.params(params)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun saveMediaList(userUuid: String?, name: String, isPrivate: Boolean, serialNos: String,
                      callback: ErrorCallback<String>?
    ): Disposable {
        val request = createTask("mediaList", "save")
        val params = HashMap<String, String?>()
        if (!userUuid.isNullOrEmpty()) {
            params["userUuid"] = userUuid
        }
        params["name"] = name
        // private maps to "1" and public to "2" under the key "privated".
        params["privated"] = (if (isPrivate) 1 else 2).toString()
        // serialNos is left out when empty, so an album can be saved with no songs.
        if (!TextUtils.isEmpty(serialNos)) {
            params["serialNos"] = serialNos
        }
        request.params(params)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun saveMediaListParams(param: HashMap<String, String>,
                            callback: ErrorCallback<String>?
    ): Disposable {
        // Same endpoint as saveMediaList, but the caller builds every field.
        val request = createTask("mediaList", "save")
        request.params(param)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun importMediaList(albumInfo: String, callback: ErrorCallback<String>?): Disposable {
        val request = createTask("mediaList", "import")
        val params = HashMap<String, String?>()
        // The album info string is sent under the key "url".
        params["url"] = albumInfo
        request.params(params)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }


    fun getAppList(groupUuid: String?): Observable<List<NetAppInfo>> {
        val request = createTask("config/listApps")
        request.params("groupUuid", groupUuid)
        // The key is FileHash.hash of a string holding the groupUuid, so each group has its own
        // entry. No cache mode is set here, so how the key is used follows the task's default
        // mode.
        request.cacheKey = FileHash.hash("config/listApps/groupUuid/$groupUuid")
        return HttpManager.getInstance()
                .executeType(request, object : TypeToken<List<NetAppInfo>>() {}.type)
    }

    fun getAlbumMessages(page: Int, pageSize: Int,
                         callback: ErrorCallback<CacheResult<MessageJsonDataBean>>?
    ): Disposable {
        // Three-part path, giving "message/album?id=home".
        val request = createTask("message", "album", "home")
        // The key has no page number and the mode is FIRSTREMOTE for every page, so each page
        // fetched writes to the same entry.
        request.cacheKey = buildCacheKey("message", "album", "home")
        request.cacheMode = CacheMode.FIRSTREMOTE//优先网络去缓存
        val params = HashMap<String, String?>()
        params["currentPage"] = page.toString()
        params["pageSize"] = pageSize.toString()
        request.params(params)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getMessages(first: String?, secondary: String?, third: String?,
                    callback: ErrorCallback<CacheResult<MessageBean>>
    ): Disposable {
        val request = createTask(first, secondary, third)
        request.cacheKey = buildCacheKey(first, secondary, third)
        // CACHEANDREMOTEDISTINCT: the callback may get the cached list first and then a differing
        // network list.
        request.cacheMode = CacheMode.CACHEANDREMOTEDISTINCT//比较缓存后请求数据
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun deleteMessage(id: String, page: Int, pageSize: Int,
                      callback: ErrorCallback<MessageJsonDataBean>?
    ): Disposable {
        val request = createTask("message", "deleteMsg")
        val params = HashMap<String, String?>()
        // The current page and size go with the id, and the callback receives a
        // MessageJsonDataBean, the type getAlbumMessages lists.
        params["id"] = id
        params["currentPage"] = page.toString()
        params["pageSize"] = pageSize.toString()
        request.params(params)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getMyPrizes(page: Int, pageSize: Int, callback: ErrorCallback<CacheResult<MyPrizeBean>>?, type: String? = null): Disposable {
        val request = createTask("prize", "all")
        val params = HashMap<String, String?>()
        params["currentPage"] = page.toString()
        params["pageSize"] = pageSize.toString()
        // type is sent only when non-empty. It is always part of the key, and a null type appears
        // there as "null".
        if (!type.isNullOrEmpty()){
            params["type"] = type
        }

        request.params(params)
        // Each user and prize type has its own key. Only page 1 is read from or written to it.
        request.cacheKey = buildCacheKey("prize", "all", UserInfoUtil.instance.user?.uuid, type)
        // Page 1 may come from the cache first and then the network if it differs. Other pages
        // come from the network only and never touch the key.
        request.cacheMode = if (page == 1) {
            CacheMode.CACHEANDREMOTEDISTINCT//比较缓存后请求数据
        } else {
            CacheMode.NO_CACHE//只请求网络，不做缓存
        }
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getUserSoundList(page: Int, pageSize: Int,
                         callback: ErrorCallback<CacheResult<RecorderNetJsondataBean>>?
    ): Disposable {
        val request = createTask("user", "qryUserSoundList")
        val params = HashMap<String, String?>()
        params["currentPage"] = page.toString()
        params["pageSize"] = pageSize.toString()
        request.params(params)
        // Without a logged-in user the uuid part reads "null", so every logged-out call shares one
        // entry.
        request.cacheKey = buildCacheKey("user", "qryUserSoundList", UserInfoUtil.instance.user?.uuid)
        // Only page 1 is cached, under one key per user.
        request.cacheMode = if (page == 1) {
            CacheMode.FIRSTREMOTE//优先网络去缓存
        } else {
            CacheMode.NO_CACHE//只请求网络
        }
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun deleteUserSound(uid: String, page: Int, pageSize: Int,
                        callback: ErrorCallback<RecorderNetJsondataBean>?
    ): Disposable {
        val request = createTask("user", "deleteUserSound")
        val params = HashMap<String, String?>()
        // Paging fields go with the uid, and the callback receives a RecorderNetJsondataBean, the
        // type getUserSoundList lists.
        params["uid"] = uid
        params["currentPage"] = page.toString()
        params["pageSize"] = pageSize.toString()
        request.params(params)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getSingerCategory(first: String?, secondary: String?, third: String?, callback: ErrorCallback<CacheResult<BeanSingerCategory>>?): Disposable {
        val request = createTask(first, secondary, third)
        // Same one-entry-per-path-parts scheme as getGoodsDetails.
        request.cacheKey = buildCacheKey(first, secondary, third)
        request.cacheMode = CacheMode.FIRSTREMOTE//优先网络去缓存
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getSingerList(first: String?, secondary: String?, third: String?, cacheKeyId: String?, type: SearchType?, page: Int, pageSize: Int,
                      callback: ErrorCallback<CacheResult<BeanSingerList>>?
    ): Disposable {
        val params = HashMap<String, String?>()
        params["currentPage"] = page.toString()
        params["pageSize"] = pageSize.toString()
        // cacheKeyId is sent as the search keyword only when non-empty. type is sent only when a
        // SearchType is given.
        if (!cacheKeyId.isNullOrEmpty()) {
            params["keyword"] = cacheKeyId
        }

        if (type!=null){
            params["type"] = type.type
        }

        val request = createTask(first, secondary, third)
        request.params(params)
        // The third key part joins third and cacheKeyId: third "hot" and cacheKeyId "Li" give a
        // key ending in ".../hot/Li". type is not part of the key.
        request.cacheKey = buildCacheKey(first, secondary, "$third/$cacheKeyId")
        request.cacheMode = if (page == 1) {
            CacheMode.FIRSTREMOTE//优先网络去缓存
        } else {
            CacheMode.NO_CACHE//只请求网络
        }
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getRankPlaybill(
    ): Observable<BeanMusicList> {
        val params = HashMap<String, String>()
        // sortType is always "random", and the key holds the same fixed text.
        params["sortType"] = "random"
        val request = createTask("rank", "playbill")
        request.cacheKey = buildCacheKey("rank", "playbill", "random")
        // The Observable may emit twice, first the cached bill and then a differing network one.
        request.cacheMode = CacheMode.CACHEANDREMOTEDISTINCT
        request.params(params)
        return HttpManager.getInstance()
            .executeClass(request, BeanMusicList::class.java)
    }


    /**
     * Shares config/cdnAndPushSave with setCdnAndPushSource but sends only playType.
     */
    fun setPlayType(type: Int): Disposable? {
        val request = createTask("config", "cdnAndPushSave")
        request.params("playType",type.toString())
        // executeDefault takes no callback, so the returned Disposable is the caller's only handle
        // on the request.
        return HttpManager.getInstance().executeDefault(request)
    }

    fun getGroupMusicList(first: String?, secondary: String?, cacheKeyId: String?, third: String?, page: Int, pageSize: Int
    ): Observable<BeanMusicList> {
        val params = HashMap<String, String?>()
        // groupType is sent for any non-null cacheKeyId, including an empty one. getMenu requires
        // it to be non-empty.
        if (cacheKeyId != null) {
            params["groupType"] = cacheKeyId
        }
        params["currentPage"] = page.toString()
        params["pageSize"] = pageSize.toString()
        val request = createTask(first, secondary, third)
        request.params(params)
        // Four-part key without the page number, so only page 1 may use it (see the mode below).
        request.cacheKey = buildCacheKey(first, secondary, cacheKeyId, third)
        request.cacheMode = if (page == 1) {
            CacheMode.FIRSTREMOTE//优先网络去缓存
        } else {
            CacheMode.NO_CACHE//只请求网络
        }
        return HttpManager.getInstance()
                .executeType(request, object : TypeToken<BeanMusicList>() {}.type)
    }

    /**
     * Sends the getGroupMusicList request at once, so that its first page is in the cache; the answer
     * itself is not used.
     */
    fun prefetchGroupMusicList(first: String?, secondary: String?, cacheKeyId: String?, third: String?, page: Int, pageSize: Int): Disposable {
        // Both handlers are empty. The error handler keeps a failed prefetch from reaching
        // RxJava's global error handler, which would otherwise get an unhandled-error exception.
        // The result is dropped.
        return getGroupMusicList(first, secondary, cacheKeyId, third, page, pageSize).subscribe({}, {})
    }

    fun searchGroupMusic(first: String?, secondary: String?, cacheKeyId: String?, third: String?, page: Int, pageSize: Int, keyword: String? = null): Observable<String> {
        val params = HashMap<String, String?>()
        if (cacheKeyId != null) {
            params["groupType"] = cacheKeyId
        }
        // keyword is sent only when non-empty. An empty keyword lists the group as
        // getGroupMusicList does.
        if (!keyword.isNullOrEmpty()) {
            params["keyword"] = keyword
        }
        params["currentPage"] = page.toString()
        params["pageSize"] = pageSize.toString()
        val request = createTask(first, secondary, third)
        request.params(params)
        request.parse(false)
        // The keyword joins the key only when present: third "g1" and keyword "ab" give a third
        // part of "g1/ab", and no keyword leaves it as "g1", so plain and searched lists do not
        // share an entry.
        request.cacheKey = buildCacheKey(first, secondary, cacheKeyId, if (keyword.isNullOrEmpty()) third else "$third/$keyword")
        request.cacheMode = if (page == 1) {
            CacheMode.FIRSTREMOTE//优先网络去缓存
        } else {
            CacheMode.NO_CACHE//只请求网络
        }
        return HttpManager.getInstance()
                .executeClass(request, String::class.java)
    }

    fun getEpgFrame(hd: String, callback: ErrorCallback<CacheResult<EpgFrame>>?): Disposable {
        // hd is not sent to the server. It only splits the cache key, which ends in
        // "home/frame/<hd>/null".
        val request = createTask("home/frame")
        request.cacheKey = buildCacheKey("home/frame", hd, null)
        request.cacheMode = CacheMode.CACHEANDREMOTEDISTINCT
        request.httpMethod = HttpMethod.GET
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    /**
     * Returns nothing, so the caller gets no Disposable for this request.
     */
    fun loadHomeTab(tabId: String?,cv:String,hd:String, callback: ErrorCallback<CacheResult<EpgPage>>) {
        val request = createTask("home/frame/tab")
        request.httpMethod = HttpMethod.GET
        // One entry per hd and tabId pair. cv is sent only when non-empty and is not part of the
        // key.
        request.cacheKey = buildCacheKey("home/frame/tab", hd, tabId)
        request.cacheMode = CacheMode.CACHEANDREMOTEDISTINCTDATA1
        val params = HashMap<String, String?>()
        params["tabId"] = tabId
        if (!TextUtils.isEmpty(cv)){
            params["cv"] = cv
        }
        request.params(params)
        HttpManager.getInstance().executeAsync(request, callback)
    }

    fun getEpgHorizontalData(first: String?, secondary: String?, cacheKeyId: String?, third: String?, page: Int, pageSize: Int
    ): Observable<EpgHorizontalData> {
        val params = HashMap<String, String?>()
        params["currentPage"] = page.toString()
        params["pageSize"] = pageSize.toString()
        if (cacheKeyId != null) {
            params["groupType"] = cacheKeyId
        }
        // epgContent is always "1".
        params["epgContent"] = "1"

        val request = createTask(first, secondary, third)
        request.params(params)
        // The key has first, secondary, cacheKeyId and third. page is left out because only page 1 is
        // cached.
        request.cacheKey = buildCacheKey(first, secondary, cacheKeyId, third)
        request.cacheMode = if (page == 1) {
            CacheMode.FIRSTREMOTE//优先网络去缓存
        } else {
            CacheMode.NO_CACHE//只请求网络
        }
        return HttpManager.getInstance()
                .executeType(request, object : TypeToken<EpgHorizontalData>() {}.type)
    }

    fun getPopupCampaign(callback: ErrorCallback<BeanCampaign>): Disposable {
        val request = createTask("regularActivity", "popup")
        // NO_CACHE: the popup campaign is always fetched fresh.
        request.cacheMode = CacheMode.NO_CACHE//只请求网络
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getFullScreenQrBackground(callback: ErrorCallback<CacheResult<BeanFullScreenQrBg>>): Disposable {
        val request = createTask("qrcode", "background")
        // NO_CACHE with no key set, although the callback type is a CacheResult.
        request.cacheMode = CacheMode.NO_CACHE//只请求网络
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun postMusicCollect(musicCollect: PostMusicCollect.MusicCollect?, collectType: Int, usrUuid: String?): Call<KaraokeData> {
        // Wraps one collect item in a PostMusicCollect body with the collect type and user uuid.
        val postMusicCollect = PostMusicCollect(collectType, usrUuid)
        postMusicCollect.addMusicCollect(musicCollect)
        // Returns the retrofit Call without running it. The caller must execute or enqueue it for
        // anything to be sent.
        return api.favoriteOrCancel(postMusicCollect)
    }

    fun getFavoriteMusicList(userUuid: String?, page: Int, pageSize: Int, type: String? = null): Observable<BeanMusicList> {
        val params = HashMap<String, String?>()
        if (!userUuid.isNullOrEmpty()) {
            params["userUuid"] = userUuid
        }
        // type is sent for any non-null value, including an empty one.
        if (type != null) {
            params["type"] = type
        }
        params["currentPage"] = page.toString()
        params["pageSize"] = pageSize.toString()

        val request = createTask("favorite", "listFavorites")
        request.params(params)
        request.cacheKey = buildCacheKey("favorite", "listFavorites", null)
        // A key is set, but NO_CACHE means each call goes to the network.
        request.cacheMode = CacheMode.NO_CACHE
        return HttpManager.getInstance()
                .executeType(request, object : TypeToken<BeanMusicList>() {}.type)
    }

    fun getMusicQrCode(type: String?, callback: ErrorCallback<BeanQrcode>): Disposable {
        val request = createTask("music", "qrcode")
        // The caller's type is sent under the capitalised key "Type".
        request.params("Type", type)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }
    fun getHtmlResource(param: String?,callback: ErrorCallback<String>?): Disposable {
        val request = createTask("html", "getRes")
        // param is sent only when non-empty. Otherwise the GET carries no query fields.
        if (!param.isNullOrEmpty()){
            val params = HashMap<String, String?>()
            params["param"] = param
            request.params(params)
        }
        request.httpMethod = HttpMethod.GET
        request.cacheMode = CacheMode.NO_CACHE
        return HttpManager.getInstance()
            .executeAsync(request, callback)
    }

    fun loginByPhoneCode(phonenumber: String, code: String,
                         callback: ErrorCallback<VCodeLoginRsp>?
    ): Disposable {
        val request = createTask("user/auth", "token")
        val params = HashMap<String, String?>()
        // The phone number goes as "username" and the verification code as "credential", by POST
        // to user/auth/token.
        params["username"] = phonenumber
        params["credential"] = code
        request.params(params)
        request.httpMethod = HttpMethod.POST
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun loginByRapidAuth(token: String, carrier: String,
                         callback: ErrorCallback<VCodeLoginRsp>?
    ): Disposable {
        val request = createTask("user/rapidauth", "token")
        val params = HashMap<String, String?>()
        // Sends the token and carrier by POST to user/rapidauth/token, and the callback gets the
        // same VCodeLoginRsp type as loginByPhoneCode.
        params["token"] = token
        params["carrier"] = carrier
        request.params(params)
        request.httpMethod = HttpMethod.POST
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getSearchKeyList(firstType: Boolean, callback: ErrorCallback<SearchRecommendRsp>?): Disposable {
        val request = createTask("music", "searchKeyList")
        val params = HashMap<String, String>()
        params["pageSize"] = "100"
        // pageSize is fixed at 100, and firstType maps to type "1", or "2" when false.
        params["type"] = if (firstType) "1" else "2"
        request.params(params)
        request.httpMethod = HttpMethod.GET
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getBootConfig(callback: ErrorCallback<BeanBootConfig>): Disposable {
        val first = "device"
        val secondary = "bootConfig"
        val request = createTask(first, secondary)
        val params = HashMap<String, String?>()
        // Build.MODEL is replaced by an empty string when StringUtil.isEmpty reports it empty, so
        // the model key is always present.
        var model = Build.MODEL
        if (StringUtil.isEmpty(model)) {
            model = ""
        }
        params["model"] = model
        request.params(params)
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun verifyPayment(tp: String, uuid: String): Observable<String> {
        // The response is returned as a plain String Observable with no callback and no cache
        // mode.
        val request = createTask("music", "verificationPay")
        val params = HashMap<String, String>()
        params["type"] = tp
        params["uuid"] = uuid
        request.params(params)

        return HttpManager.getInstance()
                .executeClass(request, String::class.java)
    }

    fun reportPlayInfo(serialno: String?, callback: ErrorCallback<KaraokeData>): Disposable? {
        // This bypasses HttpManager and calls the retrofit interface directly. Subscription and
        // unsubscription run on the io scheduler. Results arrive on the Android main thread.
        return api.postVideoCodec(serialno)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(object : DisposableObserver<KaraokeData>() {
                    // Forwards the parsed body to the callback on the main thread.
                    override fun onNext(t: KaraokeData) {
                        callback.onSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        // ApiException.handleException turns any Throwable into an ApiException,
                        // so the callback gets the same error type as from HttpManager calls.
                        val exception = ApiException.handleException(e)
                        callback.onError(exception)
                    }

                    // Nothing to do on completion, since the single result was already delivered
                    // in onNext.
                    override fun onComplete() {
                    }
                })
    }

    fun reportMusicRecord(serialNo: String?): Disposable {
        val request = createTask("music", "reportRecord")
        request.params("serialNo", serialNo)
        // Fire-and-forget like setPlayType: no callback, only the Disposable comes back.
        return HttpManager.getInstance().executeDefault(request)
    }

    fun reportMusicUpload(type: Type, bean: MusicUploadBean?): Disposable?{
        // Uses the same scheduler setup as reportPlayInfo, but no callback exists. Both outcomes
        // are only logged.
        return api.uploadMusicRecord(bean, type.typeName)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribeWith(object : DisposableObserver<KaraokeData>() {
                override fun onNext(t: KaraokeData) {
                    Logger.log("reportPlayInfo2",t.msg)
                }

                override fun onError(e: Throwable) {
                    val exception = ApiException.handleException(e)
                    // Logs the message and code from the converted ApiException, under the same
                    // tag as the success log.
                    Logger.log("reportPlayInfo2","failure:${exception.message}, code:${exception.code}")
                }

                override fun onComplete() {

                }
            })
    }

    fun getOssAccessToken(): Observable<BeanOssAccess> {
        val request = createTask("ossToken", "accessToken")
        // Returns the OSS access bean as an Observable with no parameters and the task's default
        // cache mode.
        return HttpManager.getInstance()
                .executeClass(request, BeanOssAccess::class.java)
    }

    fun queryAction(flag: String?, callback: ErrorCallback<ActionActive>?): Disposable {
        val request = createTask("action", "query")
        // The caller's flag is sent under "type", and NO_CACHE forces a fresh answer each time.
        request.params("type",flag)
        request.cacheMode = CacheMode.NO_CACHE
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun registerDevice(romVersion:String, appVersionCode:String): Observable<String> {
        val request = createTask("device", "register")
        val params = HashMap<String, String>()
        // Both versions are sent as given. The first goes under the key exactly as spelled here.
        params["romViersion"] = romVersion
        params["appVersionCode"] = appVersionCode
        request.params(params)
        return HttpManager.getInstance()
                .executeClass(request, String::class.java)
    }

    fun bindPushToken(token: String, mPushToken: String): Observable<String> {
        val request = createTask("device", "bindToken")
        val params = HashMap<String, String>()
        // Sends both tokens under their own keys and returns the response as a String.
        params["token"] = token
        params["mPushToken"] = mPushToken
        request.params(params)
        return HttpManager.getInstance()
                .executeClass(request, String::class.java)
    }

    fun activateLeishiOrder(orderNo:String?, vipExpireTime:String?, lsErrorCode:Int): Observable<String>? {
        val request = createTask("leishi", "activeOrder")
        request.params("orderNo",orderNo)
        request.params("vipExpireTime",vipExpireTime)
        // The error code goes as its decimal text, so 0 becomes "0". orderNo and vipExpireTime are
        // passed even when null.
        request.params("lsErrorCode",lsErrorCode.toString())
        return HttpManager.getInstance()
                .executeClass(request, String::class.java)
    }

    fun createLeishiOrder(songCode: String?): Observable<LeishiOrderBean>? {
        val request = createTask("leishi", "addOrder")
        // The song code is sent under "sn", and the answer is parsed into LeishiOrderBean.
        request.params("sn",songCode)
        return HttpManager.getInstance()
                .executeClass(request, LeishiOrderBean::class.java)
    }

    fun createTask(path: String?): RequestTaskWrapper {
        // The path is used as given. A caller-built string such as "config/listApps" carries its
        // own slashes.
        return RequestTaskWrapper(path)
    }

    fun createTask(first: String?, secondary: String?): RequestTaskWrapper {
        // Joins two parts with one slash: ("user","info") gives "user/info". A null part becomes
        // "null".
        val path = "$first/$secondary"
        return RequestTaskWrapper(path)
    }

    fun createTask(first: String?, secondary: String?, third: String?): RequestTaskWrapper {
        // The third part becomes an id query on the path: ("song","item","42") gives
        // "song/item?id=42". A null third gives "?id=null".
        val path = "$first/$secondary?id=$third"
        return RequestTaskWrapper(path)
    }

    // Cache key: flavor prefix + base URL + path parts joined by the file separator
    fun buildCacheKey(first: String?, secondary: String?, third: String?): String {
        // Pieces are concatenated with no separator after baseUrl. For example,
        // ("order","list","u1") gives the prefix, then baseUrl, then "order/list/u1" on Android,
        // where File.separator is "/".
        return "container_mini_vivo:" + ApiUrls.baseUrl + first + File.separator + secondary + File.separator + third
    }

    fun buildCacheKey(first: String?, secondary: String?, third: String?, fourth: String?): String {
        // Same as the three-part form with one more separator-joined part. For example,
        // ("a","b",null,"c") ends in "a/b/null/c".
        return "container_mini_vivo:" + ApiUrls.baseUrl + first + File.separator + secondary + File.separator + third + File.separator + fourth
    }

    fun sendVerifyCode(phonenumber: String, callback: ErrorCallback<String>?): Disposable {
        val request = createTask("user/signin", "verifycode")
        val params = HashMap<String, String>()
        // Sends the phone number under "phone" by POST to user/signin/verifycode. The code that
        // comes back by SMS is then used with loginByPhoneCode.
        params["phone"] = phonenumber
        request.params(params)
        request.httpMethod = HttpMethod.POST
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getShareInfo(albumId: String, any: Any, callback: ErrorCallback<ShareInfoRsp>?): Disposable {
        // The second path part follows the runtime type of any: an AlbumEntity gives
        // "config/wxShareConf/mediaList", a SingerBean gives "actor", a MusicInfo gives "media",
        // and any other object gives "album".
        val request = createTask("config/wxShareConf", when (any) {
            is AlbumEntity -> "mediaList"
            is BeanSingerList.SingerBean -> "actor"
            is BeanMusicList.MusicInfo -> "media"
            else -> "album"
        })
        val params = HashMap<String, String>()
        // The id is sent under "id" by GET, whatever the type of any.
        params["id"] = albumId
        request.params(params)
        request.httpMethod = HttpMethod.GET
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

     fun getSongStats(serialNo: String, callback: ErrorCallback<SongStatsRsp>?): Disposable {
        // GET song/stats with the serial number sent under "id".
        val request = createTask("song", "stats")
        val params = HashMap<String, String>()
        params["id"] = serialNo
        request.params(params)
        request.httpMethod = HttpMethod.GET
        return HttpManager.getInstance()
                .executeAsync(request, callback)
    }

    fun getSongItem(id: String, callback: ErrorCallback<BeanMusicList>?): Disposable {
        // Three-part path, so id "42" gives "song/item?id=42".
        val request = createTask("song", "item",id)
        // The key is FileHash.hash of a string holding the id. Under NO_CACHE it is neither read
        // nor written.
        request.cacheKey = FileHash.hash("song/item/id/$id")
        request.cacheMode = CacheMode.NO_CACHE//只请求网络
        return HttpManager.getInstance()
            .executeAsync(request, callback)
    }
}
