package cn.calnovo.karaoke.container.presentation

import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.display.PresentationManager

/**
 * Brings the second-screen presentation up to date with the connected displays when the main
 * screen comes back.
 */
object AllPresentationManager {
    fun refresh() = PresentationManager.instance.refreshPresentation(App.instance, true)
}
