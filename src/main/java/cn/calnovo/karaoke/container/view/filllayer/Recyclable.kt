/*
 * Single-method contract for releasing resources; EmptyFillLayer calls it when detached.
 */
package cn.calnovo.karaoke.container.view.filllayer

/**
 * 回收器
 */
interface Recyclable {
    fun recycle()
}
