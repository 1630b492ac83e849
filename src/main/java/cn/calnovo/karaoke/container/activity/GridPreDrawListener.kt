/*
 * One-shot pre-draw listener that builds the six-column picture grid once the list has a width,
 * then starts loading the images.
 */
package cn.calnovo.karaoke.container.activity

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import cn.calnovo.karaoke.container.adapter.AdapterPictureSelector
import cn.calnovo.karaoke.container.databinding.FragmentBrowseAlbumBinding

class GridPreDrawListener(
    private val binding: FragmentBrowseAlbumBinding,
    private val selector: ActivityPictureSelector
) : ViewTreeObserver.OnPreDrawListener {

    private fun openImageAt(selector: ActivityPictureSelector, view: View?, x: Int, y: Int) {
        val list = selector.imageList
        // The click's third value is used as the index into imageList, and that image is passed to
        // startCrop.
        val info = list[y]
        selector.startCrop(info.uri)
    }

    override fun onPreDraw(): Boolean {
        // Removed first so that the setup runs only on the first pre-draw.
        binding.albumList.viewTreeObserver.removeOnPreDrawListener(this)
        // Each of the 6 columns gets a sixth of the list width; for example, a width of 1080 px
        // gives 180 px cells.
        val size = binding.albumList.width / 6
        val adapter = AdapterPictureSelector(selector, selector.imageList, size)
        binding.albumList.layoutManager = GridLayoutManager(selector, 6)
        binding.albumList.adapter = adapter
        adapter.setOnItemClickListener { view, x, y -> openImageAt(selector, view, x, y) }
        selector.loadImages(adapter)
        // Returning false cancels this frame's draw, so the list is drawn on a later pass with the
        // adapter attached.
        return false
    }
}
