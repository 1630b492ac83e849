package cn.calnovo.karaoke.container.player.advise

/***
 * 模式
 * ORDER=>顺序播放
 * SINGLE=>单曲循环
 * RECYCLE=>列表循环
 */
enum class PlayModel {
    ORDER,
    /**
     * SINGLE makes the notice name the current song as next.
     */
    SINGLE,
    RECYCLE
}
