/*
 * Declares the Retrofit endpoints the app calls for song playback, recording upload, favourites,
 * event and speed logging, and codec configuration. The paths are relative, so they resolve
 * against the base URL of whatever Retrofit instance creates this interface. Methods returning
 * Call run when the caller executes or enqueues them, while Observable ones send the request when
 * subscribed.
 */
package cn.calnovo.karaoke.container.api

import cn.calnovo.karaoke.container.model.net.KaraokeData
import cn.calnovo.karaoke.container.model.net.KaraokeTrackResult
import cn.calnovo.karaoke.container.model.net.MusicUploadBean
import cn.calnovo.karaoke.container.model.net.post.PostMusicCollect
import cn.calnovo.track.TableSpeedRecord
import cn.calnovo.track.TrackEvent
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit generates the implementation at runtime, and each method's annotations alone define its
 * HTTP request.
 */
interface KaraokeApi {

    /**
     * 获取歌曲播放地址信息
     * @param id 获取歌曲id
     * @param h265
     */
    @POST("music/url")
    fun getMusicUrl(
        @Query("id") id: String?,
        @Query("h265") h265: Boolean,
        @Query("definition") definition: String?
    ): Call<KaraokeData>

    /**
     * serialNo travels as a URL query parameter even though this is a POST, and the request has no
     * body.
     */
    @POST("music/reportEtag")
    fun reportEtag(
        @Query("serialNo") serialNo: String?
    ): Call<KaraokeData>

    /**
     * 上传歌曲记录
     */
    @POST("music/upload/record")
    fun uploadMusicRecord(
        @Body upload: MusicUploadBean?,
        @Query("type") type: String
    ): Observable<KaraokeData>

    /**
     * 收藏或取消收藏
     * @param postMusicCollect 收藏body
     */
    @POST("favorite/favoriteOrCancelOTT")
    fun favoriteOrCancel(@Body postMusicCollect: PostMusicCollect?): Call<KaraokeData>

    /**
     * 日志埋点
     */
    @POST("log/collect")
    fun reportTrackEvents(@Body trackEvents: List<@JvmSuppressWildcards TrackEvent>): Call<KaraokeTrackResult>

    /**
     * 速度记录
     */
    @POST("log/collect/downloadSpeed")
    fun reportSpeedRecords(@Body trackEvents: List<@JvmSuppressWildcards TableSpeedRecord>): Call<KaraokeTrackResult>

    @FormUrlEncoded
    @POST("config/videoCodec")
    fun postVideoCodec(
        @Field("videoCodec") videoCodec: String?
    ): Observable<KaraokeData>

}
