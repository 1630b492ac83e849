/*
 * Lets the user pick a picture from the device's media store, crop it, and return the cropped
 * file's Uri as the result. onCreate inflates the album layout and registers a
 * GridPreDrawListener. That listener builds the grid and calls loadImages, which fills imageList
 * on a background thread. Picking an item calls startCrop, which creates an empty output file and
 * launches the crop through RequestMiniChannelImpl. onActivityResult then returns cropUri under
 * the uCrop output extra and finishes.
 */
package cn.calnovo.karaoke.container.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.calnovo.karaoke.container.adapter.AdapterPictureSelector
import cn.calnovo.karaoke.container.app.App
import cn.calnovo.karaoke.container.channel.RequestMiniChannelImpl
import cn.calnovo.karaoke.container.databinding.FragmentBrowseAlbumBinding
import cn.calnovo.karaoke.container.model.bean.ImageEntity
import java.io.File
import java.io.IOException
import java.util.ArrayList
import kotlin.concurrent.thread

class ActivityPictureSelector : AppCompatActivity() {

    private var spanCount = 1
    /**
     * Shared with GridPreDrawListener and the adapter, and filled from a worker thread in
     * loadImages with the newest images first.
     */
    internal val imageList = ArrayList<ImageEntity>()
    /**
     * Set by startCrop before the crop is launched and read back in onActivityResult.
     */
    private var cropUri: Uri? = null
    /**
     * Request code that onActivityResult matches to recognise the crop result.
     */
    private val cropRequestCode = 22

    /**
     * Names the file with the current time in milliseconds and places it under the app's external
     * Image directory, creating that directory if missing and replacing any file with the same
     * name. An IOException is only printed, and a Uri is returned in either case.
     */
    private fun createCropFile(): Uri? {
        val name = "crop_${System.currentTimeMillis()}.jpg"
        val file = File(App.instance?.getExternalFilesDir("Image")?.absolutePath, name)
        try {
            if (!file.parentFile.exists()) {
                file.parentFile.mkdir()
            }
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return Uri.fromFile(file)
    }

    fun startCrop(uri: Uri) {
        val mCropUri = createCropFile()
        cropUri = mCropUri
        if (mCropUri != null) {
            RequestMiniChannelImpl().startCrop(this, uri, mCropUri, cropRequestCode)
        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    @SuppressLint("NotifyDataSetChanged")
    internal fun loadImages(adapter: AdapterPictureSelector) {
        // The media query runs off the main thread, and the adapter is notified on the UI thread
        // only after every row has been added.
        thread {
            val cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added desc"
            )
            cursor?.apply {
                while (moveToNext()) {
                    val id = getLong(getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                    val uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                    )
                    imageList.add(ImageEntity(uri, false))
                }
                close()
            }
            runOnUiThread {
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, and the activity stays open.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == cropRequestCode) {
            if (cropUri == null) return
            // The result is keyed with the uCrop output Uri extra name, carrying the file that
            // createCropFile made.
            setResult(Activity.RESULT_OK, Intent().putExtra("com.yalantis.ucrop.OutputUri", cropUri))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FragmentBrowseAlbumBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.albumFrame.setOnClickListener(::onBackClicked)
        // The grid is set up in a pre-draw pass so that the list's measured width is available for
        // sizing the cells.
        val listener = GridPreDrawListener(binding = binding, selector = this)
        binding.albumList.viewTreeObserver.addOnPreDrawListener(listener)
    }
}
