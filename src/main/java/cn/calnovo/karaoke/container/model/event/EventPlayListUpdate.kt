/*
 * Announces a play list change together with its dispatcher type. isNormal and isRandom compare
 * against NORMAL and RANDOM, so any other type reports false for both.
 */
package cn.calnovo.karaoke.container.model.event

import cn.calnovo.karaoke.container.player.advise.PlayDispatcherType

/**
 * 更新播放列表事件
 */
class EventPlayListUpdate(var mDispatcherType: PlayDispatcherType) {
    val isNormal: Boolean
        get() = mDispatcherType == PlayDispatcherType.NORMAL
    val isRandom: Boolean
        get() = mDispatcherType == PlayDispatcherType.RANDOM

    override fun toString(): String {
        return "EventPlayListUpdate{" +
                "mDispatcherType=" + mDispatcherType +
                '}'
    }
}
