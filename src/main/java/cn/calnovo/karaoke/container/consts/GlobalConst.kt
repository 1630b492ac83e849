package cn.calnovo.karaoke.container.consts

import cn.calnovo.karaoke.container.player.advise.PlayDispatcherType
import cn.calnovo.karaoke.container.player.core.PlayerManager

object GlobalConst {
    /** The player is dealing songs at random (PlayListDispatcherRandom) rather than from the play list. */
    val randomMode: Boolean
        get() = PlayDispatcherType.RANDOM == PlayerManager.instance.getDispatcherType()
}
