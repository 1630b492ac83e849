/*
 * Presentation shown on a given secondary display; its view binding is inflated at construction so
 * PresentationManager can set texts on it, and becomes the content in onCreate.
 */
package cn.calnovo.karaoke.container.display

import android.app.Presentation
import android.content.Context
import android.os.Bundle
import android.view.Display
import cn.calnovo.karaoke.container.databinding.LayoutPlayerPresentationBinding

class SecondScreenPresentation(context: Context, display: Display) : Presentation(context, display) {
    val binding = LayoutPlayerPresentationBinding.inflate(layoutInflater, null, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }
}
