/*
 * Describes a song request: the song's info plus an order type that says what to do with it, such
 * as play now, delete, move to top, star or share. A one-shot consumed flag means only the first
 * read of contentIfNotHandled acts on a given instance.
 */
package cn.calnovo.karaoke.container.model.event

import cn.calnovo.karaoke.container.model.net.BeanMusicList

import kotlin.jvm.JvmField

/**
 * 点歌事件
 */
class EventOrderSong {
    /**
     * 此事件是否已经被消费
     */
    var hasBeenHandled = false
        /**
         * Only contentIfNotHandled sets this flag, and nothing clears it.
         */
        private set
    var orderType = OrderType.DEFAULT
    var musicInfo: BeanMusicList.MusicInfo

    constructor(mMusicInfo: BeanMusicList.MusicInfo) {
        orderType = OrderType.DEFAULT
        this.musicInfo = mMusicInfo
    }

    /**
     * 将本事件设置为已消费
     */
    val contentIfNotHandled: EventOrderSong?
        get() {
            // The first read flips the flag and returns this; every later read returns null, so a
            // second subscriber reading the same instance skips it.
            return if (hasBeenHandled) {
                null
            } else {
                hasBeenHandled = true
                this
            }
        }
    val isDefault: Boolean
        get() = orderType == OrderType.DEFAULT

    enum class OrderType {
        DEFAULT, PLAY_NOW, DELETE, DELETE_LOCAL, TOP, TOGGLE_STAR, ALBUM_STAR, ALBUM_DELETE, SHARE
    }

    /**
     * The one-argument constructor always yields DEFAULT, which isDefault reports; this one takes
     * the action from orderType.
     */
    constructor(orderType: OrderType, mMusicInfo: BeanMusicList.MusicInfo) {
        this.orderType = OrderType.DEFAULT
        this.orderType = orderType
        this.musicInfo = mMusicInfo
    }

    val isTopPlay: Boolean
        get() = orderType == OrderType.PLAY_NOW

    //微信点击点歌后传入的参数
    @JvmField
    var isWechat = false

    override fun toString(): String {
        return "EventOrderSong{" +
                "mMusicInfo=" + musicInfo +
                ", orderType=" + orderType +
                ", isWechat=" + isWechat +
                '}'
    }
}
