/*
 * Renders barcodes, usually QR codes, with ZXing into Android bitmaps, optionally pasting a
 * rounded logo into the centre. Both encode methods fill in default hints, encode to a BitMatrix
 * and pass it to toBitmap. toBitmap paints black and white pixels and crops the quiet zone down to
 * about 10 pixels. Any exception yields null. The logo path also recycles the bitmaps it made.
 */
package cn.calnovo.karaoke.container.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Log

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import com.calnovo.sdk.util.StringUtil

import java.util.EnumMap

import kotlin.LazyThreadSafetyMode

import me.jessyan.autosize.utils.AutoSizeUtils

class QRUtils {

    /**
     * Scanning rows top to bottom, the first dark module found marks startX and startY. The crop
     * assumes equal margins on both sides. Example: width 300 and startX 40 give a crop starting
     * at x 30 that is 240 wide.
     */
    private fun toBitmap(matrix: BitMatrix): Bitmap {        //用于获取字符边框起点坐标x，y
        var startX = 0
        var startY = 0
        var tag = false
        val width = matrix.width
        val height = matrix.height
        //二维矩阵转为一维像素数组
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
                if (!tag) {
                    if (matrix[x, y]) {
                        tag = true
                        startX = x
                        startY = y
                    }
                }
            }
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)

        //截图二维码四个边框的部分
        return if (startX > 10 && startY - 10 >= 0) {
            val bitmap1 = Bitmap.createBitmap(bitmap, startX - 10, startY - 10, width - (startX - 10) * 2, height - (startY - 10) * 2)
            // The uncropped bitmap is no longer needed once the crop exists.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            bitmap1
        } else {
            bitmap
        }
    }

    /**
     * 生成二维码
     *
     * @param content       二维码内容
     * @param barcodeFormat 二维码类型
     * @param characterSet  字符集
     * @param outWidth      输出的宽
     * @param outHeight     输出的高
     * @param hints         解析信息
     */
    fun encodeBitmap(content: String?,
                     barcodeFormat: BarcodeFormat?,
                     characterSet: String?, outWidth: Int, outHeight: Int,
                     hints: MutableMap<EncodeHintType, Any?>?): Bitmap? {
        var hints = hints
        var resultBitmap: Bitmap? = null
        try {

            //配置参数
            if (hints == null) {
                hints = EnumMap(EncodeHintType::class.java)
            }
            // A charset already in the caller's map wins. Otherwise characterSet is used, or UTF-8
            // if it is empty. A non-null hints map passed in is changed in place.
            if (!hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                if (StringUtil.isNotEmpty(characterSet)) {
                    hints[EncodeHintType.CHARACTER_SET] = characterSet
                } else {
                    hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
                }
            }

            //生成二维矩阵
            val matrix = MultiFormatWriter().encode(content, barcodeFormat, outWidth, outHeight, hints)
            //将矩阵转位图，输出

            //二维码位图
            resultBitmap = toBitmap(matrix)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resultBitmap
    }

    /**
     * 生成带logo的二维码
     *
     * @param context       上下文
     * @param content       二维码内容
     * @param barcodeFormat 二维码类型
     * @param characterSet  字符集
     * @param outWidth      输出的宽
     * @param outHeight     输出的高
     * @param hints         解析信息
     * @param logo          logo位图
     */
    fun encodeBitmapWithLogo(context: Context?, content: String?,
                             barcodeFormat: BarcodeFormat?,
                             characterSet: String?, outWidth: Int, outHeight: Int,
                             hints: MutableMap<EncodeHintType, Any?>?, logo: Bitmap?): Bitmap? {
        var hints = hints
        var bitmap = logo
        var resultBitmap: Bitmap? = null
        try {

            //配置参数
            if (hints == null) {
                hints = EnumMap(EncodeHintType::class.java)
            }

            //设置容错级别
            if (bitmap != null) {
                //生成一个二维码4分之一大小的logo位图
                val logoWidth = bitmap.width
                val logoHeight = bitmap.height
                // Each side is scaled on its own to at most a quarter of the output, so the aspect
                // ratio can change. Example: outWidth 400 with a 200-pixel-wide logo gives 100 /
                // 200 = 0.5, while a 90-pixel logo keeps 1.0.
                val scaleWidth = if (logoWidth <= outWidth / 4) 1.0f else outWidth / 4f / logoWidth // 计算缩放比例
                val scaleHeight = if (logoHeight <= outHeight / 4) 1.0f else outHeight / 4f / logoHeight // 计算缩放比例
                bitmap = BitmapUtil.getLazyInstance().scaleBitmap(bitmap, scaleWidth, scaleHeight)
                // With a logo, the highest error correction level replaces any level the caller
                // set, so the covered centre can still be decoded.
                hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            }

            //配置参数
            if (!hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                if (StringUtil.isNotEmpty(characterSet)) {
                    hints[EncodeHintType.CHARACTER_SET] = characterSet
                } else {
                    hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
                }
            }
            // The margin is always forced to one module. toBitmap then crops relative to the first
            // dark module.
            hints[EncodeHintType.MARGIN] = "1"

            //生成二维矩阵
            val matrix = MultiFormatWriter().encode(content, barcodeFormat, outWidth, outHeight, hints)
            //将矩阵转位图，输出

            //二维码位图
            resultBitmap = toBitmap(matrix)
            if (bitmap != null && resultBitmap != null) {

                // 转成圆形
                bitmap = BitmapUtil.getLazyInstance().toRoundedBitmap(bitmap, AutoSizeUtils.mm2px(context, 12f), AutoSizeUtils.mm2px(context, 4f), Color.WHITE)

                //logo位图粘贴在二维码位图中间
                val paint = Paint()
                val canvas = Canvas(resultBitmap)
                // The logo is centred. Example: a 300-pixel code and a 100-pixel logo put it at
                // offset 100 on both axes.
                canvas.drawBitmap(bitmap!!, ((resultBitmap.width - bitmap.width) / 2).toFloat(), ((resultBitmap.height - bitmap.height) / 2).toFloat(), paint)
                bitmap.recycle()
            }
        } catch (e: Exception) {
            Log.e(TAG, "encode() Exception e = $e")
            e.printStackTrace()
            // On failure no partial result is returned. Both the code bitmap and the logo bitmap
            // are recycled.
            if (resultBitmap != null && !resultBitmap.isRecycled) {
                resultBitmap.recycle()
                resultBitmap = null
            }

            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        return resultBitmap
    }

    companion object {
        private val TAG = QRUtils::class.java.simpleName
        /**
         * Created on first access under a lock. getInstanceLazy returns the same object.
         */
        val instance: QRUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { QRUtils() }
        fun getInstanceLazy() = instance
    }
}
