/*
 * Keeps the showing dialog fragments in a map keyed by tag, in the order they were added, and
 * decides by priority whether a new one may appear. Lower dialogs are dismissed along the way. It
 * also holds the UI visibility flags and the key handler that BaseDialogFragment reads.
 */
package com.calnovo.ui.dialog

import com.calnovo.ui.dialog.base.BaseDialogFragment

object DialogManager {

    private val dialogs: LinkedHashMap<String, BaseDialogFragment> = LinkedHashMap()

    @Synchronized
    fun register(tag: String, dialog: BaseDialogFragment) {
        dialogs[tag] = dialog
    }

    @Synchronized
    fun canShow(tag: String, priority: Int): Boolean {
        if (dialogs.containsKey(tag)) {
            return false
        }
        // Checks the entries oldest first and stops at the first one whose priority is not lower.
        // With A at 1 and B at 5, a request at 3 dismisses and removes A, then returns false at B.
        // An equal priority allows showing, unless it is Int.MAX_VALUE.
        val iterator = dialogs.entries.iterator()
        while (iterator.hasNext()) {
            val value = iterator.next().value
            //数值越大优先级越高
            if (value.getOptions().priority > priority) {
                return false
            } else if (value.getOptions().priority == priority) {
                return priority != Int.MAX_VALUE
            } else {
                //取消低权限的窗口
                value.dismiss()
                iterator.remove()
            }
        }
        return true
    }

    @Synchronized
    fun dismissOthers(priority: Int) {
        val iterator = dialogs.entries.iterator()
        while (iterator.hasNext()) {
            val value = iterator.next().value
            if (value.getOptions().priority != priority) {
                value.dismiss()
                iterator.remove()
            }
        }
    }

    @Synchronized
    fun unregister(tag: String) {
        if (dialogs.containsKey(tag)) {
            dialogs.remove(tag)
        }
    }

    var uiVisibility = 0

    var keyHandler: BaseDialogFragment.KeyHandler? = null


}
