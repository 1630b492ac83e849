/*
 * Models a paged song-list result: result and recommend hold MusicInfo entries, and the Int and
 * Boolean fields carry index and paging values as delivered. MusicInfo extends the DBFlow
 * BaseModel and mixes server fields with local state such as download state, play paths and play
 * counts. Several of its string getters fall back to values built from the actor list by
 * dealActorInfo. anchorFavorite falls back to favoritedAll, so the actor list also drives the like
 * state. Ordering uses randomPlayTime, which only toggleRandomPlayTimes sets, so a freshly stamped
 * song sorts after older ones.
 */
package cn.calnovo.karaoke.container.model.net

import android.text.TextUtils
import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration
import com.raizlabs.android.dbflow.structure.BaseModel
import java.io.Serializable
import java.util.Date

class BeanMusicList {
    /**
     * Both lists may be null, and nothing here substitutes an empty list.
     */
    var result: List<MusicInfo>? = null
    var recommend: List<MusicInfo>? = null
    //    查询日期相关
    var startIndex: Int = 0
    var endIndex: Int = 0

    //    分页相关
    var nextPage: Int = 0
    var firstPage: Boolean = false
    var previousPage: Int = 0
    var totalCount: Int = 0
    var currentPage: Int = 0
    var pageCount: Int = 0
    var pageSize: Int = 0
    var lastPage: Boolean = false
    var unit: String? = null
    var favorited: Int = 0

    class MusicInfo : BaseModel(), Cloneable, Comparable<MusicInfo> {

        var inPlayList: Boolean = false

        //扩展信息
        var ext: Any? = null

        //        版本号
        var version: Int = 0

        //        歌名
        var name: String? = null

        var songNum: String? = null

        /**
         * The getter turns a stored null into an empty string, so readers never see null even
         * though null can be assigned.
         */
        var posterImg: String? = null
            get() = field ?: ""

        /**
         * Same null-to-empty getter as posterImg.
         */
        var ottActorPic: String? = null
            get() = field ?: ""

        var downPercent: Int = -1

        var favoriteNums: Int = 0
        /**
         * 是否推荐
         */
        @JvmField
        var is_hot: Int = 0
        /**
         * 是否最新
         */
        @JvmField
        var isNew: Int = 0

        var hot: Float = 0.toFloat()

        @JvmField
        var serialNo: String = ""

        var id: String? = null

        /**
         * 频道
         */
        var ns: String? = null

        /**
         * 分组名称
         */
        var group: String? = null

        var search: Int = 0

        var rankId: String? = null

        /**
         * 图片链接地址
         */
        var image: String? = null


        var nameNorm: String? = null
        var languageNorm: String? = null
        var actorNo: String? = null

        /**
         * 1    重唱伴唱
         */
        var acc: Int = 0

        /**
         * 是否有画质：0 无，1 有
         */
        var hd: Int = 0

        /**
         * When the stored value is null or empty, the getter returns the actors' nameNorm values
         * joined by "/", e.g. actors A and B give "A/B". With no actors it returns null.
         */
        var actorsName: String? = null
            get() = if (TextUtils.isEmpty(field)) {
                dealActorInfo("actors")
            } else field

        /**
         * Falls back to the actors' actorNo values joined by "/" when empty.
         */
        var actorsNo: String? = null
            get() = if (TextUtils.isEmpty(field)) {
                dealActorInfo("no")
            } else field

        /**
         * Falls back to the actors' abbrNorm values joined by "/" when empty.
         */
        var actorsAbbr: String? = null
            get() = if (TextUtils.isEmpty(field)) {
                dealActorInfo("abbr")
            } else field
        var abbrNorm: String? = null
        /**
         * Falls back to the actors' actorTypeNorm values joined by "/" when empty.
         */
        var actorsType: String? = null
            get() = if (TextUtils.isEmpty(field)) {
                dealActorInfo("type")
            } else field

        /**
         * Source of every derived actor string and of the fallback like state. A null or empty
         * list makes those fallbacks null and 0.
         */
        var actor: List<ActorInfo>? = null

        /**
         * CHARGE_FREE|CHARGE_NOT_VIP|CHARGE_VIP
         */
        var charge: Int = 0

        /**
         * 容量
         */
        var volume: Int = 0

        var bcolor: String? = null

        //APP 展示样式：0 列表展示 1 海报展示
        var org: Int = 0

        //文件标识
        @JvmField
        var fileMark: String = ""
        var type: String? = null
        var types: String? = null
        //          点播启用标识：1 启用，2 不启用
        var enableVod: Int? = 0
        /**
         * 收费模式（0=免费，1=收费）
         */
        @JvmField
        var cryptType: Int = 1
        /**
         * 媒资类型
         */
        @JvmField
        var mediaSrc: Int = 1
        var mediaIsFavorite: Int = 0

        var ottPic: String? = null

        /**
         * 本地缓存字段
         */
        var mDownState: Int = 0

        var mDownloadTime: Date? = null
        var videoAbsolutePath: String? = null

        // true:使用videoAbsolutePath 作为播放地址
        var useAbsolutePath = false
        //           视频代理地址
        var videoProxyPath: String? = null


        /**
         * 点赞
         */
        var anchorFavorite: Int = -1
            get() {
                // A negative value means no explicit like state was set, so the value is computed
                // from the actors. The default of -1 takes this path.
                if (field < 0) {
                    return favoritedAll()
                } else return field
            }
            set(f) {
                field = f

                // Setting the song-level value also writes it into each actor's favorited flag.
                actor?.forEach {
                    it.favorited = f
                }

            }

        var target: TargetBean? = null

        //履历播放次数
        var playTimes: Int = 0


        //是否正在播放
        var playing: Int = 0


        //点击切歌时，随机生成时间戳
        var randomPlayTime: Long = 0
            /**
             * Only toggleRandomPlayTimes changes it inside this class. It starts at 0, so songs
             * that were never stamped sort first.
             */
            private set

        fun enable(): Boolean {
            // A null enableVod counts as enabled, and only the value 2 disables.
            return enableVod == null || enableVod != 2
        }

        // 所有歌星都已点赞时为 1，否则为 0
        fun favoritedAll(): Int {
            // Starts at 1 only for a non-empty list, then drops to 0 at the first actor whose
            // favorited is not 1. For example, flags [1,1] give 1 and [1,0] give 0.
            var all = if (actor.isNullOrEmpty()) 0 else 1
            actor?.forEach {
                all = if (all != 0 && it.favorited == 1) 1 else 0
            }
            return all
        }

        fun getFileMark(): String {
            return if (TextUtils.isEmpty(fileMark)) "" else fileMark!!
        }

        fun setFileMark(fileMark: String?) {
            this.fileMark = fileMark ?: ""
        }

        /**
         * Same null-safe accessor pair for serialNo, which also serves compareKey and
         * serialNoEquals.
         */
        fun getSerialNo(): String {
            return if (TextUtils.isEmpty(serialNo)) "" else serialNo!!
        }

        fun setSerialNo(serialNo: String?) {
            this.serialNo = serialNo ?: ""
        }

        class ActorInfo : BaseModel(), Serializable {

            //歌星名
            var nameNorm: String? = null

            //歌星编号
            var actorNo: String? = null

            //歌星首拼
            var abbrNorm: String? = null

            //            性别
            var actorTypeNorm: String? = null

            //点赞状态：0未点赞，1已点赞
            var favorited: Int = 0
        }

        /**
         * DBFlow migration that adds an INTEGER column named anchorFavorite to the MusicInfo table
         * in its pre-migrate step.
         */
        class MigrationMediaSrc(table: Class<MusicInfo>?) : AlterTableMigration<MusicInfo>(table) {

            override fun onPreMigrate() {
                addColumn(SQLiteType.INTEGER, "anchorFavorite")
            }
        }

        fun compareValue(): Any {
            return ""
        }

        companion object {
            const val CHARGE_FREE = -1024//免费
            const val CHARGE_NOT_VIP = 0//普通点播
            const val CHARGE_VIP = 1//会员点播

            const val COLLECTED = 1
        }

        fun compareKey(): String {
            // The serial number acts as the identity key. Songs with an empty serial all share the
            // key "".
            return getSerialNo()
        }

        fun serialNoEquals(serialNo: String?): Boolean {
            return getSerialNo() == serialNo
        }

        fun playTimesAdd() {
            playTimes++
        }

        fun isCollected(): Boolean {
            return mediaIsFavorite == COLLECTED
        }

        /**
         * Object.clone copies fields shallowly, so the copy shares the actor list and other
         * referenced objects with the original.
         */
        override fun clone(): MusicInfo {
            return super.clone() as MusicInfo
        }

        /**
         * 刷新点击歌曲的随机生成时间戳
         */
        fun toggleRandomPlayTimes() {
            // Stamping with the current time moves this song to the end of an ascending sort by
            // compareTo.
            randomPlayTime = System.currentTimeMillis()
        }


        /**
         * Sorts ascending by randomPlayTime. Equal stamps, including two unstamped songs at 0,
         * compare as equal.
         */
        override fun compareTo(musicInfo: MusicInfo): Int {
            return if (this.randomPlayTime < musicInfo.randomPlayTime) {
                -1
            } else if (this.randomPlayTime == musicInfo.randomPlayTime) {
                0
            } else {
                1
            }

        }


        class TargetBean : Serializable {
            var display: String? = null

        }

        /**
         * 按类别拼接歌星信息，以 "/" 分隔
         */
        private fun dealActorInfo(cat: String): String? {
            actor?.run {
                if (isNotEmpty()) {
                    val sbs = StringBuilder()

                    // Appends the chosen field of each actor followed by "/". An unrecognised
                    // category appends nothing and yields an empty string.
                    forEach {
                        when (cat) {
                            "actors" -> sbs.append(it.nameNorm).append("/")
                            "no" -> sbs.append(it.actorNo).append("/")
                            "abbr" -> sbs.append(it.abbrNorm).append("/")
                            "type" -> sbs.append(it.actorTypeNorm).append("/")
                        }
                    }
                    val lastCh = sbs.toString()
                    // Drops the single trailing separator, so actorNo values 7 and 9 give "7/9".
                    if (!TextUtils.isEmpty(lastCh) && lastCh.endsWith("/")) {
                        sbs.deleteCharAt(sbs.length - 1)
                    }
                    return sbs.toString()
                }
            }
            // Reached only when actor is null or empty.
            return null
        }
    }
}
