/*
 * Holds an action's notice, title and target type. Every field starts non-null: strings are empty
 * and each target object is freshly built, so readers need no null checks.
 */
package cn.calnovo.karaoke.container.model.net

import com.calnovo.epg.model.target.TargetPageOpen
import com.calnovo.epg.model.target.TargetUrlOpen
import com.calnovo.epg.model.target.TargetWebOpen

class ActionActive {
    var notice: String = ""
    var targetType: String = ""

    var urlOpen: TargetUrlOpen = TargetUrlOpen()
    var pageOpen: TargetPageOpen = TargetPageOpen()
    var webOpen: TargetWebOpen = TargetWebOpen()
    var title: String = ""
}
