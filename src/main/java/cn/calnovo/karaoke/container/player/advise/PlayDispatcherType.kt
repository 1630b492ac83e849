/*
 * Two dispatcher kinds a playlist can use: NORMAL and RANDOM.
 */
package cn.calnovo.karaoke.container.player.advise

enum class PlayDispatcherType {
    NORMAL,
    RANDOM
}
