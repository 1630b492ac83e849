/*
 * A lazily created shared instance with a null-or-empty check for lists.
 */
package cn.calnovo.karaoke.container.util

class ArrayUtil {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ArrayUtil() }
    }

    fun isListEmpty(list: List<*>?): Boolean {
        return null == list || list.isEmpty()
    }
}
