/*
 * Ties each page to a four-digit code string and to the fragment class that shows it, so a code
 * can be turned into a page and a fragment class back into its code. Both lookups walk values() in
 * declaration order and stop at the first match. Where two entries share a class, the one declared
 * first owns that class's code. The codes are all distinct, so a code matches at most one entry.
 */
package cn.calnovo.karaoke.container.consts

import android.text.TextUtils

import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.fragment.FragmentCalnovo
import cn.calnovo.karaoke.container.fragment.FragmentSet
import cn.calnovo.karaoke.container.fragment.FragmentSplash
import cn.calnovo.karaoke.container.fragment.FragmentUser
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentActorCategory
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentActorsMenu
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentAppGroup
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentDeviceDisable
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentGetFreeVip
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentGoodsDetails
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMediaSimulation
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMineFeedBack
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMineMessage
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMineMessageDetails
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMineMusic
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMineMyPrize
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMineMyRecords
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMinePay
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMinePayMini
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicAlbumDetail
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicAlbumListChild
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicBanner
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicCategory
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicChoose
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicHistory
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicIntroduce
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicRank
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicSingerDetail
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusicStar
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentMusics
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentSongMenu
import cn.calnovo.karaoke.container.fragment.calnovo.FragmentSongMenuLocal
import cn.calnovo.karaoke.container.fragment.calnovo.PurchaseRecordFragment
import cn.calnovo.karaoke.container.fragment.set.FragmentAboutLocal
import cn.calnovo.karaoke.container.fragment.set.FragmentUpdate
import cn.calnovo.karaoke.container.fragment.web.WebFragment

/**
 * Fragment 编码、名称、类
 *
 */
enum class ConstPage(val code: String, val clazz: Class<*>?) {
    MEDIA_PLAYER("0002", FragmentMediaSimulation::class.java),
    SONG_MENU("0003", FragmentSongMenu::class.java),
    MUSIC_CHOOSE("0004", FragmentMusicChoose::class.java),
    MUSIC_HISTORY("0005", FragmentMusicHistory::class.java),
    MINE_MSG("0007", FragmentMineMessage::class.java),
    SETTING("0008", FragmentSet::class.java),
    MINE_RECORDS("0010", FragmentMineMyRecords::class.java),
    SETTING_ABOUT_BOX("0012", FragmentAboutLocal::class.java),
    /**
     * Shares FragmentSongMenu with SONG_MENU, which is declared earlier, so
     * findCode(FragmentSongMenu) returns "0003" and never "0015"; this page can be reached only
     * through its code or the entry itself.
     */
    MUSIC_SEARCH("0015", FragmentSongMenu::class.java),
    ACTOR_CATE("0017", FragmentActorCategory::class.java),
    ACTORS_SEARCH("0018", FragmentActorsMenu::class.java),
    MUSIC_CATE("0019", FragmentMusicCategory::class.java),
    SPLASH("0020", FragmentSplash::class.java),
    MINE_MSG_DETAIL("0021", FragmentMineMessageDetails::class.java),
    /**
     * The class is picked once, when the enum is first initialised, from App.isPortrait at that
     * moment. In portrait, findCode(FragmentMusicAlbumDetail) returns "0022", because this entry
     * comes before MUSIC_ALBUM ("0039").
     */
    MUSIC_LIST("0022", if (App.isPortrait) FragmentMusicAlbumDetail::class.java else FragmentMusics::class.java),
    MUSIC_RANK("0023", FragmentMusicRank::class.java),
    /**
     * Uses the same class as MUSIC_RANK above, so findCode(FragmentMusicRank) gives "0023"; only
     * findPage("0024") or the entry itself selects this one.
     */
    MUSIC_RECOMMEND("0024", FragmentMusicRank::class.java),
    ABOUT("0025", WebFragment::class.java),
    FORBIDDEN("0028", FragmentDeviceDisable::class.java),
    FEEDBACK("0029", FragmentMineFeedBack::class.java),
    UPDATE("0030", FragmentUpdate::class.java),
    MUSIC_STAR("0033", FragmentMusicStar::class.java),
    MINE_MUSIC("0034", FragmentMineMusic::class.java),
    MUSIC_BANNER("0037", FragmentMusicBanner::class.java),
    MUSIC_INTRODUCE("0038", FragmentMusicIntroduce::class.java),
    /**
     * In landscape, when MUSIC_LIST holds FragmentMusics, this is the only entry for
     * FragmentMusicAlbumDetail, so findCode returns "0039".
     */
    MUSIC_ALBUM("0039", FragmentMusicAlbumDetail::class.java),
    APP_GROUP("0042", FragmentAppGroup::class.java),
    PRODUCT_DETAIL("0043", FragmentGoodsDetails::class.java),
    FREE_VIP_GET("0048", FragmentGetFreeVip::class.java),
    VIP_RECORD("0049", PurchaseRecordFragment::class.java),
    SINGER_DETAIL("0050",FragmentMusicSingerDetail::class.java),
    /**
     * MAIN ("0001") is declared after the higher codes. Because codes are unique, this does not
     * change findPage, but it puts MAIN late in the values() scan.
     */
    MAIN("0001", FragmentCalnovo::class.java),
    MINE_MUSIC_LOCAL("0014", FragmentSongMenuLocal::class.java),
    /**
     * Like MUSIC_LIST, the class is fixed at enum initialisation and ignores later changes to
     * App.isPortrait.
     */
    PAYMENT_PAGE("0013", if (App.isPortrait) FragmentMinePayMini::class.java else FragmentMinePay::class.java),
    USER_PAGE("0009", FragmentUser::class.java),
    USER_PRIZE("0040", FragmentMineMyPrize::class.java),
    MY_PLAYLIST("0041", FragmentMusicAlbumListChild::class.java);


    companion object {
        /**
         * Compares with TextUtils.equals, which matches a String and any other CharSequence
         * holding the same characters. Every code is non-null, so a null or unknown code returns
         * null. Example: findPage("0039") returns MUSIC_ALBUM.
         */
        fun findPage(code: CharSequence?): ConstPage? {
            for (page in ConstPage.values()) {
                if (TextUtils.equals(page.code, code)) return page
            }
            return null
        }

        /**
         * Matches by fully qualified class name rather than by class identity, so a subclass of a
         * listed fragment gets no code. A null clazz skips every entry and returns null.
         */
        fun findCode(clazz: Class<*>?): String? {
            for (page in ConstPage.values()) {
                clazz?.let {
                    // The null check on page.clazz passes over any entry without a class instead
                    // of throwing.
                    if (page.clazz != null && TextUtils.equals(page.clazz.name, it.name)) return page.code
                }
            }
            return null
        }
    }
}
