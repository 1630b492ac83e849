/*
 * Holds one page of singers plus an optional recommend list, using the same paging counters; each
 * SingerBean can tell whether it belongs to the logged-in user.
 */
package cn.calnovo.karaoke.container.model.net

import android.text.TextUtils

import cn.calnovo.karaoke.container.util.UserInfoUtil

import java.util.ArrayList

class BeanSingerList {

    var currentPage = 0
    var endIndex = 0
    var firstPage = false
    var lastPage = false
    var nextPage = 0      // 下一页页码
    var pageCount = 0    // 页数
    var pageSize = 0     // 页大小
    var previousPage = 0  //上一页页码
    var startIndex = 0
    var totalCount = 0   // 总大小
    var unit: String? = null
    /**
     * Unlike result, this stays null when no recommendations are set, so readers must check it
     * before use.
     */
    var recommend: List<SingerBean>? = null
    var result: List<SingerBean> = ArrayList()

    class SingerBean {

        var rank: String? = null // 排名
        var image: String? = null // 头像
        var ottPic: String? = null // TV 端头像
        var abbrNorm: String? = null // 歌星 姓名拼音首字母缩写
        var nameNorm: String? = null // 歌星名字
        var actorNo: String? = null // 歌星id
        var bcolor: String? = null // 背景颜色
        var ns: String = ""
        var id: String = ""
        var type: String = ""
        var songNo = 0 // 歌曲数量

        var fansNum: String? = null
        var actorTypeNorm:  String? = null
        var favorited = false
        var hot = 0f

        var target: TargetBean? = null

        class TargetBean {
            var display: String? = null
        }

        // True only when a user is logged in and actorNo matches that user's uuid under
        // TextUtils.equals; if user is null, the safe call passes null as the right-hand side.
        fun isMine(): Boolean {
            // 已登录且当前用户就是该歌星
            return if (UserInfoUtil.instance.isLogin() && TextUtils.equals(actorNo, UserInfoUtil.instance.user?.uuid)) true else false
        }


    }
}
