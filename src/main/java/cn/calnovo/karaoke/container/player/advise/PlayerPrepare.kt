/*
 * Preparation state of a player: not prepared, preparing or prepared, with one boolean check for
 * each state.
 */
package cn.calnovo.karaoke.container.player.advise

/**
 * 描述:状态值
 */
enum class PlayerPrepare {
    NO_PREPARE,
    PREPARING,
    PREPARED;

    val isNoPrepare: Boolean
        get() = this == NO_PREPARE

    val isPreparing: Boolean
        get() = this == PREPARING

    val isPrepared: Boolean
        get() = this == PREPARED
}
