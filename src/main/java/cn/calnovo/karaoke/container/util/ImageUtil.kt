package cn.calnovo.karaoke.container.util

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * Bitmap helpers for the WeChat share thumbnails.
 */
object ImageUtil {

    /** JPEG at quality 100; recycles the bitmap afterwards when asked. */
    @JvmStatic
    fun bitmapToBytes(bitmap: Bitmap, recycle: Boolean): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        if (recycle) bitmap.recycle()
        return out.toByteArray()
    }

    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, true)

    /** The centre width x height of the bitmap, each side at most the bitmap's own. */
    @JvmStatic
    fun cropBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val w = minOf(width, bitmap.width)
        val h = minOf(height, bitmap.height)
        return Bitmap.createBitmap(bitmap, (bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
    }
}
