/*
 * Turns drawables into bitmaps and makes scaled or rounded copies. It first draws the Drawable
 * onto a Bitmap with drawableToBitmap, then copies that bitmap through a Matrix. The copying
 * methods recycle the intermediate or input bitmap once the copy exists, so a bitmap passed to
 * toRoundedBitmap, or to scaleBitmap with a scale other than 1, must not be reused.
 * autoScaleDrawable adds the screen-to-design ratio from AutoSizeConfig, while scaleDrawable
 * divides out a density ratio.
 */
package cn.calnovo.karaoke.container.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import me.jessyan.autosize.AutoSizeConfig

class BitmapUtil {
    companion object {
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            BitmapUtil()
        }
        fun getLazyInstance() = instance
    }

    /**
     * Target width is width × 240/densityDpi × screenWidth/designWidthInDp with truncation, turned
     * into a scale against the intrinsic width. For example, width 100, densityDpi 320, screen
     * 1920 and design 960 give 75, then 150, so an x-scale of 1.5. Height works the same way.
     */
    fun autoScaleDrawable(drawable: Drawable, res: Resources): Drawable {
        val defaultDPI = 240//默认是240DPI
        //获取Drawable的宽高
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        var densityDpi = res.displayMetrics.densityDpi//获取当前屏幕DPI
        //获取现在的宽高
        val wi = (defaultDPI.toFloat() / densityDpi * width).toInt()
        val hi = (defaultDPI.toFloat() / densityDpi * height).toInt()
        var nowWidth = AutoSizeConfig.getInstance().screenWidth * 1.0f
        var nowHeight = AutoSizeConfig.getInstance().screenHeight * 1.0f
        //计算原始宽高
        var oldWidth = AutoSizeConfig.getInstance().designWidthInDp * 1.0f
        var oldHeight = AutoSizeConfig.getInstance().designHeightInDp * 1.0f
        //计算缩放比列
        val newXRatio = nowWidth / oldWidth
        val newYRatio = nowHeight / oldHeight
        val mBitmap = drawableToBitmap(drawable)
        //缩放
        val matrix = Matrix()
        matrix.postScale((newXRatio * wi).toInt() / width.toFloat(), (newYRatio * hi).toInt() / height.toFloat())
        //创建新的图片
        val resizeBmp = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true)
        // The intermediate bitmap only feeds the copy, so it is freed right after.
        if (mBitmap != null && !mBitmap.isRecycled) {
            mBitmap.recycle()
        }
        return BitmapDrawable(res, resizeBmp)
    }

    /**
     * Renders at intrinsic size, so the drawable needs a positive intrinsic width and height for
     * createBitmap to accept them.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        val bitmap = Bitmap.createBitmap(
            width,
            height,
            if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        // draw paints into the bounds, so they are set to the full bitmap first; this also changes
        // the bounds on the caller's drawable.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * The target is border pixels larger each way, and the shader stretches the source to fill it,
     * while the rounded rect is inset by border. For example, 100×100 with border 4 gives a
     * 104×104 target at scale 1.04, with the image clipped to (4,4)-(100,100). When border > 0, a
     * stroke of width border is drawn on the same rect.
     */
    fun toRoundedBitmap(src: Bitmap?,radius:Int, border: Int, borderColor: Int): Bitmap?{
        if(src==null) return null
        var source = src
        val width = source.width
        val height = source.height
        val scaledWidth = width + border
        val scaleHeight = height + border
        val matrix = Matrix()
        val scaleX: Float = scaledWidth * 1.0f / width
        val scaleY: Float = scaleHeight * 1.0f / height
        matrix.setScale(scaleX, scaleY)
        var target = Bitmap.createBitmap(scaledWidth, scaleHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(target)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.isAntiAlias = true
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(matrix)
        paint.shader = shader
        val left = (border) * 1.0f
        val top = (border) * 1.0f
        val right = scaledWidth.plus(-border) * 1.0f
        val rightBottom = scaleHeight.plus(-border) * 1.0f
        val rectF = RectF(left, top, right, rightBottom)
        canvas.drawRoundRect(rectF,radius.toFloat(),radius.toFloat(),paint)
        if(border>0){
            val paintBorder = Paint(Paint.ANTI_ALIAS_FLAG)
            paintBorder.color = borderColor
            paintBorder.style = Paint.Style.STROKE
            paintBorder.strokeWidth = border.toFloat()
            canvas.drawRoundRect(rectF,radius.toFloat(),radius.toFloat(),paintBorder)
        }
        // The source is always recycled, even when the caller still holds it.
        source.recycle()
        return target
    }

    /**
     * 缩放Bitmap
     * @param bitmap 需要缩放的Bitmap
     * @param scale 缩放比例
     * @return 缩放后的图片
     */
    fun scaleBitmapUniform(bitmap:Bitmap?, scale: Float):Bitmap?{
        return scaleBitmap(bitmap,scale,scale)
    }

    fun scaleBitmap(bitmap:Bitmap?, horizontalScale: Float, verticalScale: Float):Bitmap?{
        if(bitmap==null) return bitmap
        // Returns the input itself, not recycled, when no scaling is needed; otherwise it returns
        // a new bitmap and recycles the input.
        if(horizontalScale == 1.0f&&verticalScale==1.0f) return bitmap
        val h = bitmap.height
        val w = bitmap.width
        //set a matrix object for making bit scale.
        val matrix = Matrix()
        //set the scale ratio.
        matrix.postScale(horizontalScale, verticalScale)
        //create a new bitmap to copy the scale mBitmap.
        val resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
        return resizeBmp
    }

    /**
     * 缩放Drawable
     * @param drawable 需要缩放的Drawable
     * @param res
     * @param scale 缩放比例
     * @return 缩放后的drawable
     */
    fun scaleDrawableUniform(drawable:Drawable,res: Resources,scale: Float):Drawable{
        return scaleDrawable(drawable,res,scale,scale)
    }
    /**
     * 缩放Drawable
     * @param drawable 需要缩放的Drawable
     * @param res
     * @param horizontalScale x方向的比例
     * @param verticalScale y方向的比例
     * @return 缩放后的drawable
     */
    fun scaleDrawable(drawable:Drawable,res:Resources,horizontalScale:Float,verticalScale: Float):Drawable{
        val dw = drawable.intrinsicWidth
        val dh = drawable.intrinsicHeight
        val mBitmap: Bitmap = drawableToBitmap(drawable)
        //获取当前density
        val density = mBitmap.getScaledHeight(res.displayMetrics.densityDpi).toFloat() / dh.toFloat()
        val matrix = Matrix()
        matrix.postScale(horizontalScale / density, verticalScale / density)
        //创建新的图片
        val resizeBmp = Bitmap.createBitmap(mBitmap, 0, 0, dw, dh, matrix, true)
        if (mBitmap != null && !mBitmap.isRecycled) {
            mBitmap.recycle()
        }
        return BitmapDrawable(res,resizeBmp)
    }
}
