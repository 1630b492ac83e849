package cn.calnovo.karaoke.container.presentation

import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.display.PresentationManager

/**
 * Refreshes the second screen from the presentation displays there are now: shown on the first
 * one, hidden when there is none.
 */
object AllPresentationManager {
    fun refresh() {
        PresentationManager.instance.showPresentation(App.instance ?: return, true)
    }
}
