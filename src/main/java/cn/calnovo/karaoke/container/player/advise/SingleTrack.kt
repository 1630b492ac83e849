/*
 * Two values, LEFT and RIGHT, with no behavior of their own.
 */
package cn.calnovo.karaoke.container.player.advise

enum class SingleTrack {
    LEFT,
    RIGHT
}
